/*
 * Describes one bundled font: display name, asset file name, style, groups and a preferred flag,
 * built through the create factory and chainable setters that return the same object. load turns
 * the packed asset into a Typeface once, writing the unpacked .ttf under the app's files
 * directory, and isLoaded reports success by checking that typeface is set.
 */
package com.norvero.shapicalx.fontsAndText.data;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import com.norvero.shapicalx.enums.StoreTarget;
import com.norvero.shapicalx.fontsAndText.enums.FontGroup;
import com.norvero.shapicalx.fontsAndText.enums.FontStyle;
import com.norvero.shapicalx.utils.Utils;

import java.io.File;
import java.io.InputStream;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Font {

    private String name;
    private String fileName;
    private Typeface typeface;
    private FontStyle style;
    private Integer order = -1;
    /**
     * A set, so adding the same group twice through addGroups keeps one copy.
     */
    private Set<FontGroup> groups = new HashSet<FontGroup>();
    private boolean preferred = false;

    private Font(){

    }

    private Font(String name, String fileName){
        this.name = name;
        this.fileName = fileName;
    }

    public static Font create(String name, String fileName){
        return new Font(name, fileName);
    }

    public Font setStyle(FontStyle style){
        this.style = style;
        return this;
    }

    public Font addGroups(List<FontGroup> groups){
        this.groups.addAll(groups);
        return this;
    }

    public Font setPreferred(boolean preferred){
        this.preferred = preferred;
        return this;
    }

    /**
     * Returns the live set, not a copy, so changes made by the caller alter this font.
     */
    public Collection<FontGroup> getGroups(){
        return groups;
    }

    public void load(Context context){

        if(isLoaded())
            return;

        InputStream is = null;
        try {
            File folder = new File(context.getFilesDir(), StoreTarget.FONTS.getFolderName());
            folder.mkdirs();
            // For fileName "abc" this reads asset fonts/abc.font and writes <filesDir>/<fonts
            // folder>/abc.ttf, which createFromFile then reads.
            String dstPath = folder.getAbsolutePath() + "/" + fileName + ".ttf";
            is = context.getAssets().open("fonts/" + fileName + ".font");
            Utils.decompressGzipFile(is, dstPath);
            typeface = Typeface.createFromFile(dstPath);
        } catch (Exception e) {
            // Any failure is only logged with the file name; typeface stays null, so isLoaded is
            // false and the next load tries again.
            Log.d("KURWA", fileName);
        } finally {
            try {
                // If open threw, is is still null; the empty catch absorbs that and any close
                // error.
                is.close();
            } catch (Throwable t) {}
        }
    }

    public FontStyle getStyle(){
        return style;
    }

    public String getName(){
        return name;
    }

    public Typeface getTypeface(){
        return typeface;
    }

    public boolean isLoaded(){
        return typeface!= null;
    }

    public boolean isPreferred(){
        return preferred;
    }
}
