package com.norvero.shapicalx.interfaces;

/**
 * Object that can be copied
 */
public interface Copyable<Type> {
    /**
     * Returns a value of the type the implementer declares as Type.
     */
    Type copy();
}
