// Stand-in for the Pangle ad SDK's com.bytedance.sdk.openadsdk.TTNativeExpressAd (not served by any
// registry). render() hands back a plain "广告" view of the requested width.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public final class TTNativeExpressAd {
    private final Context context;
    private final float widthDp;
    private final float heightDp;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdInteractionListener listener;

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdDismiss();

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    TTNativeExpressAd(Context context, float widthDp, float heightDp) {
        this.context = context;
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    public void setExpressInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    // 替身的广告视图没有关闭按钮，"不喜欢"弹窗不会出现，回调无从触发
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
    }

    public void render() {
        handler.post(() -> {
            if (listener == null) return;
            TextView view = new TextView(context);
            view.setText("广告");
            view.setGravity(Gravity.CENTER);
            view.setOnClickListener(v -> {
                if (listener != null) listener.onAdClicked(v, 1);
            });
            float density = context.getResources().getDisplayMetrics().density;
            // A height of 0 or less becomes 60 dp here, while the real SDK fits a height of 0 to
            // the ad's content.
            float height = heightDp > 0 ? heightDp : 60f;
            view.setMinimumHeight((int) (height * density));
            listener.onRenderSuccess(view, widthDp, height);
            // onAdShow follows on the next main-loop turn even if the view is never put on screen.
            // The real SDK reports it only when the ad is seen.
            handler.post(() -> {
                if (listener != null) listener.onAdShow(view, 1);
            });
        });
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
    }
}
