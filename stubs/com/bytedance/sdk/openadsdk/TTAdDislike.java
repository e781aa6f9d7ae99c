// Stand-in for the Pangle ad SDK's com.bytedance.sdk.openadsdk.TTAdDislike (not served by any registry):
// only its callback interface, as com.cx.ad.manager.TTAdManage uses it.
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {
    interface DislikeInteractionCallback {
        void onShow();

        void onSelected(int position, String value, boolean enforce);

        void onCancel();
    }
}
