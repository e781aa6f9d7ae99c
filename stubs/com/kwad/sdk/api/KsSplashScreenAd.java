// Stand-in for the Kuaishou ad SDK's com.kwad.sdk.api.KsSplashScreenAd (not served by any registry).
// The splash view is a plain "广告 跳过" label: it reports its start, then ends by itself after a
// short time (onAdShowEnd), or at once when tapped (onSkippedAd).
package com.kwad.sdk.api;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public final class KsSplashScreenAd {
    /** 开屏展示时长 */
    static final long SHOW_MILLIS = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean ended = false;

    public interface SplashScreenAdInteractionListener {
        void onAdClicked();

        void onAdShowError(int code, String extra);

        void onAdShowEnd();

        void onAdShowStart();

        void onSkippedAd();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();

        void onDownloadTipsDialogCancel();
    }

    KsSplashScreenAd() {
    }

    public View getView(Context context, SplashScreenAdInteractionListener listener) {
        TextView view = new TextView(context);
        view.setText("广告  跳过");
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.WHITE);
        view.setOnClickListener(v -> end(listener, true));
        handler.post(() -> {
            if (!ended) listener.onAdShowStart();
        });
        handler.postDelayed(() -> end(listener, false), SHOW_MILLIS);
        return view;
    }

    private void end(SplashScreenAdInteractionListener listener, boolean skipped) {
        if (ended) return;
        ended = true;
        handler.removeCallbacksAndMessages(null);
        if (skipped) listener.onSkippedAd();
        else listener.onAdShowEnd();
    }
}
