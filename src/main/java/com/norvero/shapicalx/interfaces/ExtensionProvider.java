package com.norvero.shapicalx.interfaces;

/**
 * Interface to provide an extension.
 */
public interface ExtensionProvider {
    /**
     * Returns the extension string supplied by the implementer.
     */
    String getExtension();
}
