package com.custom.animationDrawable;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;

/**
 * Plays the frames of the given AnimationDrawable and calls onAnimationFinish once a one-shot run
 * has shown its last frame for its full duration.
 */
public abstract class CustomAnimationDrawableNew extends AnimationDrawable {
    /**
     * A Handler built this way uses the constructing thread's looper, so this drawable must be
     * created on a looper thread.
     */
    private final Handler finishHandler = new Handler();
    private final Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            onAnimationFinish();
        }
    };

    public CustomAnimationDrawableNew(AnimationDrawable aniDrawable) {
        // Only frames and durations are copied. The one-shot flag must be set on this drawable
        // itself.
        for (int i = 0; i < aniDrawable.getNumberOfFrames(); i++) {
            addFrame(aniDrawable.getFrame(i), aniDrawable.getDuration(i));
        }
    }

    @Override
    public void start() {
        super.start();
        // A restart cancels the pending callback, so it fires once per run, timed from the latest
        // start.
        finishHandler.removeCallbacks(finishRunnable);
        if (isOneShot())
            finishHandler.postDelayed(finishRunnable, sumOfFrameDurations());
    }

    private int sumOfFrameDurations() {
        int total = 0;
        for (int i = 0; i < getNumberOfFrames(); i++) {
            // Three frames of 100 ms each add up to 300 ms, so the callback fires 300 ms after
            // start.
            total += getDuration(i);
        }
        return total;
    }

    protected abstract void onAnimationFinish();
}
