package com.norvero.shapicalx;

import android.content.res.AssetManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager10;
import org.robolectric.shadows.ShadowArscAssetManager14;

import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Host fix: Robolectric lists an apk's asset folder with the paths of the files nested below it
 * ("blank/blank.project"); Android lists its direct children ("blank"), as ProjectManager's
 * template list reads them.
 */
@Implements(value = AssetManager.class, minSdk = 34, isInAndroidSdk = false)
public class AssetListShadow extends ShadowArscAssetManager14 {

    @Implementation
    protected static String[] nativeList(long ptr, String path) throws IOException {
        Set<String> children = new LinkedHashSet<>();
        for (String entry : ShadowArscAssetManager10.nativeList(ptr, path)) {
            children.add(entry.split("/")[0]);
        }
        return children.toArray(new String[0]);
    }
}
