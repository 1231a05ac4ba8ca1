/*
 * Declares an empty marker interface that has no methods to implement.
 */
package com.norvero.shapicalx.texture.marker;

public interface TextureMarker {
}
