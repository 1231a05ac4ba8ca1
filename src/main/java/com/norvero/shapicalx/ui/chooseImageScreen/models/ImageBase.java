/*
 * Parcelable image contract: pixel size, attribution HTML, and full and preview URLs.
 */
package com.norvero.shapicalx.ui.chooseImageScreen.models;

import android.os.Parcelable;

public interface ImageBase extends Parcelable {

    int getHeight();

    int getWidth();

    String getAttributionHtml();

    String getFullUrl();

    String getPreviewUrl();
}
