/*
 * Reads a tutorial.xml file with Android's XmlPullParser and builds a Tutorial with its stages.
 * parse puts the parser on the root tag and hands it to parseTutorial, which sends each child
 * start tag to a method for that element. Each such method starts on its element's start tag and
 * returns with the parser on the matching end tag, so the enclosing loop's next() moves past it.
 * Names, descriptions, colors and image paths reach Tutorial and TutorialStage through their put
 * and set methods. Any exception ends in a printed stack trace and a null result.
 */
package com.norvero.shapicalx.tutorials;

import android.graphics.Color;
import android.util.Pair;
import android.util.Xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class TutorialParser {

    /**
     * Reads <author>. The name is required, and the url defaults to an empty string.
     */
    private Pair<String, String> parseAuthor(XmlPullParser parser) throws IOException, XmlPullParserException {

        //<author name="" url=""/>

        parser.require(XmlPullParser.START_TAG, null,"author");

        String authorName = parser.getAttributeValue(null, "name");
        if (authorName == null || authorName.isEmpty()) throw new IllegalArgumentException("attribute 'name' is null or empty");

        String authorUrl = parser.getAttributeValue(null, "url");
        if (authorUrl == null) authorUrl = "";

        Pair<String, String> result = new Pair(authorName, authorUrl);

        // The element must be empty: nextTag must land on </author>, or an exception is thrown.
        // This leaves the parser where the caller's loop expects it.
        parser.nextTag();
        parser.require(XmlPullParser.END_TAG, null,"author");

        return result;
    }

    private Pair<String, String> parseDescription(XmlPullParser parser) throws IOException, XmlPullParserException {

        /*<descriptions color="">
            <description language="">text</description>
        </descriptions>*/

        parser.require(XmlPullParser.START_TAG, null,"description");

        // The language is required. readText then leaves the parser on </description>.
        String language = parser.getAttributeValue(null, "language");
        if (language == null || language.isEmpty()) throw new IllegalArgumentException("attribute 'language' is null or empty");
        String text = readText(parser);

        parser.require(XmlPullParser.END_TAG, null,"description");

        return new Pair(language, text);
    }

    /**
     * Returns the block color paired with a language-to-text map. Repeated entries for one
     * language keep the last text.
     */
    private Pair<Integer, Map<String, String>> parseDescriptions(XmlPullParser parser) throws IOException, XmlPullParserException { //<descriptions color="">

        Map<String,String> result = new HashMap<>();
        parser.require(XmlPullParser.START_TAG, null,"descriptions"); //<descriptions color="FF000000">

        // White stays when the color attribute is missing or rejected by Color.parseColor, because
        // the thrown exception is swallowed. A value such as "#FF0000" would parse as red.
        int color = Color.WHITE;
        try { color = Color.parseColor(parser.getAttributeValue(null, "color")); }
        catch (Exception ex) {  }

        // Each child parse ends on its own end tag, so the first END_TAG this next() returns is
        // </descriptions>. Every child start tag goes to parseDescription, which throws unless the
        // tag is named description.
        while (parser.next() != XmlPullParser.END_TAG) { //while we're not at the end of the descriptions block
            if (parser.getEventType() != XmlPullParser.START_TAG) continue; //skip anything but start tags
            Pair<String, String> desc = parseDescription(parser);
            result.put(desc.first, desc.second);
        }

        return new Pair(color, result);
    }

    private int parseForeground(XmlPullParser parser) throws IOException, XmlPullParserException {

        //<foreground color=""/>

        parser.require(XmlPullParser.START_TAG, null,"foreground");

        // Transparent is kept for a missing or unparseable color, which matches Tutorial's default
        // foreground.
        int color = Color.TRANSPARENT;
        try { color = Color.parseColor(parser.getAttributeValue(null, "color")); }
        catch (Exception ex) {}

        parser.nextTag();
        parser.require(XmlPullParser.END_TAG, null,"foreground");

        return color;
    }

    private String parseImage(XmlPullParser parser) throws IOException, XmlPullParserException {

        //<image path=""/>

        parser.require(XmlPullParser.START_TAG, null,"image");
        String path;

        path = parser.getAttributeValue(null, "path");
        // A path is required. The caller stores it as the relative path of a TutorialFile.
        if (path == null || path.isEmpty()) throw new IllegalArgumentException("attribute 'path' is null or empty");

        parser.nextTag();
        parser.require(XmlPullParser.END_TAG, null,"image");

        return path;
    }

    private String parseLink(XmlPullParser parser) throws IOException, XmlPullParserException {

        //<link url=""/>

        parser.require(XmlPullParser.START_TAG, null, "link");

        String link = parser.getAttributeValue(null, "url");
        // The url is required here, even though Tutorial's link stays an empty string when no
        // <link> element appears.
        if (link == null || link.isEmpty()) throw new IllegalArgumentException("attribute 'url' is null or empty");

        parser.nextTag();
        parser.require(XmlPullParser.END_TAG, null,"link");

        return link;
    }

    private Pair<String, String> parseName(XmlPullParser parser) throws IOException, XmlPullParserException {

        /*<names color="ff000000">
            <name language="en">name</name>
        </names>*/

        parser.require(XmlPullParser.START_TAG, null,"name");

        String language = parser.getAttributeValue(null, "language");
        // The language is required. An element like <name language="en"/> yields an empty name.
        if (language == null || language.isEmpty()) throw new IllegalArgumentException("attribute 'language' is null or empty");
        String name = readText(parser);

        parser.require(XmlPullParser.END_TAG, null,"name");

        return new Pair(language, name);
    }

    private Pair<Integer, Map<String, String>> parseNames(XmlPullParser parser) throws IOException, XmlPullParserException { //<names color="">

        Map<String,String> result = new HashMap<>();
        parser.require(XmlPullParser.START_TAG, null,"names"); //<names color="FF000000">

        // As with descriptions, a missing or unparseable color leaves white.
        int color = Color.WHITE;
        try {
            color = Color.parseColor(parser.getAttributeValue(null, "color"));
        }
        catch (Exception ex) {  }

        // iterate over elements
        while (parser.next() != XmlPullParser.END_TAG) { //while we're not at the end of the names block
            // Only start tags are parsed, so whitespace text between <name> children is passed
            // over.
            if (parser.getEventType() != XmlPullParser.START_TAG) continue; //skip anything but start tags
            Pair<String, String> nam = parseName(parser);
            result.put(nam.first, nam.second);
        }

        return new Pair(color, result);
    }

    private String parseQuery(XmlPullParser parser) throws IOException, XmlPullParserException {

        //<query>query</query>

        parser.require(XmlPullParser.START_TAG, null,"query");
        // Returns "" for an empty <query/>.
        String query = readText(parser);
        parser.require(XmlPullParser.END_TAG, null,"query");

        return query;
    }

    private TutorialStage parseStage(XmlPullParser parser) throws IOException, XmlPullParserException {

        /*<stage number="">
            <names color="">...</names>
            <descriptions color="">
                <description language=""></description>
            </descriptions>
            <image path=""/>
        </stage>*/

        parser.require(XmlPullParser.START_TAG, null,"stage");

        // Integer.valueOf throws NumberFormatException for a missing or non-numeric number, which
        // makes parse return null.
        int number = Integer.valueOf(parser.getAttributeValue(null, "number"));
        TutorialStage stage = new TutorialStage(number);

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) continue;

            String name = parser.getName();
            // Children may come in any order. Only names, descriptions and image are read; any
            // other element is skipped whole.
            switch(name) {
                case "names": {
                    Pair<Integer, Map<String, String>> nam = parseNames(parser);
                    stage.putNames(nam.second);
                    stage.setNameColor(nam.first);
                    break;
                }
                case "descriptions": {
                    Pair<Integer, Map<String, String>> desc = parseDescriptions(parser);
                    stage.putDescriptions(desc.second);
                    stage.setDescriptionColor(desc.first);
                    break;
                }
                case "image": {
                    String imagePath = parseImage(parser);
                    // Only the relative path is set here. Tutorial.setLocation later builds the
                    // file's name and URL and may swap the file for the tutorial image.
                    stage.setFilePath(imagePath);
                    break;
                }
                default:
                    skipElement(parser);
                    break;
            }
        }

        return stage;
    }

    private List<TutorialStage> parseStages(XmlPullParser parser) throws IOException, XmlPullParserException {

        /*<stages>
            <stage number="">
                <names color="">...</names>
                <descriptions color="">
                    <description language=""></description>
                </descriptions>
                <image path=""/>
            </stage>
        </stages>*/

        List<TutorialStage> stages = new ArrayList<>();
        parser.require(XmlPullParser.START_TAG, null,"stages");

        while (parser.next() != XmlPullParser.END_TAG) {
            // Every child start tag is handed to parseStage, which requires a <stage> tag.
            if (parser.getEventType() != XmlPullParser.START_TAG) continue;

            stages.add(parseStage(parser));
        }

        return stages;
    }

    /**
     * Advances one event. For text, it returns the text and moves on to the end tag. For an empty
     * element the next event is already the end tag, so it returns "". For example, <name
     * language="en">Intro</name> gives "Intro", and <name language="en"/> gives "", both ending on
     * </name>.
     */
    private String readText(XmlPullParser parser) throws IOException, XmlPullParserException {
        String result = "";
        if (parser.next() == XmlPullParser.TEXT) {
            result = parser.getText();
            parser.nextTag();
        }
        return result;
    }

    private Tutorial parseTutorial(XmlPullParser parser) throws IOException, XmlPullParserException {

        /*<tutorial>
            <names color="FF000000">
                <name language="en">name</name>
            </names>
            <descriptions color="FF000000">
                <description language="en"/>
            </descriptions>
            <query></query>
            <image path=""/>
            <link url=""/>
            <foreground color=""/>
            <stages>
                <stage number="1">
                    <names color="FF000000">
                        <name language="en">stage name</name>
                    </names>
                    <descriptions color="FF000000">
                        <description language="en"></description>
                    </descriptions>
                    <image path=""/>
                </stage>
            </stages>
            <author name="" url=""/>
        </tutorial>*/

        Tutorial tutorial = new Tutorial();

        parser.require(XmlPullParser.START_TAG, null,"tutorial");

        // Children are read in document order. This matters once: <names> must come before
        // <stages>, because addStages copies the tutorial's English name into stages that lack one
        // at that moment.
        while(parser.next() != XmlPullParser.END_TAG) {
            if(parser.getEventType() != XmlPullParser.START_TAG) continue;

            String name = parser.getName();
            switch(name) {
                case "names": {
                    Pair<Integer, Map<String, String>> nam = parseNames(parser);
                    tutorial.putNames(nam.second);
                    tutorial.setNameColor(nam.first);
                    break;
                }
                case "foreground": {
                    int color = parseForeground(parser);
                    tutorial.setForegroundColor(color);
                    break;
                }
                case "descriptions": {
                    Pair<Integer, Map<String, String>> desc = parseDescriptions(parser);
                    tutorial.putDescriptions(desc.second);
                    tutorial.setDescriptionColor(desc.first);
                    break;
                }
                case "query": {
                    tutorial.setQuery(parseQuery(parser));
                    break;
                }
                case "image": {
                    tutorial.setImagePath(parseImage(parser));
                    break;
                }
                case "link": {
                    tutorial.setLink(parseLink(parser));
                    break;
                }
                case "stages": {
                    tutorial.addStages(parseStages(parser));
                    break;
                }
                case "author": {
                    Pair<String, String> author = parseAuthor(parser);
                    tutorial.setAuthorName(author.first);
                    tutorial.setAuthorUrl(author.second);
                    break;
                }
                // Unrecognized children are skipped along with their whole subtree, so they do not
                // stop parsing.
                default:
                    skipElement(parser);
                    break;
            }
        }

        return tutorial;
    }

    /**
     * Consumes an element and everything nested in it by counting depth, leaving the parser on the
     * matching end tag. For example, starting from <x>: <a/> raises then lowers the depth,
     * <b>t</b> does the same with its text ignored, and </x> brings the depth to 0.
     */
    private void skipElement(XmlPullParser parser) throws IOException, XmlPullParserException {

        // The parser must start on a start tag; otherwise a depth of 1 would match no element.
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

    /**
     * Returns null on any failure, including a missing file, malformed XML or an absent required
     * attribute.
     */
    public Tutorial parse(File file) {
        try {
            XmlPullParser parser = Xml.newPullParser();
            FileInputStream fis = new FileInputStream(file);
            try {
            // With namespaces off, the null namespace passed to every require matches plain tag
            // names.
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            // A null encoding lets the parser detect the encoding from the document.
            parser.setInput(fis, null);
            // Skips the prolog and whitespace to land on the root start tag that parseTutorial
            // requires.
            parser.nextTag();

            return parseTutorial(parser);
            } finally {
                // Closes the stream whether parsing returns or throws.
                fis.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
