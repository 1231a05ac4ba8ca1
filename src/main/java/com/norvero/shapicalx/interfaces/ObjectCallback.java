package com.norvero.shapicalx.interfaces;

/**
 * Callback that receives an object
 */
public interface ObjectCallback {
    /**
     * Takes any object; the argument's type is not checked here.
     */
    void accept(Object object);
}
