// Stand-in for com.yqritc:android-scalablevideoview (not served): how a video fills its view.
package com.yqritc.scalablevideoview;

public enum ScalableType {
    /** Stretched to the view's size. */
    FIT_XY,
    /** Scaled to fit inside the view with its aspect ratio kept, centered. */
    FIT_CENTER
}
