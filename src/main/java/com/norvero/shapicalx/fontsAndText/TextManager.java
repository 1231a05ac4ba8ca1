/*
 * Loads the font catalogue from an XML asset, indexes every font by style and name, and keeps an
 * ordered user selection of fonts that persists as a serialized list of font names in app storage.
 * The constructor reads the saved selection first, then parses the catalogue and loads each font's
 * typeface. If no saved list could be read, fonts flagged as selected by default become the
 * selection; otherwise the saved names are resolved against the REGULAR style. The selection is
 * held twice, as a set for membership and as a list for order, and the mutators keep the two
 * consistent.
 */
package com.norvero.shapicalx.fontsAndText;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.norvero.shapicalx.enums.StoreTarget;
import com.norvero.shapicalx.fontsAndText.data.FontItem;
import com.norvero.shapicalx.fontsAndText.data.TextEntity;
import com.norvero.shapicalx.fontsAndText.enums.FontGroup;
import com.norvero.shapicalx.fontsAndText.enums.FontStyle;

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

public class TextManager
{
    /**
     * Both collections always hold the same fonts: the set answers membership checks and rejects
     * duplicates, and the list keeps display order.
     */
    private Set<FontItem> selectedFontSet = new HashSet<>();
    private ArrayList<FontItem> selectedFontList = new ArrayList<>();

    /**
     * Pre-seeded with an empty map for every style, so the lookup for a style yields a map even
     * when no font of that style was parsed.
     */
    private EnumMap<FontStyle, Map<String, FontItem>> fontsByStyleAndName = new EnumMap<FontStyle, Map<String, FontItem>>(FontStyle.class)
    {
        {
            for (FontStyle style : FontStyle.values()) {
                put(style, new HashMap<>());
            }
        }
    };

    private LinkedList<TextEntity> textEntities = new LinkedList<>();

    private Context context;
    /**
     * Stays null if parsing produced nothing or loading failed; the constructor loop and getFonts
     * both check for this.
     */
    private Map<FontGroup, Map<FontStyle, List<FontItem>>> fontsByGroup;

    public TextManager(Context context)
    {
        this.context = context;

        try {
            ArrayList<String> selectedFonts = loadSelectedFonts();
            // Null means no saved list could be read (for example no file yet), so default fonts
            // are used instead.
            boolean choiceFonts = selectedFonts == null;

            InputStream fontsInput = context.getAssets().open("fonts/fonts.xml");
            try {
                fontsByGroup = FontsXMLParser.parseFonts(fontsInput);
            }
            finally {
                // The asset stream is closed even if parsing throws.
                fontsInput.close();
            }

            for (FontGroup group : fontsByGroup != null ? fontsByGroup.keySet() : new HashSet<FontGroup>()) {
                Map<FontStyle, List<FontItem>> fonts = fontsByGroup.get(group);
                for (FontStyle style : fonts.keySet()) {
                    for (FontItem font : fonts.get(style)) {
                        font.loadTypeface(context);
                        fontsByStyleAndName.get(style).put(font.getName(), font);

                        if (choiceFonts && font.isSelectedByDefault()) {
                            // add returns false for a font already present, so a font listed under
                            // several groups enters the list only once.
                            if (selectedFontSet.add(font)) {
                                selectedFontList.add(font);
                            }
                        }
                    }
                }
            }

            if (!choiceFonts) {
                // Saved order is preserved: saved names ["B", "A"] give a list of B then A. A name
                // with no REGULAR font in the catalogue is skipped.
                for (String fontName : selectedFonts) {
                    FontItem font = getFont(fontName, FontStyle.REGULAR);
                    if (font != null) {
                        if (selectedFontSet.add(font)) {
                            selectedFontList.add(font);
                        }
                    }
                }
            }
        }
        catch (IOException e) {
            // An IOException here leaves whatever fonts and selection were loaded before the
            // failure.
            e.printStackTrace();
        }
    }

    public FontItem getFont(String name, FontStyle style)
    {
        return fontsByStyleAndName.get(style).get(name);
    }

    public void addTextEntity(TextEntity entity)
    {

    }

    public List<TextEntity> getTextEntities()
    {
        return textEntities;
    }

    /**
     * Reads the name list from selectedFonts.bin in the text presets folder through a FileProvider
     * URI and the ContentResolver. Returns null when the file is missing or unreadable or its
     * content cannot be deserialized.
     */
    public ArrayList<String> loadSelectedFonts()
    {
        ContentResolver resolver = context.getContentResolver();
        File directory = new File(context.getFilesDir(), StoreTarget.TEXT_PRESETS.getFolderName());
        File file = new File(directory, "selectedFonts.bin");
        Uri fileUri = FileProvider.getUriForFile(context, "com.norvero.shapicalx.fileprovider", file);
        try {
            InputStream inputStream = resolver.openInputStream(fileUri);
            try {
                ObjectInputStream oInput = new ObjectInputStream(inputStream);
                ArrayList<String> objects = (ArrayList) oInput.readObject();
                oInput.close();
                return objects;
            }
            finally {
                inputStream.close();
            }
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        return null;
    }

    public void saveSelectedFonts()
    {
        // Only names are stored, in list order; the constructor maps them back to REGULAR fonts on
        // the next load.
        ArrayList<String> fontNames = new ArrayList<>(selectedFontList.size());
        for (FontItem fontItem : selectedFontList) {
            fontNames.add(fontItem.getName());
        }

        File directory = new File(context.getFilesDir(), StoreTarget.TEXT_PRESETS.getFolderName());
        // Creates the folder on the first save; the file itself is written through the same
        // FileProvider URI that loadSelectedFonts reads.
        directory.mkdirs();
        File file = new File(directory, "selectedFonts.bin");
        Uri fileUri = FileProvider.getUriForFile(context, "com.norvero.shapicalx.fileprovider", file);
        try {
            OutputStream outputStream = context.getContentResolver().openOutputStream(fileUri);
            ObjectOutputStream oOutput = new ObjectOutputStream(outputStream);
            oOutput.writeObject(fontNames);
            oOutput.close();
        }
        catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns an empty list when the catalogue did not load; otherwise returns the parsed list
     * itself, not a copy.
     */
    public List<FontItem> getFonts(FontGroup group, FontStyle style)
    {
        if (fontsByGroup != null) {
            return fontsByGroup.get(group).get(style);
        } else {
            return new ArrayList<>();
        }
    }

    public List<FontItem> getSelectedFonts()
    {
        return selectedFontList;
    }

    public boolean isSelected(FontItem fontItem)
    {
        return selectedFontSet.contains(fontItem);
    }

    /**
     * Selecting appends the font to the end of the list only if it was not already selected;
     * deselecting removes it from both collections, and deselecting a font that is not selected
     * changes nothing.
     */
    public void setSelected(FontItem fontItem, boolean selected)
    {
        if (selected) {
            if (selectedFontSet.add(fontItem)) {
                selectedFontList.add(fontItem);
            }
        }
        else {
            selectedFontSet.remove(fontItem);
            selectedFontList.remove(fontItem);
        }
    }

    /**
     * The target index applies to the list after removal: for [A, B, C], moveFont(0, 2) removes A
     * to leave [B, C], then inserts it at 2 to give [B, C, A]. An index out of range throws
     * IndexOutOfBoundsException.
     */
    public void moveFont(int from, int to)
    {
        FontItem fontItem = selectedFontList.remove(from);
        selectedFontList.add(to, fontItem);
    }
}
