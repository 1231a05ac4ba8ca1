/*
 * Wraps a single CoverSaver.encodeCover call as a Callable, so writing to the given OutputStream
 * can be submitted to an executor and its result collected later.
 */
package com.norvero.shapicalx.layers;

import java.io.OutputStream;
import java.util.concurrent.Callable;

public final class ExportTask implements Callable {

    private final CoverSaver exporter;
    private final OutputStream output;

    public ExportTask(CoverSaver exporter, OutputStream output) {
        this.exporter = exporter;
        this.output = output;
    }

    @Override
    public final Object call() {
        return exporter.encodeCover(output);
    }

}
