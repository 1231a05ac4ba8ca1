/*
 * Checks that FontsXmlParser.parseFonts turns a list of font elements into a map from group to
 * style to the fonts listed there, and that it gives null for the whole input as soon as one entry
 * breaks the format. Every test goes through parse, which wraps a fragment in an XML declaration
 * and a fonts root. No DOCTYPE is added, so entity references such as &sans_serif; and &true; are
 * left for the parser itself to resolve.
 */
package com.norvero.shapicalx.fontsAndText;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.norvero.shapicalx.fontsAndText.data.Font;
import com.norvero.shapicalx.fontsAndText.enums.FontGroup;
import com.norvero.shapicalx.fontsAndText.enums.FontStyle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/** The rules FontManager rests on when it reads assets/fonts/fonts.xml. */
@RunWith(RobolectricTestRunner.class)
public class FontsXmlParserTest {

    /**
     * Encodes the wrapped fragment as UTF-8, which matches the encoding the declaration names, so
     * the parser reads exactly the bytes it is told to expect.
     */
    private static Map<FontGroup, Map<FontStyle, List<Font>>> parse(String fonts) {
        String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><fonts>" + fonts + "</fonts>";
        return FontsXmlParser.parseFonts(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void entitiesGiveGroupsStylesAndTheSelectedFlag() {
        Map<FontGroup, Map<FontStyle, List<Font>>> fonts = parse(
                "<font name=\"A\" groups=\"&sans_serif;,&cyrillic;\" selected=\"&true;\">"
                        + "<style name=\"&regular;\" filename=\"a\"/><style name=\"&bold;\" filename=\"a_bold\"/></font>"
                        + "<font name=\"B\" groups=\"&display;\" selected=\"&false;\"><extra><x/></extra>"
                        + "<style name=\"&light;\" filename=\"b\"/></font>"
                        + "<other/>");

        // One Font per style, listed under every group it names.
        Font regular = fonts.get(FontGroup.SANS_SERIF).get(FontStyle.REGULAR).get(0);
        // assertSame rather than assertEquals: a font in two groups is one shared Font object, not
        // a copy for each group.
        assertSame(regular, fonts.get(FontGroup.CYRILLIC).get(FontStyle.REGULAR).get(0));
        assertEquals("A", regular.getName());
        assertTrue(regular.isPreferred());
        assertEquals("A", fonts.get(FontGroup.SANS_SERIF).get(FontStyle.BOLD).get(0).getName());
        // Asking for a style that no font in a group has gives an empty list, not null, so the
        // group's map already holds keys for styles it lacks.
        assertTrue(fonts.get(FontGroup.DISPLAY).get(FontStyle.REGULAR).isEmpty());

        // &false; is not selected; unknown elements are skipped whole.
        Font light = fonts.get(FontGroup.DISPLAY).get(FontStyle.LIGHT).get(0);
        assertEquals("B", light.getName());
        // The selected attribute shows up as isPreferred, and &false; leaves it unset.
        assertFalse(light.isPreferred());
        // B is in DISPLAY only, so its LIGHT style adds nothing under SANS_SERIF.
        assertTrue(fonts.get(FontGroup.SANS_SERIF).get(FontStyle.LIGHT).isEmpty());
    }

    @Test
    public void oneBadEntryDropsTheWholeFile() {
        // A style without a file name, a group list with a space, a style with a child.
        assertNull(parse("<font name=\"A\" groups=\"&sans_serif;\"><style name=\"&regular;\"/></font>"));
        // Only the space after the comma differs from a valid entry, yet it fails the whole file
        // rather than just that font.
        assertNull(parse("<font name=\"A\" groups=\"&sans_serif;, &display;\"><style name=\"&regular;\" filename=\"a\"/></font>"));
        assertNull(parse("<font name=\"A\" groups=\"&sans_serif;\"><style name=\"&regular;\" filename=\"a\"><x/></style></font>"));
    }
}
