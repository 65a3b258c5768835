/*
 * Stand-in for the maker's pay library help screen, which can't be had here: shown when a paid
 * order was not found; the same screen as PayQuestionActivity under its own title.
 */
package com.bafenyi.zh.bafenyipaylib.activity;

public class PayedQuestionActivity extends PayQuestionActivity {

    @Override
    protected String getQuestionTitle() {
        return "已支付但未查到订单";
    }
}
