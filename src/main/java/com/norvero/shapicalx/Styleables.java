/*
 * Each id's position within its array is the index its view reads that attribute by, so reordering
 * or inserting an entry shifts the index of every entry after it.
 */
package com.norvero.shapicalx;

/**
 * Attribute sets of the custom views (attributes in res/values/attrs.xml), each in the order its
 * view reads them by index.
 */
public final class Styleables {
    public static final int[] BrushContour = {R.attr.bcStrokeWidth, R.attr.bcDotRadius};
    public static final int[] CircleSlider = {R.attr.csTouchRadius, R.attr.csStrokeWidth, R.attr.csKnobRadius};
    public static final int[] CircularSegmentList = {R.attr.cslSagittaRatio, R.attr.cslColor, R.attr.cslStrokeWidth};
    /**
     * CurveView spans eight attributes: the label text size sits at index 4 and the typeface at
     * index 7, the last.
     */
    public static final int[] CurveView = {R.attr.cvGridColor, R.attr.cvStrokeWidth, R.attr.cvLabelMargin,
            R.attr.cvLabelColor, R.attr.cvLabelTextSize, R.attr.cvCurveStrokeWidth, R.attr.cvReferenceColor,
            R.attr.cvTypeface};
    public static final int[] Dots = {R.attr.dotsActiveColor, R.attr.dotsCount, R.attr.dotsSize, R.attr.dotsSpacing};
    public static final int[] GradientItemView = {R.attr.givPreset};
    public static final int[] GradientLineV2 = {R.attr.glNormalRadius, R.attr.glSelectedRadius, R.attr.glRingWidth,
            R.attr.glTouchRadius, R.attr.glLineWidth};
    public static final int[] HSLSlider = {R.attr.hslBarHeight, R.attr.hslSliderType, R.attr.hslThumbRadius};
    public static final int[] MirrorPoint = {R.attr.mpStrokeWidth, R.attr.mpHandleSize, R.attr.mpTouchRadius};
    public static final int[] NamedDots = {R.attr.ndNames, R.attr.ndStartOffset, R.attr.ndEndOffset, R.attr.ndDotSpacing};
    /**
     * An empty array means PointsView reads no custom attributes, and any index into it would be
     * out of range.
     */
    public static final int[] PointsView = {};
    public static final int[] ScissorsView = {R.attr.svDashWidth, R.attr.svDashGap, R.attr.svLineWidth};
    public static final int[] ShapeAdapterView = {R.attr.smItemSize, R.attr.smItemsDistance, R.attr.smCenterRadius};
    public static final int[] StartPointSlider = {R.attr.spsInactiveColor, R.attr.spsActiveColor, R.attr.spsTrackThickness};
    public static final int[] WrapGrid = {R.attr.wgHorizontalSpacing, R.attr.wgVerticalSpacing};

    /**
     * The private constructor keeps this class a holder of constants that is never instantiated.
     */
    private Styleables() {
    }
}
