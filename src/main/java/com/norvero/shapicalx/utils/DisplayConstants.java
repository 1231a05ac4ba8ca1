/*
 * Gathers screen metrics, resource dimensions, colors, animation durations, the clock format and
 * gradient presets into public static fields that other classes read directly. init fills them, so
 * it has to run before any reader uses them; until then most fields hold zero or their declared
 * defaults. init loads the presets before the dimensions, and the dimension pass expects the
 * context to be a MainActivity. A later init call overwrites every loaded field and replaces the
 * preset list with a new one.
 */
package com.norvero.shapicalx.utils;

import android.content.Context;
import android.content.res.Resources;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.norvero.shapicalx.MainActivity;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.gradient.GradientData;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class DisplayConstants {

    /**
     * init does not assign this field, so it keeps 1 unless other code sets it.
     */
    public static float unitScale = 1.f;
    public static int tipsSpace;

    /**
     * Default that holds until loadDimensions picks a pattern from the device's 24-hour setting.
     */
    public static String dateTimeFormat = "dd.MM.yyyy, HH:mm";

    public static int scrollViewFirstItemMarginLeft;
    public static int scrollViewLastItemMarginRight;
    public static int scrollViewItemMarginLeft;
    /**
     * Both alphas come from integer percentages in resources, so a value of 60 becomes 0.6f.
     */
    public static float activeAlpha;
    public static float inactiveAlpha;
    public static int screenWidth;
    public static int screenHeight;
    public static int customLinesWidth;
    public static int paddingLeft;
    public static int paddingRight;

    public static int layerIconSize;
    public static int layerItemHeight;
    public static int screenHalfWidth;
    public static int layerItemHalfHeight;

    public static int smlScrollerDuration;

    public static int bottomPanelHeight;
    public static int scaledContainerHeightChangeDuration;
    public static int scaleImageDuration;
    public static int scaledSlideDuration;
    public static int containerHeightChangeDuration;
    public static int slideDuration;
    public static int savedIconDuration;
    /**
     * Stays 1.0 when the system setting cannot be read, so scaled durations then equal their base
     * values.
     */
    public static float animatorDurationScale = 1.0f;

    public static int scaledTouchSlop;

    public static int topPanelHeight;
    public static int fillOpacityPanelHeight;
    /**
     * Vertical offset from the panel heights and the measured effect item; see the arithmetic in
     * loadDimensions.
     */
    public static int centerOffsetY;

    public static int lastObjectsItemSize;
    public static int lastObjectsSpace;
    public static int lastObjectsPreviewSize;
    public static int effectIconSize;
    public static int effectIconViewSize;

    public static int normalStoreItemHeight;
    public static int expandedStoreItemHeight;

    public static int savingIconMarginTop;
    public static int savedIconMarginTop;
    public static int iconMarginRight;

    public static int layerItemContentColor;
    public static int imageLayerItemContentColor;
    public static float customLinesPointSize;

    public static int minFullLockWidth;

    public static int colorBrushLockWidth;
    public static int colorBrushLockHeight;
    public static int customGraphicsLockWidth;
    public static int customGraphicsLockHeight;
    public static int savingAnimDuration;
    public static int successfulSaveAnimDuration;
    public static int idleDuration;
    /**
     * One GradientData per line of the gradientPresets asset, in file order.
     */
    public static List<GradientData> gradientPresets;
    public static int gradientItemViewMargin;

    /**
     * Twenty-two hex color strings; the array reference is final but its elements can still be
     * reassigned.
     */
    public static final String[] colorPalette = new String[]{
            "#ffffff",
            "#000000",
            "#e6194B",
            "#3cb44b",
            "#ffe119",
            "#4363d8",
            "#f58231",
            "#911eb4",
            "#42d4f4",
            "#f032e6",
            "#bfef45",
            "#fabebe",
            "#469990",
            "#e6beff",
            "#9A6324",
            "#fffac8",
            "#800000",
            "#aaffc3",
            "#808000",
            "#ffd8b1",
            "#000075",
            "#a9a9a9"
    };

    public static int tutorialItemHeight;
    public static int tutorialExpandDuration;
    public static int tutorialMinimizeDuration;

    public static int leftSpace;
    public static int rightSpace;
    public static int colorCircleSmallSize;
    public static int colorCircleBigSize;
    public static int colorCircleLeftSpace;
    public static int colorCircleRightSpace;
    public static int colorCircleStrokeWidth;
    public static int gxItemSpace;

    /**
     * These four defaults are not touched by init.
     */
    public static float fullOpacityFactor = 0.7f;
    public static float partialOpacityFactor = 0.4f;
    public static float defaultLineWidth = 6;
    public static float defaultAngle = 45;

    public static final String[] storagePermissions = {
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE"
    };

    /**
     * Returns a drawable resource ID, not a drawable, chosen by the flag.
     */
    public static int dotDrawable(boolean active) {
        return active ? R.drawable.active_dot : R.drawable.inactive_dot;
    }

    public static int colorDotDrawable(boolean active) {
        return active ? R.drawable.active_color_dot : R.drawable.inactive_color_dot;
    }

    /**
     * Presets load first so that the list exists even if the dimension pass throws, for example
     * when the context is not a MainActivity.
     */
    public static void init(Context context) {
        loadGradientPresets(context);
        loadDimensions(context);
    }

    private static void loadDimensions(Context context) {
        Resources res = context.getResources();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        // getMetrics fills outMetrics, whose widthPixels and heightPixels become screenWidth and
        // screenHeight below.
        display.getMetrics(outMetrics);

        // HH gives hours 0–23 for 24-hour devices; hh with aa gives 1–12 plus an AM/PM marker.
        dateTimeFormat = DateFormat.is24HourFormat(context) ? "dd.MM.yyyy, HH:mm" : "dd.MM.yyyy, hh:mm aa";

        tipsSpace = res.getDimensionPixelSize(R.dimen.tipsSpace);
        customGraphicsLockWidth = res.getDimensionPixelSize((R.dimen.customGraphicsLockWidth));
        customGraphicsLockHeight = res.getDimensionPixelSize((R.dimen.customGraphicsLockHeight));
        colorBrushLockWidth = res.getDimensionPixelSize((R.dimen.colorBrushLockWidth));
        colorBrushLockHeight = res.getDimensionPixelSize((R.dimen.colorBrushLockHeight));

        minFullLockWidth = res.getDimensionPixelSize((R.dimen.minFullLockWidth));

        savingAnimDuration = res.getInteger(R.integer.savingAnimDuration);
        successfulSaveAnimDuration = res.getInteger(R.integer.successfulSaveAnimDuration);
        idleDuration = res.getInteger(R.integer.idleDuration);

        // The integer pixel size is widened to float for drawing calls.
        customLinesPointSize = res.getDimensionPixelSize(R.dimen.customLinesPointSize);
        layerItemContentColor = res.getColor(R.color.layerItemContentColor);
        imageLayerItemContentColor = res.getColor(R.color.imageLayerItemContentColor);

        // Touch slop comes from ViewConfiguration and is already scaled for screen density.
        scaledTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        // set alpha's
        activeAlpha = res.getInteger(R.integer.activeAlpha) / 100f;
        inactiveAlpha = res.getInteger(R.integer.inactiveAlpha) / 100f;

        screenWidth = outMetrics.widthPixels;
        screenHeight = outMetrics.heightPixels;
        // getDimensionPixelOffset truncates the fractional pixel, while the getDimensionPixelSize
        // calls around it round it.
        customLinesWidth = res.getDimensionPixelOffset(R.dimen.customLinesWidth);

        gradientItemViewMargin = res.getDimensionPixelSize(R.dimen.gradientItemViewMargin);

        paddingLeft = res.getDimensionPixelSize(R.dimen.paddingLeft);
        paddingRight = res.getDimensionPixelSize(R.dimen.paddingRight);

        layerIconSize = res.getDimensionPixelSize(R.dimen.layerIconSize);
        layerItemHeight = res.getDimensionPixelSize((R.dimen.layerItemHeight));
        // Integer division drops the odd pixel: a width of 1081 gives 540.
        screenHalfWidth = screenWidth / 2;
        layerItemHalfHeight = layerItemHeight / 2;

        smlScrollerDuration = res.getInteger(R.integer.smlScrollerDuration);

        scaleImageDuration = res.getInteger(R.integer.scaleImageDuration);

        // If the setting is missing, the exception is only printed and the previous scale is kept.
        try {
            animatorDurationScale = Settings.Global.getFloat(context.getContentResolver(), Settings.Global.ANIMATOR_DURATION_SCALE);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }

        slideDuration = res.getInteger(R.integer.slideDuration);
        containerHeightChangeDuration = res.getInteger(R.integer.containerHeightChangeDuration);
        // The int cast truncates: 300 ms at scale 0.5 gives 150, and a scale of 0 gives 0.
        scaledContainerHeightChangeDuration = (int) (containerHeightChangeDuration * animatorDurationScale);
        scaledSlideDuration = (int) (slideDuration * animatorDurationScale);

        savedIconDuration = res.getInteger(R.integer.savedIconDuration);

        topPanelHeight = res.getDimensionPixelSize(R.dimen.topPanelHeight);
        bottomPanelHeight = res.getDimensionPixelSize(R.dimen.bottomPanelHeight);
        fillOpacityPanelHeight = res.getDimensionPixelSize(R.dimen.editShapeFillOPHeight);
        // A throwaway item is inflated with no parent only so it can be measured; a context that
        // is not a MainActivity throws ClassCastException here.
        ViewGroup layout = (ViewGroup) ((MainActivity) context).getLayoutInflater().inflate(R.layout.edit_shape_cp_effect_item, null); // inflate dummy view
        // measure(0,0) passes UNSPECIFIED specs, so the view reports its natural wrap-content
        // size.
        layout.measure(0,0);
        int llHeight = layout.getMeasuredHeight() / 2;
        // With llHeight 100 and a first child 40 high, stubBottom is 50 - 20 = 30.
        int stubBottom = llHeight / 2 - layout.getChildAt(0).getMeasuredHeight() / 2;
        // image height is taken as a fixed share of the screen width
        int imageHeight = (int) (screenWidth * 0.135f);
        // Example: top 150, screen 1920, bottom 200, fill panel 120, image 145, llHeight 100,
        // stubBottom 30 gives (2070 - 595) / 2 = 737 after integer division.
        centerOffsetY = (topPanelHeight + screenHeight - (bottomPanelHeight + fillOpacityPanelHeight + imageHeight + llHeight + stubBottom)) / 2;

        lastObjectsItemSize = res.getDimensionPixelSize(R.dimen.lastObjectsRVItemSize);
        lastObjectsSpace = res.getDimensionPixelSize(R.dimen.lastObjectsRVSpace);
        lastObjectsPreviewSize = res.getDimensionPixelSize(R.dimen.lastObjectsRVPreviewSize);

        effectIconSize = res.getDimensionPixelSize(R.dimen.effectIconSize);
        effectIconViewSize = res.getDimensionPixelSize(R.dimen.effectIconViewSize);

        normalStoreItemHeight = res.getDimensionPixelSize(R.dimen.normalStoreItemHeight);
        expandedStoreItemHeight = res.getDimensionPixelSize(R.dimen.expandedStoreItemHeight);

        savingIconMarginTop = res.getDimensionPixelSize(R.dimen.savingIconMarginTop);
        savedIconMarginTop = res.getDimensionPixelSize(R.dimen.savedIconMarginTop);
        iconMarginRight = res.getDimensionPixelSize(R.dimen.iconMarginRight);

        scrollViewFirstItemMarginLeft = res.getDimensionPixelSize(R.dimen.scrollViewFstItemMarginLeft);
        scrollViewLastItemMarginRight = res.getDimensionPixelSize(R.dimen.scrollViewLastItemMarginRight);
        scrollViewItemMarginLeft = res.getDimensionPixelSize(R.dimen.scrollViewItemMarginLeft);

        // tutorial
        tutorialItemHeight = res.getDimensionPixelSize(R.dimen.tutorialItemHeight);
        tutorialExpandDuration =  res.getInteger(R.integer.tutorialExpandDuration);
        tutorialMinimizeDuration =  res.getInteger(R.integer.tutorialMinimizeDuration);

        leftSpace = res.getDimensionPixelSize(R.dimen.leftSpace);
        rightSpace = res.getDimensionPixelSize(R.dimen.rightSpace);
        colorCircleSmallSize = res.getDimensionPixelSize(R.dimen.colorCircleSmallSize);
        colorCircleBigSize = res.getDimensionPixelSize(R.dimen.colorCircleBigSize);
        colorCircleLeftSpace = res.getDimensionPixelSize(R.dimen.colorCircleLeftSpace);
        colorCircleRightSpace = res.getDimensionPixelSize(R.dimen.colorCircleRightSpace);
        colorCircleStrokeWidth = res.getDimensionPixelSize(R.dimen.colorCircleStrokeWidth);
        gxItemSpace = res.getDimensionPixelSize(R.dimen.gxItemSpace);
    }

    /**
     * The asset is read line by line and each line is parsed into a GradientData; an IOException
     * is printed, and the list keeps whatever lines were read before it.
     */
    private static void loadGradientPresets(Context context) {
        gradientPresets = new ArrayList<>();
        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open("gradientPresets");
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            if (inputStream != null) {
                String receiveString;
                // Each line, an empty one included, becomes its own preset, so an empty asset
                // leaves an empty list.
                while ((receiveString = reader.readLine()) != null) {
                    gradientPresets.add(new GradientData(receiveString));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // If open failed, inputStream is still null and close throws; the empty Throwable
                // catch swallows that as well as any real close error.
                inputStream.close();
            } catch (Throwable t) { }
        }
    }
}
