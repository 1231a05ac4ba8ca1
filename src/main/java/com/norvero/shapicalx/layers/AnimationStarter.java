/*
 * Starts a background alpha pulse: global alpha fades from 1 to 0.2 in 350 ms, holds for 350 ms,
 * then fades back to 1 in 350 ms.
 */
package com.norvero.shapicalx.layers;

class AnimationStarter implements Runnable {
    final LayerController owner;

    AnimationStarter(LayerController controller) {
        owner = controller;
    }

    @Override
    public void run() {
        final TimedAnimation x;
        // The argument order is duration, start, end, target, reverse, reverseDuration,
        // reverseDelay, so the two trailing 350s fill different roles.
        x = new TimedAnimation(350, 1, 0.2f, owner.host, true, 350L, 350L);
        new Thread(x).start();
    }
}
