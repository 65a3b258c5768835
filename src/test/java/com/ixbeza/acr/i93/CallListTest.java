/*
 * Robolectric tests for the home screen's call list. Each test seeds the Realm store through
 * store(), starts MainActivity, taps views in callFragment's RecyclerView, and checks the started
 * intents, dialogs, toasts and SPUtils values. Cards are found by adapter position: task cards sit
 * at 0 to taskList.size()-1, and the add card comes right after them. The static helpers here are
 * called from another test class, so their signatures and behaviour must stay stable.
 */
package com.ixbeza.acr.i93;

import static com.ixbeza.acr.i93.UiSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.ixbeza.acr.i93.adapter.CallPhoneAdapter;
import com.ixbeza.acr.i93.bean.CallPhoneTask;

import io.realm.Realm;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Issue 13 jobs 1, 4 and 5: the call lists, the card options and calling now. */
@RunWith(RobolectricTestRunner.class)
public class CallListTest {

    // Shared with CreateCallTest.

    /** ButterKnife takes one tap per turn of the main loop, so each tap lets the loop run. */
    static void tap(View view) {
        view.performClick();
        idle(0.5);
    }

    /**
     * This queries the default Realm on every call and returns live results, so it reflects the
     * app's own writes. Type 1 is the phone tab and type 2 the WeChat tab, as the tab taps in the
     * tests show.
     */
    static List<CallPhoneTask> stored(int type) {
        return Realm.getDefaultInstance().where(CallPhoneTask.class).equalTo("callType", type).findAll();
    }

    static RecyclerView.ViewHolder card(MainActivity main, int position) {
        // This returns null for a position that is not laid out. The typed helpers below then hand
        // back null, and the first field access fails.
        return main.callFragment.rvContent.findViewHolderForAdapterPosition(position);
    }

    static CallPhoneAdapter.ViewHolder task(MainActivity main, int position) {
        return (CallPhoneAdapter.ViewHolder) card(main, position);
    }

    static CallPhoneAdapter.FootViewHolder addCard(MainActivity main) {
        // The add card's position equals taskList.size(); with two tasks it is at position 2.
        return (CallPhoneAdapter.FootViewHolder) card(main, main.callFragment.taskList.size());
    }

    @Before
    public void setUp() {
        // The guide tests call freshStart(false) again to get the first-run guide dialog, which
        // the other tests run without.
        freshStart(true);
    }

    // Job 1: each tab lists its stored tasks, creates its default card when empty, ends with the add card.
    @Test
    public void tabsShowStoredTasksThenTheAddCard() {
        store(1, "妈妈", "13800000001", -1, false);
        store(1, "老板", "13800000002", -1, false);
        Realm.init(RuntimeEnvironment.getApplication()); // the next run of the app reads the store from its file
        MainActivity main = startMain(new Intent());

        // Two stored tasks plus the add card give three adapter items.
        assertEquals(3, main.callFragment.rvContent.getAdapter().getItemCount());
        assertEquals("妈妈", task(main, 0).tvFromCall.getText().toString());
        assertEquals("老板", task(main, 1).tvFromCall.getText().toString());
        assertEquals("自定义来电", addCard(main).tvCustomCall.getText().toString());
        assertEquals(2, stored(1).size());

        // No WeChat task is stored, so opening the tab makes the app store one random default task
        // and show it as card 0.
        tap(main.tvWeChatCall);
        List<CallPhoneTask> weChat = stored(2);
        assertEquals(1, weChat.size());
        assertTrue(weChat.get(0).isRandom());
        assertEquals("陌生来电", task(main, 0).tvFromCall.getText().toString());
        assertEquals(View.GONE, task(main, 0).ivEditor.getVisibility()); // the default card can't be edited
        assertNotNull(addCard(main));
    }

    @Test
    public void addCardOpensTheCreatorBelowThreeTasksAndIsDimmedAtThree() {
        store(1, "A", "1", -1, false);
        store(1, "B", "2", -1, false);
        MainActivity main = startMain(new Intent());
        // With two tasks the add card is live and opens the creator for page 1, the phone tab.
        tap(addCard(main).flAddCall);
        Intent create = shadowOf(main).getNextStartedActivity();
        assertEquals(CreateCallActivity.class.getName(), create.getComponent().getClassName());
        assertEquals(1, create.getIntExtra("pageValue", 0));

        // A third task is written straight to the store, and tapping the phone tab makes the list
        // reload and reach the three-task limit.
        store(1, "C", "3", -1, false);
        tap(main.tvPhoneCall);
        CallPhoneAdapter.FootViewHolder add = addCard(main);
        // At three tasks the card is dimmed to 0.4 alpha; the delete test checks that it returns
        // to 1 when a task goes.
        assertEquals(0.4f, add.flAddCall.getAlpha(), 0.01f);
        assertEquals("最多只能添加3个来电", add.tvCustomCall.getText().toString());
        tap(add.flAddCall);
        assertEquals("最多只能添加3个来电", toast());
        // At the limit the tap only shows the toast and starts nothing.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void guideRunsItsThreeStepsAndIsNotShownAgainAfterSkip() {
        // This resets the state with the guide not yet shown, so the guide dialog appears on
        // start.
        freshStart(false);
        MainActivity main = startMain(new Intent());
        Dialog guide = ShadowDialog.getLatestDialog();
        assertNotNull(guide.findViewById(R.id.tvGuideCard));

        // As used here, click hands back the latest dialog, so each close press moves on to the
        // guide's next step dialog.
        guide = click(guide, R.id.ivGuideClose);
        assertNotNull(guide.findViewById(R.id.tvGuideEdit));
        guide = click(guide, R.id.ivGuideClose);
        TextView skip = guide.findViewById(R.id.ivOmit);
        assertEquals("跳过", skip.getText().toString());
        click(guide, R.id.ivOmit);
        assertFalse(guide.isShowing());
        // Skipping stores the flag that keeps the guide from showing again.
        assertTrue(SPUtils.getInstance().getBoolean("hasShowGuide"));

        tap(main.tvWeChatCall);
        idle(1);
        // The latest dialog is still the skipped guide, so switching tabs opened no new guide.
        assertEquals(guide, ShadowDialog.getLatestDialog());
    }

    @Test
    public void guideComesBackOnTheNextStartUntilSkipped() {
        freshStart(false);
        startMain(new Intent());
        Dialog first = ShadowDialog.getLatestDialog();
        startMain(new Intent()); // the app was closed with the guide up
        Dialog again = ShadowDialog.getLatestDialog();
        // A new dialog instance is showing, and it starts again at the first step.
        assertTrue(again != first && again.isShowing());
        assertNotNull(again.findViewById(R.id.tvGuideCard));
    }

    // Job 4: card options.
    @Test
    public void editOpensTheEditorWithTheTask() {
        store(1, "妈妈", "13800000001", -1, false);
        MainActivity main = startMain(new Intent());
        tap(task(main, 0).ivEditor);
        // The card's editor icon opens the options dialog, and its edit entry starts the creator
        // with the task.
        click(ShadowDialog.getLatestDialog(), R.id.tvEdit);

        Intent edit = shadowOf(main).getNextStartedActivity();
        assertEquals(CreateCallActivity.class.getName(), edit.getComponent().getClassName());
        CallPhoneTask task = edit.getParcelableExtra("callTask");
        assertEquals("妈妈", task.getName());
        assertEquals("13800000001", task.getNumber());
        assertEquals(1, edit.getIntExtra("pageValue", 0));
        // cardPosition carries the tapped adapter position, 0 here; -1 is only the fallback if the
        // extra were missing.
        assertEquals(0, edit.getIntExtra("cardPosition", -1));
    }

    @Test
    public void deleteAsksThenRemovesTheTaskFromStoreAndList() {
        store(1, "A", "1", -1, false);
        store(1, "B", "2", -1, false);
        store(1, "C", "3", -1, false);
        MainActivity main = startMain(new Intent());
        // This opens the options for the middle card, B.
        tap(task(main, 1).ivEditor);
        Dialog options = ShadowDialog.getLatestDialog();

        // The options dialog stays open under the confirm dialog, so the same options dialog takes
        // a second delete click below.
        Dialog ask = click(options, R.id.tvDelete);
        click(ask, R.id.dialogCancle);
        assertFalse(ask.isShowing());
        // Cancel closes only the confirm dialog and leaves all three tasks stored.
        assertEquals(3, stored(1).size());

        ask = click(options, R.id.tvDelete);
        click(ask, R.id.dialogYes);
        assertFalse(ask.isShowing());
        assertFalse(options.isShowing());
        // The remaining tasks are expected in stored order, A then C, and C moves up to card 1.
        List<CallPhoneTask> left = stored(1);
        assertEquals(2, left.size());
        assertEquals("A", left.get(0).getName());
        assertEquals("C", left.get(1).getName());
        assertEquals(3, main.callFragment.rvContent.getAdapter().getItemCount());
        assertEquals("C", task(main, 1).tvFromCall.getText().toString());
        // Below three tasks the add card works again.
        assertEquals(1f, addCard(main).flAddCall.getAlpha(), 0.01f);
        tap(addCard(main).flAddCall);
        assertNotNull(shadowOf(main).getNextStartedActivity());
    }

    // Job 5: calling now.
    @Test
    public void tapCallsNowWithTheTask() {
        // One chance is seeded, so the call goes through and spends it, leaving 0.
        SPUtils.getInstance().put("chance_count", 1);
        store(1, "妈妈", "13800000001", -1, false);
        MainActivity main = startMain(new Intent());
        tap(task(main, 0).lnCallNow);

        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(PhoneActivity.class.getName(), call.getComponent().getClassName());
        CallPhoneTask task = call.getParcelableExtra("callTask");
        assertEquals("13800000001", task.getNumber());
        assertEquals(0, SPUtils.getInstance().getInt("chance_count"));
    }

    @Test
    public void eachCallSpendsAChanceAndWithNoneLeftTheBuyDialogOpens() {
        SPUtils.getInstance().put("chance_count", 1);
        MainActivity main = startMain(new Intent());
        // No task is stored, so card 0 is the phone tab's default card. A long press calls and
        // spends the only chance.
        task(main, 0).lnCallNow.performLongClick();
        assertNotNull(shadowOf(main).getNextStartedActivity());

        // With zero chances a tap starts no call and opens the buy dialog instead.
        tap(task(main, 0).lnCallNow);
        assertNull(shadowOf(main).getNextStartedActivity());
        Dialog buy = ShadowDialog.getLatestDialog();
        assertTrue(buy.isShowing());
        assertNotNull(buy.findViewById(R.id.ivAdOnly));
        assertEquals(0, SPUtils.getInstance().getInt("chance_count"));

        // A VIP user calls without chances.
        buy.dismiss();
        // A VIP flag lets the call through without spending chances, which stay at 0.
        SPUtils.getInstance().put("isVip", true);
        tap(task(main, 0).lnCallNow);
        assertNotNull(shadowOf(main).getNextStartedActivity());
        assertEquals(0, SPUtils.getInstance().getInt("chance_count"));
    }

    @Test
    public void longPressCallsAtOnceButNoCallWhileOneIsPending() {
        // Three chances and a 5 s call_time. The long press calls at once, while the tap goes
        // through the delay screen.
        SPUtils.getInstance().put("chance_count", 3);
        SPUtils.getInstance().put("call_time", 5);
        MainActivity main = startMain(new Intent());
        tap(main.tvWeChatCall);

        task(main, 0).lnCallNow.performLongClick();
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(WeChatActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("陌生来电", ((CallPhoneTask) call.getParcelableExtra("callTask")).getName());

        tap(task(main, 0).lnCallNow); // delay 5 s: a pending call
        assertEquals(BlackEmptyActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Two calls spent two chances, 3 → 1.
        assertEquals(1, SPUtils.getInstance().getInt("chance_count"));

        // While the delayed call is pending, even a long press is refused and spends no chance.
        task(main, 0).lnCallNow.performLongClick();
        assertEquals("已有来电在等待中，请稍后再试", toast());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(1, SPUtils.getInstance().getInt("chance_count"));
    }
}
