/*
 * Keeps the font catalogue read from the bundled fonts.xml, indexed by group and style and by
 * style and name, with the user's ordered font selection and the list of text entities. The
 * constructor loads the catalogue and restores the selection from a serialized name list in app
 * storage. When that list cannot be read, it selects the fonts marked preferred instead. The
 * selection is held in an ordered list plus a set for membership, and saveSelectedFonts writes the
 * names back in list order.
 */
package com.norvero.shapicalx.fontsAndText;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.norvero.shapicalx.enums.StoreTarget;
import com.norvero.shapicalx.fontsAndText.data.Font;
import com.norvero.shapicalx.fontsAndText.data.TextEntity;
import com.norvero.shapicalx.fontsAndText.enums.FontGroup;
import com.norvero.shapicalx.fontsAndText.enums.FontStyle;
import com.norvero.shapicalx.utils.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FontManager {
    private Context context;
    /**
     * Membership mirror of selectedFonts; it answers isFontSelected and stops the constructor from
     * adding one Font twice.
     */
    private Set<Font> addedFonts = new HashSet<>();
    private ArrayList<Font> selectedFonts = new ArrayList<>();
    /**
     * Every style gets an empty map up front, so getFont never meets a null map for a valid style.
     */
    private EnumMap<FontStyle, Map<String, Font>> fontsByStyle =
            new EnumMap<FontStyle, Map<String, Font>>(FontStyle.class) {
        {
            for (FontStyle style: FontStyle.values()) {
                put(style, new HashMap<String, Font>());
            }
        }
    };
    private LinkedList<TextEntity> textEntities = new LinkedList<>();
    /**
     * Stays null if opening fonts.xml threw before assignment; getFonts checks for this.
     */
    private Map<FontGroup, Map<FontStyle, List<Font>>> fontGroups;
    private boolean unsaved = false;

    public FontManager(Context context) {
        this.context = context;

        try {
            // A null result, from a missing file or any read error, is treated as a first start.
            ArrayList<String> names = readSelectedFontNames();
            boolean firstTimeInstalled = names == null;

            InputStream fontsInput = context.getAssets().open("fonts/fonts.xml");
            try {
                fontGroups = FontsXmlParser.parseFonts(fontsInput);
            } finally {
                fontsInput.close();
            }
            for (FontGroup group: fontGroups.keySet()) {
                Map<FontStyle, List<Font>> fonts = fontGroups.get(group);
                for (FontStyle style: fonts.keySet()) {
                    for (Font font: fonts.get(style)) {
                        // A font listed under several groups sits in each group's list as the same
                        // object, so this loop reaches it once per group.
                        font.load(context);
                        fontsByStyle.get(style).put(font.getName(), font);
                        if (firstTimeInstalled) {
                            // The set's add returns false on the second visit, so a preferred font
                            // in groups 0 and 2 enters the selection only once.
                            if (font.isPreferred() && addedFonts.add(font)) {
                                selectedFonts.add(font);
                            }
                        }
                    }
                }
            }

            if (!firstTimeInstalled) {
                // Saved names are resolved against the regular style only; a name with no regular
                // style or no longer in fonts.xml is dropped, and set checks discard repeats.
                for (String name: names) {
                    Font font = getFont(name, FontStyle.REGULAR);
                    if (font != null && addedFonts.add(font)) {
                        selectedFonts.add(font);
                    }
                }
            }
        }
        catch (IOException ioe) {ioe.printStackTrace();}
    }

    public Font getFont(String name, FontStyle style) {
        return fontsByStyle.get(style).get(name);
    }

    public List<Font> getSelectedFonts() {
        return selectedFonts;
    }

    /**
     * Returns the catalogue's own list; a new empty list is returned only when the catalogue
     * failed to load.
     */
    public List<Font> getFonts(FontGroup code, FontStyle style) {
        if (fontGroups != null) {
            return fontGroups.get(code).get(style);
        }
        return new ArrayList<>();
    }

    /**
     * toIndex counts positions after the removal: moving 0 to 2 in [A, B, C] first gives [B, C],
     * then inserting at 2 gives [B, C, A].
     */
    public void moveSelectedFont(int fromIndex, int toIndex) {
        Font moved = selectedFonts.remove(fromIndex);
        selectedFonts.add(toIndex, moved);
        unsaved = true;
    }

    public void updateEntity(TextEntity entity) {
    }

    /**
     * Unlike the constructor, selecting does not consult the set before appending, so the list
     * keeps one entry per font only if the font is passed as selected while unselected.
     */
    public void setFontSelected(Font font, boolean isSelected) {
        if (isSelected) {
            addedFonts.add(font);
            selectedFonts.add(font);
        } else {
            addedFonts.remove(font);
            selectedFonts.remove(font);
        }
        unsaved = true;
    }

    public boolean isFontSelected(Font font) {
        return addedFonts.contains(font);
    }

    /**
     * The newest text comes first in getTextEntities.
     */
    public void addText(TextEntity entity) {
        textEntities.addFirst(entity);
    }

    public List<TextEntity> getTextEntities() {
        return textEntities;
    }

    /**
     * Reads through the app's FileProvider authority; the cast expects the ArrayList of names that
     * saveSelectedFonts writes, and any failure, including a missing file, ends in the null
     * return.
     */
    public ArrayList<String> readSelectedFontNames() {
        ContentResolver contentResolver = context.getContentResolver();
        File dir = new File(context.getFilesDir(), StoreTarget.TEXT_PRESETS.getFolderName());
        File file = new File(dir, "selectedFonts.bin");
        Uri uri = FileProvider.getUriForFile(context,
                "com.norvero.shapicalx.fileprovider", file);
        InputStream inputStream = null;
        try {
            inputStream = contentResolver.openInputStream(uri);
            ObjectInputStream oin = new ObjectInputStream(inputStream);
            ArrayList<String> names = (ArrayList<String>) oin.readObject();
            oin.close();
            return names;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            Utils.closeQuietly(inputStream);
        }
        return null;
    }

    public void saveSelectedFonts() {
        ArrayList<String> names = new ArrayList<>(selectedFonts.size());
        for (Font selectedFont: selectedFonts) {
            names.add(selectedFont.getName());
        }

        File dir = new File(context.getFilesDir(), StoreTarget.TEXT_PRESETS.getFolderName());
        // The folder must exist before the output stream can create the file inside it on a first
        // save.
        dir.mkdirs();
        File file = new File(dir, "selectedFonts.bin");
        Uri uri = FileProvider.getUriForFile(context,
                "com.norvero.shapicalx.fileprovider", file);
        OutputStream outputStream = null;
        try {
            outputStream = context.getContentResolver().openOutputStream(uri);
            ObjectOutputStream oos = new ObjectOutputStream(outputStream);
            oos.writeObject(names);
            oos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            Utils.closeQuietly(outputStream);
        }

        unsaved = false;
    }
}
