package com.norvero.shapicalx.interfaces;

/**
 * Tagging interface
 */

public interface Tagged {
}
