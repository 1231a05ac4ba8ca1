/*
 * Two kinds of noise: COLOR or WHITE.
 */
package com.norvero.shapicalx.enums;

public enum NoiseType {COLOR, WHITE}
