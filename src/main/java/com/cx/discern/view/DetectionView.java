/*
 * Runs a looping scan animation by sliding a ConstraintLayout guideline back and forth and
 * swapping which child views show at each end. start posts the step built in onFinishInflate every
 * 6 ms. Each step reposts itself until stop or detaching removes it, and the running flag lets a
 * reattached view resume the loop.
 */
package com.cx.discern.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.cx.discern.R;

/**
 * 识别中动画
 */
public class DetectionView extends ConstraintLayout {
    /**
     * Current guideline fraction; stop does not reset it, so the next start resumes from where the
     * loop left off.
     */
    private float weiZi = 0.0f;
    private boolean isUp = false;
    private boolean running = false;

    private Guideline guideline;
    private Runnable runnable;
    
    /**
     * Bound to the looper of the thread that builds the view, so every step runs on that thread.
     */
    private final Handler mHandler = new Handler(msg -> false);

    public DetectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.detection_view, this, true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        guideline = findViewById(R.id.guide);


        runnable = new Runnable() {
            @Override
            public void run() {
                if (isUp) {
                    weiZi -= 0.016f;
                } else {
                    weiZi += 0.016f;
                }
                // From 0, sixty steps of 0.016 give 0.96, which passes 0.95 and turns the motion
                // around; the 0.05 bound does the same on the way down.
                if (weiZi >= 0.95) {
                    isUp = true;
                    findViewById(R.id.view3).setVisibility(View.VISIBLE);
                    findViewById(R.id.view4).setVisibility(View.VISIBLE);
                    findViewById(R.id.view1).setVisibility(View.GONE);
                    findViewById(R.id.view2).setVisibility(View.GONE);
                } else if (weiZi <= 0.05) {
                    isUp = false;
                    findViewById(R.id.view1).setVisibility(View.VISIBLE);
                    findViewById(R.id.view2).setVisibility(View.VISIBLE);
                    findViewById(R.id.view3).setVisibility(View.GONE);
                    findViewById(R.id.view4).setVisibility(View.GONE);
                }

                guideline.setGuidelinePercent(weiZi);
                mHandler.postDelayed(this, 6);
            }
        };
    }


    public void start() {
        // Removing any queued step first keeps repeated calls down to a single loop.
        mHandler.removeCallbacks(runnable);
        mHandler.postDelayed(runnable, 6);
        running = true;
        setVisibility(VISIBLE);
    }

    public void stop() {
        mHandler.removeCallbacks(runnable);
        running = false;
        guideline.setGuidelinePercent(1);
        setVisibility(GONE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (running) {
            mHandler.removeCallbacks(runnable);
            mHandler.postDelayed(runnable, 6);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The running flag stays set here, so onAttachedToWindow restarts the loop after
        // reattaching.
        mHandler.removeCallbacks(runnable);
        super.onDetachedFromWindow();
    }
}
