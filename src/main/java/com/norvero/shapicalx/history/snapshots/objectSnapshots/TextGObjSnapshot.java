/*
 * Snapshot of a text object: its text entity, bounding rectangle, scaled size and two sizing
 * flags. The rectangle and size are stored as plain arrays and the flags as booleans, so the map
 * form holds no Android graphics types. toGObject turns the snapshot back into a TextObject,
 * resolving the font by name through the editor's font manager.
 */
package com.norvero.shapicalx.history.snapshots.objectSnapshots;

import android.graphics.RectF;
import android.util.Size;

import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.enums.GObjectName;
import com.norvero.shapicalx.fontsAndText.data.TextEntity;
import com.norvero.shapicalx.fontsAndText.enums.FontStyle;
import com.norvero.shapicalx.objects.BaseObject;
import com.norvero.shapicalx.objects.TextObject;

import java.util.HashMap;
import java.util.Map;

public class TextGObjSnapshot extends GObjectSnapshot {
    private static final String TEXT_GOBJ_SNAPSHOT_VERSION = "textGObjSnapshotVersion";
    private static final int VERSION = 1;
    private static final String FIT_IN_BOUND_RECT = "fitInBoundRect";
    private static final String LIMIT_HEIGHT = "limitHeight";
    private static final String BOUND_RECT = "boundRect";
    private static final String BOUNDED_SIZE = "boundedSize";
    private static final String TEXT_ENTITY = "textEntity";

    private TextEntity _textEntity;
    private boolean _fitInBoundRect;
    private boolean _limitHeight;
    /**
     * Holds left, top, right and bottom in that order; getBoundRect reads them back by the same
     * indices.
     */
    private float[] _boundRect;
    /**
     * Width at index 0, height at index 1, taken from the object's scaled size.
     */
    private int[] _boundedSize;

    public TextGObjSnapshot(Map<String, Object> data) {
        super(data);
        _textEntity = (TextEntity) data.get(TEXT_ENTITY);
        // Both flags are unboxed, so a missing entry throws NullPointerException.
        _fitInBoundRect = (Boolean) data.get(FIT_IN_BOUND_RECT);
        _limitHeight = (Boolean) data.get(LIMIT_HEIGHT);
        _boundRect = (float[]) data.get(BOUND_RECT);
        _boundedSize = (int[]) data.get(BOUNDED_SIZE);
    }

    public TextGObjSnapshot(TextObject gObject) {
        super(gObject);
        _textEntity = new TextEntity(gObject.getTextEntity());
        // The two flags never both hold. A bounded object with a fixed height gives fit false and
        // limit true; a bounded one without a fixed height gives fit true and limit false; an
        // unbounded one without a fixed height gives both false.
        _fitInBoundRect = gObject.isBounded() && !gObject.isFixedHeight();
        _limitHeight = gObject.isFixedHeight();
        Size size = gObject.getScaledSize();
        _boundedSize = new int[] { size.getWidth(), size.getHeight() };
        RectF rect = gObject.getBounds();
        _boundRect = new float[] { rect.left, rect.top, rect.right, rect.bottom };
    }

    /**
     * Returns a new RectF on each call, so callers may change it without touching the stored
     * array.
     */
    public RectF getBoundRect() {
        return new RectF( _boundRect[0], _boundRect[1], _boundRect[2], _boundRect[3] );
    }

    public Size getBoundedSize() {
        return new Size(_boundedSize[0], _boundedSize[1]);
    }

    @Override public String getClassName() { return TextGObjSnapshot.class.getName(); }

    @Override public HashMap<String, Object> getData() {
        HashMap<String, Object> data = super.getData();
        data.put(TEXT_ENTITY, _textEntity);
        data.put(FIT_IN_BOUND_RECT, _fitInBoundRect);
        data.put(LIMIT_HEIGHT, _limitHeight);
        data.put(BOUND_RECT, _boundRect);
        data.put(BOUNDED_SIZE, _boundedSize);
        data.put(TEXT_GOBJ_SNAPSHOT_VERSION, VERSION);
        return data;
    }

    @Override public GObjectName getGObjectName() { return GObjectName.TEXT; }

    public TextEntity getTextEntity() { return _textEntity; }

    public boolean isFitInBoundRect() { return _fitInBoundRect; }

    public boolean isLimitHeight() { return _limitHeight; }

    @Override public BaseObject toGObject(EditorController editorController) {
        String fontName = _textEntity.getFontName();
        // Sets the font on the snapshot's own text entity, so this call changes the stored entity.
        // The font is looked up by name in the REGULAR style.
        _textEntity.setFont(editorController.getFontManager().getFont(fontName, FontStyle.REGULAR));
        TextObject gObject = new TextObject(_textEntity);
        gObject.getPosition().set(getPos());
        // Because the flags exclude each other, at most one of these branches runs. Bounds are
        // applied only to fit-in-bound objects, while a height-limited object gets
        // setFixedHeight(3000) and its recorded bound rect is not applied.
        if (_fitInBoundRect) {
            gObject.setBounds(getBoundRect());
        }
        if (_limitHeight) {
            gObject.setFixedHeight(3000);
        }
        return gObject;
    }
}
