/*
 * Counts the users of a resource. use increments the count, and unuse decrements it but never
 * below zero. clear drops one use and returns true only once the count is zero. Example: after two
 * use calls, the first clear returns false and the second returns true.
 */
package com.norvero.shapicalx.resources.base;

import android.content.Context;

public abstract class SmartResource extends ResourceBase {

    private static final long serialVersionUID = -4956842171783256929L;

    private int _usageCount;

    public SmartResource(){
        _usageCount = 0;
    }

    @Override
    public boolean clear(Context context) {
        unuse();
        return _usageCount == 0;
    }

    public void use(){
        _usageCount++;
    }

    public void unuse(){
        if (_usageCount > 0)
            _usageCount--;
    }

    public int getUsageCount(){
        return _usageCount;
    }
}
