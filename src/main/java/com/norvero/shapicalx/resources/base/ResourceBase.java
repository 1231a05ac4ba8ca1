/*
 * Base of every resource. Each instance gets a random UUID string as its id at construction, and
 * subclasses define clear and their context. Both release and the runnable from clearRunnable
 * funnel into clear, ignoring its result.
 */
package com.norvero.shapicalx.resources.base;

import android.content.Context;

import com.norvero.shapicalx.resources.base.enums.ResourceContext;

import java.io.Serializable;
import java.util.UUID;

public abstract class ResourceBase implements Serializable {

    private static final long serialVersionUID = -1141304496026409388L;

    private String _id;

    public ResourceBase(){
        _id = UUID.randomUUID().toString();
    }

    public abstract boolean clear(Context context);

    public void release(Context context){
        clear(context);
    }

    public Runnable clearRunnable(Context context){
        return new ClearResourceRunnable(this, context);
    }

    public abstract ResourceContext getResourceContext();

    public String getId() {
        return _id;
    }
}
