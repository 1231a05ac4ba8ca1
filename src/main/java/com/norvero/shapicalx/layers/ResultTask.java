/*
 * Hands a shared AtomicReference to CoverSaver.captureBitmap, so the code that queued this
 * Runnable can read the captured result from that reference once it has run.
 */
package com.norvero.shapicalx.layers;

import java.util.concurrent.atomic.AtomicReference;

public final class ResultTask implements Runnable {

    private final CoverSaver exporter;
    private final AtomicReference result;

    public ResultTask(CoverSaver exporter, AtomicReference result) {
        this.exporter = exporter;
        this.result = result;
    }

    @Override
    public final void run() {
        exporter.captureBitmap(result);
    }

}
