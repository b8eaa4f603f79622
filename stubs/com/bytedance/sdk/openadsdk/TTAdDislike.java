// Stand-in for the Pangle ad SDK's TTAdDislike: only its callback type (the placeholder ads have no
// dislike menu).
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {

    interface DislikeInteractionCallback {
        void onShow();

        void onSelected(int position, String value, boolean enforce);

        void onCancel();
    }
}
