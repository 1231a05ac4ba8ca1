/*
 * Turns the fonts.xml stream into a map from every font group to every style to a list of fonts.
 * Attribute values in the XML are entity references that the parser expands to digit strings,
 * which are then read as enum ordinals or as a flag. Each font element yields one Font per style
 * child, and each Font is added, as the same object, to the list of every group it names. Any
 * error makes parseFonts return null instead of a partial map.
 */
package com.norvero.shapicalx.fontsAndText;

import android.util.Pair;
import android.util.Xml;

import com.norvero.shapicalx.fontsAndText.data.Font;
import com.norvero.shapicalx.fontsAndText.enums.FontGroup;
import com.norvero.shapicalx.fontsAndText.enums.FontStyle;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parses the fonts description XML into fonts grouped by font group and style.
 */
public class FontsXmlParser {
    /**
     * Group and style entities expand to ordinals of FontGroup and FontStyle, and true or false to
     * the flag parseFontEntry compares with "1"; a style name of &bold; thus reads as "3", which
     * parseStyle turns into FontStyle.values()[3].
     */
    private static final Map<String, String> ENTITY_REPLACEMENTS = new HashMap<String, String>() {{
        put("sans_serif","0");
        put("display","1");
        put("cyrillic","2");
        put("light","0");
        put("regular","1");
        put("semi_bold","2");
        put("bold","3");
        put("true","1");
        put("false","2");
    }};

    /**
     * Splits a comma list of ordinals, so "0,2" gives the groups at indexes 0 and 2; nothing is
     * trimmed, so "0, 2" fails in parseInt, and an out-of-range index throws, either of which
     * aborts the whole parse.
     */
    private static List<FontGroup> parseGroups(String value) {
        String[] groupStrings = value.split(",");
        List<FontGroup> groups = new ArrayList<>(groupStrings.length);

        for (String groupStr : groupStrings) {
            groups.add(FontGroup.values()[Integer.parseInt(groupStr)]);
        }

        return groups;
    }

    /**
     * Returns a Font for each style child, all sharing the element's name, groups and preferred
     * flag; other child elements are skipped.
     */
    private static List<Font> parseFontEntry(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, null, "font");
        List<Font> entries = new ArrayList<>();

        String fontName = parser.getAttributeValue(null, "name");
        if (fontName == null || fontName.isEmpty()) {
            throw new IllegalArgumentException("attribute 'name' is null or empty");
        }

        String groupsAttr = parser.getAttributeValue(null, "groups");
        if (groupsAttr == null || groupsAttr.isEmpty()) {
            throw new IllegalArgumentException("attribute 'groups' is null or empty");
        }

        List<FontGroup> groups = parseGroups(groupsAttr);

        String selectedStr = parser.getAttributeValue(null, "selected");
        // Only "1", which &true; expands to, marks the font preferred; a missing attribute or the
        // "2" from &false; leaves it unpreferred.
        boolean selected = selectedStr != null && !selectedStr.isEmpty() && selectedStr.equals("1");

        // Each child is consumed up to its own end tag by parseStyle or skipElement, so the next
        // END_TAG seen here belongs to the font and ends the loop.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }

            String name = parser.getName();
            switch (name) {
                case "style":
                    Pair<FontStyle, String> data = parseStyle(parser);
                    Font font = Font.create(fontName, data.second);
                    font.addGroups(groups);
                    font.setStyle(data.first);
                    font.setPreferred(selected);
                    entries.add(font);
                    break;
                default:
                    skipElement(parser);
                    break;
            }
        }

        return entries;
    }

    /**
     * Filling every group and style pair with an empty list lets readFontList append without null
     * checks and gives callers an empty list for unused combinations.
     */
    private static Map<FontGroup, Map<FontStyle, List<Font>>> createFontMap() {
        Map<FontGroup, Map<FontStyle, List<Font>>> fonts = new HashMap<>();
        for (FontGroup group: FontGroup.values()) {
            fonts.put(group, new HashMap<>());
            Map<FontStyle,List<Font>> styles = fonts.get(group);
            for (FontStyle style: FontStyle.values()) {
                styles.put(style, new ArrayList<>());
            }
        }
        return fonts;
    }

    public static Map<FontGroup, Map<FontStyle, List<Font>>> parseFonts(InputStream inputStream) {
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            // Docdecl processing must stay off for the pull parser to accept entity definitions
            // made by hand below.
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_DOCDECL, false);
            parser.setInput(inputStream, null);
            for (String replacement: ENTITY_REPLACEMENTS.keySet()) {
                parser.defineEntityReplacementText(replacement, ENTITY_REPLACEMENTS.get(replacement));
            }
            // Moves to the root start tag past whitespace, so readFontList can require the fonts
            // element.
            parser.nextTag();
            return readFontList(parser);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    private static Map<FontGroup, Map<FontStyle, List<Font>>> readFontList(XmlPullParser parser) throws IOException, XmlPullParserException {
        Map<FontGroup, Map<FontStyle, List<Font>>> fonts = createFontMap();
        parser.require(XmlPullParser.START_TAG, null, "fonts");
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }

            String name = parser.getName();
            switch (name) {
                case "font":
                    List<Font> entries = parseFontEntry(parser);
                    for (Font entry: entries) {
                        for (FontGroup group: entry.getGroups()) {
                            fonts.get(group).get(entry.getStyle()).add(entry);
                        }
                    }
                    break;
                default:
                    skipElement(parser);
                    break;
            }
        }

        return fonts;
    }

    /**
     * The style element may hold only whitespace: nextTag must land on its own end tag or require
     * throws.
     */
    private static Pair<FontStyle, String> parseStyle(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, null, "style");

        String styleStr = parser.getAttributeValue(null, "name");
        if (styleStr == null || styleStr.isEmpty()) {
            throw new IllegalArgumentException("attribute 'name' is null or empty");
        }
        FontStyle style = FontStyle.values()[Integer.parseInt(styleStr)];

        String fileName = parser.getAttributeValue(null, "filename");
        if (fileName == null || fileName.isEmpty()) {
            throw new IllegalArgumentException("attribute 'filename' is null or empty");
        }

        parser.nextTag();
        parser.require(XmlPullParser.END_TAG, null, "style");

        return new Pair<>(style, fileName);
    }

    /**
     * Starts on a start tag and returns on its matching end tag, so the caller's next call to next
     * reaches the following sibling; for <a><b/></a>, depth goes 1, 2 at b, 1 at b's end and 0 at
     * a's end.
     */
    private static void skipElement(XmlPullParser parser) throws IOException, XmlPullParserException {
        if (parser.getEventType() != XmlPullParser.START_TAG) {
            throw new IllegalStateException();
        }

        int depth = 1;
        while (depth != 0) {
            switch (parser.next()) {
                case XmlPullParser.END_TAG:
                    depth--;
                    break;
                case XmlPullParser.START_TAG:
                    depth++;
                    break;
            }
        }
    }
}
