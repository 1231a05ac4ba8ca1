/*
 * Supplies two lists of ResourceBase resources, one for each named context.
 */
package com.norvero.shapicalx.resources.base.contexts;

import com.norvero.shapicalx.resources.base.ResourceBase;

import java.util.List;

public interface ResourceProvider {
    List<ResourceBase> getOGLContextResources();
    List<ResourceBase> getAppContextResources();
}
