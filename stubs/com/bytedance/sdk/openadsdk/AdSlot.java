/*
 * Stand-in for the ByteDance ad SDK's ad request, which can't be had here. Only the code id
 * matters to the placeholder ads; a code id of "" or "null" has no ad.
 */
package com.bytedance.sdk.openadsdk;

import android.text.TextUtils;

public class AdSlot {
    final String codeId;

    AdSlot(String codeId) {
        this.codeId = codeId;
    }

    boolean hasAd() {
        return !TextUtils.isEmpty(codeId) && !codeId.equals("null");
    }

    public static class Builder {
        private String codeId;

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) { return this; }
        public Builder setSupportDeepLink(boolean support) { return this; }
        public Builder setImageAcceptedSize(int width, int height) { return this; }

        public AdSlot build() {
            return new AdSlot(codeId);
        }
    }
}
