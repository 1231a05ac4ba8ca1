/*
 * Three resource context values: OGL, APP and MIXED.
 */
package com.norvero.shapicalx.resources.base.enums;

public enum ResourceContext {
    OGL,
    APP,
    MIXED
}
