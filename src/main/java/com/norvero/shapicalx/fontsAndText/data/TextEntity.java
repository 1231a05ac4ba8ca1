/*
 * Holds the text of one text item with its letter spacing, line spacing, font and alignment,
 * defaulting to empty text, 0 letter spacing, 1.0 line spacing and centred alignment. It can be
 * rebuilt from the key/value map that getData produces or copied from another entity, and Java
 * serialization writes it as a SerializationProxy. The Font object is transient, so only its name
 * is kept across serialization; getFont returns null until setFont is called again.
 */
package com.norvero.shapicalx.fontsAndText.data;

import android.text.Layout.Alignment;

import com.norvero.shapicalx.serialization.SerializableEntity;
import com.norvero.shapicalx.serialization.SerializationProxy;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import static android.text.Layout.Alignment.ALIGN_CENTER;

public class TextEntity implements Serializable, SerializableEntity {

    private static final long serialVersionUID = 6871789342828954018L;

    /**
     * Transient and public; not part of getData or of the copy done by set.
     */
    public transient String pathToFile = "";

    private String _text = "";
    private float _letterSpacing = 0f;
    private float _lineSpacing = 1.0f;
    private String _fontName = "";
    private Alignment _alignment = ALIGN_CENTER;

    private transient Font _font;

    private static final String TEXT = "text";
    private static final String LETTER_SPACING = "letterSpacing";
    private static final String LINE_SPACING = "lineSpacing";
    private static final String FONT_NAME = "fontName";
    private static final String ALIGNMENT = "alignment";

    public TextEntity() {}

    /**
     * Reads the keys getData writes; the spacing entries must be Float values, since the cast
     * unboxes them.
     */
    public TextEntity(Map<String, Object> data) {
        _text = (String) data.get(TEXT);
        _letterSpacing = (float) data.get(LETTER_SPACING);
        _lineSpacing = (float) data.get(LINE_SPACING);
        _fontName = (String) data.get(FONT_NAME);
        _alignment = (Alignment) data.get(ALIGNMENT);
    }

    public TextEntity(TextEntity other) {
        set(other);
    }

    public Alignment getAlignment() {
        return _alignment;
    }

    @Override
    public String getClassName() {
        return TextEntity.class.getName();
    }

    @Override
    public HashMap<String, Object> getData() {
        HashMap<String, Object> res = new HashMap<>();
        res.put(TEXT, _text);
        res.put(LETTER_SPACING, _letterSpacing);
        res.put(LINE_SPACING, _lineSpacing);
        res.put(FONT_NAME, _fontName);
        res.put(ALIGNMENT, _alignment);
        return res;
    }

    public Font getFont() {return _font;}

    public String getFontName() { return _fontName; }

    public float getLetterSpacing() {
        return _letterSpacing;
    }

    public float getLineSpacing() {
        return _lineSpacing;
    }

    public String getText() {
        return _text;
    }

    /**
     * Copies every field but pathToFile; the Font object is shared, not copied.
     */
    public void set(TextEntity other) {
        _text = other.getText();
        _letterSpacing = other.getLetterSpacing();
        _lineSpacing = other.getLineSpacing();
        _fontName = other.getFontName();
        _font = other.getFont();
        _alignment = other.getAlignment();
    }

    public void setAlignment(Alignment alignment) {
        _alignment = alignment;
    }

    /**
     * font must be non-null; its name is copied so the name survives serialization.
     */
    public void setFont(Font font) {
        _font = font;
        _fontName = _font.getName();
    }

    public void setLetterSpacing(float letterSpacing) {
        _letterSpacing = letterSpacing;
    }

    public void setLineSpacing(float lineSpacing) {
        _lineSpacing = lineSpacing;
    }

    public void setText(String text) {
        _text = text;
    }

    /**
     * Java serialization calls this and writes the returned proxy in place of this object.
     */
    protected Object writeReplace() {
        return new SerializationProxy(this);
    }

}
