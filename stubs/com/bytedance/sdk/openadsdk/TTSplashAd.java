// Stand-in for the Pangle ad SDK's com.bytedance.sdk.openadsdk.TTSplashAd (not served by any registry).
// The splash view is a plain "广告 跳过" label: it reports its show, then ends by itself after a short
// time (onAdTimeOver), or at once when tapped (onAdSkip).
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public final class TTSplashAd {
    /** 开屏展示时长 */
    static final long SHOW_MILLIS = 1000;

    private final TextView splashView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdInteractionListener listener;
    private boolean ended = false;

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    TTSplashAd(Context context) {
        splashView = new TextView(context);
        splashView.setText("广告  跳过");
        splashView.setGravity(Gravity.CENTER);
        splashView.setBackgroundColor(Color.WHITE);
        splashView.setOnClickListener(v -> end(true));
    }

    public View getSplashView() {
        return splashView;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
        handler.post(() -> {
            if (!ended && this.listener != null) this.listener.onAdShow(splashView, 1);
        });
        handler.postDelayed(() -> end(false), SHOW_MILLIS);
    }

    private void end(boolean skipped) {
        if (ended) return;
        ended = true;
        handler.removeCallbacksAndMessages(null);
        if (listener == null) return;
        if (skipped) listener.onAdSkip();
        else listener.onAdTimeOver();
    }
}
