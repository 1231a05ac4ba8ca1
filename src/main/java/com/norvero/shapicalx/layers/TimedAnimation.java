/*
 * Animates the editor's global alpha on its own thread. It posts an AnimationFrameTask to the GL
 * thread at most about every 10 ms until the duration has elapsed, then optionally chains a
 * reversed animation.
 */
package com.norvero.shapicalx.layers;

import com.norvero.shapicalx.EditorController;

public class TimedAnimation implements Runnable {
    private long startTime = 0;
    /**
     * Read by AnimationFrameTask on the GL thread, together with duration, startValue, endValue
     * and target.
     */
    long elapsed = 0;
    long duration;
    float startValue;
    float endValue;
    EditorController target;
    private boolean reverse;
    private long reverseDelay;
    private long reverseDuration;

    public TimedAnimation(long millis, float start, float end, EditorController target, boolean reverse,
                          long reverseDuration, long reverseDelay) {
        duration = millis;
        startValue = start;
        endValue = end;
        this.target = target;
        this.reverse = reverse;
        this.reverseDelay = reverseDelay;
        this.reverseDuration = reverseDuration;
    }

    @Override
    public void run() {
        startTime = System.currentTimeMillis();

        while (elapsed < duration) {
            long now = System.currentTimeMillis();
            long dt = now - startTime;

            // Steps under 10 ms are skipped without resetting startTime, so each frame advances
            // elapsed by at least 10. With 12 ms steps on a 350 ms duration, elapsed reaches 348,
            // then 360, which ends the loop, and AnimationFrameTask's clamp caps progress at 1.
            if (dt < 10) // FPS
                continue;

            startTime = now;
            elapsed += dt;

            target.runOnGlThread(new AnimationFrameTask(this));
            target.requestRender();
        }

        // wait a bit
        if (reverse) {
            startTime = System.currentTimeMillis();
            // Spins for reverseDelay ms before starting the reverse animation.
            while (System.currentTimeMillis() - startTime < reverseDelay) { }

            TimedAnimation x;
            // The reverse swaps start and end and passes reverse false, so the chain stops after
            // one return trip.
            x = new TimedAnimation(reverseDuration, endValue, startValue, target, false, 0, 0);
            new Thread(x).start();
        }
    }
}
