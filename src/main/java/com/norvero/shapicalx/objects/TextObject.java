/*
 * Shows text as a textured quad: the text is drawn into a bitmap, uploaded as a texture and drawn
 * with the shared quad buffers from Utils. Rendering is lazy, as setters only raise needsRender
 * and getTextureId renders when asked. Text is laid out in one of three modes: a fixed rectangle,
 * a fixed height whose width follows the rounded-up scale, or a free width equal to that scale.
 * textureScale records the rounded scale of the last render so sizes can be rescaled without
 * rendering again.
 */
package com.norvero.shapicalx.objects;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.util.Size;

import com.norvero.shapicalx.enums.GObjectName;
import com.norvero.shapicalx.fontsAndText.data.TextEntity;
import com.norvero.shapicalx.history.snapshots.objectSnapshots.GObjectSnapshot;
import com.norvero.shapicalx.history.snapshots.objectSnapshots.TextGObjSnapshot;
import com.norvero.shapicalx.resources.TextureResource;
import com.norvero.shapicalx.resources.base.ResourceBase;
import com.norvero.shapicalx.shader.ShaderProgram;
import com.norvero.shapicalx.texture.Texture;
import com.norvero.shapicalx.utils.Utils;

public class TextObject extends BaseObject {
    private TextEntity textEntity;
    private Texture texture;
    private Size textSize;
    private RectF bounds;
    /**
     * Rounded-up scale at the last render, -1 before any.
     */
    private int textureScale = -1;
    private int bitmapHeight = -1;
    private boolean needsRender = true;
    private boolean usesRect = false;
    private boolean usesLineLimit;

    public TextObject(TextEntity textEntity) {
        this.textSize = new Size(0,0);
        this.bounds = new RectF();
        this.textEntity = new TextEntity(textEntity);
    }

    @Override
    public void draw() {
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, Utils.INDICES_BUFFER.limit(), GLES20.GL_UNSIGNED_SHORT, Utils.INDICES_BUFFER);
    }

    public void setFixedHeight(int height) {
        usesLineLimit = true;
        usesRect = false;
        // Width 1 is a placeholder that renderText replaces with the rounded scale, e.g. scale 3.2
        // gives bounds 0,0,4,height.
        bounds = new RectF(0, 0, 1, height);
        needsRender = true;
    }

    public void setBounds(RectF bounds) {
        this.bounds = bounds;
        usesRect = true;
        usesLineLimit = false;
        needsRender = true;
    }

    @Override
    public void setAttributes(ShaderProgram program) {
        program.setAttribute("a_Position", Utils.DEF_VERT_BUFFER, 2);
        program.setAttribute("a_TexCoord", Utils.TEX_COORDS_BUFFER, 2);
    }

    public void setTextEntity(TextEntity textEntity) {
        this.textEntity = textEntity;
        needsRender = true;
        // Rectangle mode is dropped; fixed-height mode stays as it was.
        usesRect = false;
        textureScale = -1;
        bitmapHeight = -1;
    }

    @Override
    public BaseObject duplicate() {
        BaseObject toReturn =  new TextObject(textEntity);
        toReturn.getPosition().set(this.position);
        return toReturn;
    }

    @Override
    public GObjectName getObjectName() {
        return GObjectName.TEXT;
    }

    @Override
    public ResourceBase getResource() {
        return new TextureResource(texture);
    }

    @Override
    public boolean isSelectable() {
        // E.g. last render at scale 3: s 2.3 rounds to 3 and returns false, while s 3.1 rounds to
        // 4, flags a re-render and returns true.
        if ((int) Math.ceil(position.s) == textureScale) return false;

        needsRender = true;
        textureScale = (int) Math.ceil(position.s);
        return true;
    }

    public void renderText() {
        Bitmap bitmap;

        if (usesRect)
            bitmap = Utils.textToBitmap(bounds, textEntity);
        else if (usesLineLimit) {
            bounds.right = (int) Math.ceil(position.s);
            bitmap = Utils.textToBitmap(bounds, textEntity);
        }
        else
            bitmap = Utils.textToBitmap((int) Math.ceil(position.s), textEntity);

        bitmapHeight = bitmap.getHeight();
        // Free-width mode leaves textSize as it was.
        if (usesRect || usesLineLimit) textSize = new Size(bitmap.getWidth(), bitmap.getHeight());

        // The old GL texture is deleted before the new one replaces it.
        if (texture != null) texture.deleteTexture();
        texture = new Texture(bitmap, true);

        textureScale = (int) Math.ceil(position.s);
    }

    @Override
    public GObjectSnapshot getSnapshot() {
        return new TextGObjSnapshot(this);
    }

    public RectF getBounds() { return bounds; }

    public Size getScaledSize() {
        // E.g. 200 by 50 rendered at 4, now at s 7.5: ratio 8/4 = 2 gives 400 by 100.
        float ratio = (float) Math.ceil(position.s) / textureScale;
        int width = (int) (textSize.getWidth() * ratio);
        int height = (int) (textSize.getHeight() * ratio);

        return new Size(width, height);
    }

    public TextEntity getTextEntity() {
        return textEntity;
    }

    public int getScaledHeight() {
        return (int) (bitmapHeight * Math.ceil(position.s) / textureScale);
    }

    public int getTextureId() {
        // Renders on first use and after any change that raised needsRender.
        if (texture == null || needsRender) {
            renderText();
            needsRender = false;
        }
        return texture.getTextureId();
    }

    public boolean isBounded() { return usesRect || usesLineLimit; }

    public boolean isFixedHeight() {
        return usesLineLimit;
    }
}
