/*
 * Gives access to one resource of a ResourceBase subtype.
 */
package com.norvero.shapicalx.resources.base.contexts;

import com.norvero.shapicalx.resources.base.ResourceBase;

public interface ResourceGroup<T extends ResourceBase> {
    T getResource();
}
