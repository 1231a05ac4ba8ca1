/*
 * Declares no methods, so implementing it only tags a type.
 */
package com.norvero.shapicalx.resources.base.contexts;

public interface ResourceMarker {}
