/*
 * Defers releasing a resource by capturing it with a Context. Calling run invokes release, so the
 * work can be queued to run later.
 */
package com.norvero.shapicalx.resources.base;

import android.content.Context;

public final class ClearResourceRunnable implements Runnable {
    private final ResourceBase resource;
    private final Context context;

    public ClearResourceRunnable(ResourceBase resource, Context context){
        this.resource = resource;
        this.context = context;
    }

    @Override
    public final void run() {
        resource.release(context);
    }
}
