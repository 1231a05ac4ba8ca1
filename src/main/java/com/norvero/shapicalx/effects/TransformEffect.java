/*
 * Shared camera setup for effects that draw a single object. It holds a fixed perspective
 * projection, a view matrix looking down the negative z axis, a scaling model matrix and one
 * rotation matrix per axis. Subclasses call setTransform before setting uniforms, then pass the
 * object position to createViewport, which supplies the translation the matrices leave out.
 */
package com.norvero.shapicalx.effects;

import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.data.Position;
import com.norvero.shapicalx.data.TransformMatrix;
import com.norvero.shapicalx.interfaces.Drawable2;
import com.norvero.shapicalx.objects.BaseObject;

public abstract class TransformEffect extends EffectBase {

    //  main
    protected TransformMatrix viewMatrix2 = TransformMatrix.createIdentity();
    protected TransformMatrix zRotMatrix = TransformMatrix.createIdentity();
    protected TransformMatrix xRotMatrix = TransformMatrix.createIdentity();
    protected TransformMatrix yRotMatrix = TransformMatrix.createIdentity();
    protected TransformMatrix modelMatrix = TransformMatrix.createIdentity();
    /**
     * Aspect ratio 1 matches the square viewports that ObjectViewportTask sets.
     */
    protected TransformMatrix projMatrix = TransformMatrix.perspective(60f, 1f, 0.1f, 10000f);


    public TransformEffect(EditorController owner) {
        super(owner);
    }

    protected Drawable2 createViewport(BaseObject obj, float centerX, float centerY) {
        return new ObjectViewportTask(this, centerX, centerY, obj);
    }

    protected void setTransform(float scaleX, float scaleY, float rotX, float rotY, float rotZ) {
        modelMatrix.reset();
        modelMatrix.scale(scaleX, scaleY, 1f);

        // === Projection / View Mapping ===
        float srcAspect = (float) activeWidth / activeHeight;
        // At 1080 by 1920 the aspect is 0.5625 and the scale 1, giving an eyeZ of about 3318.5. At
        // 540 by 960 the scale is 2, which halves it to about 1659.3.
        float distance = 1866.666f;
        float scale = Math.min(1080f / activeWidth, 1920f / activeHeight);
        float eyeZ = (distance / srcAspect / scale);

        // Perspective view matrix
        viewMatrix2.lookAt(
                0f, 0f, eyeZ,
                0f, 0f, -1f,
                0f, 1f, 0f);

        xRotMatrix.rotateX(rotX);
        yRotMatrix.rotateY(rotY);
        zRotMatrix.rotateZ(rotZ);
    }

    /**
     * Same camera as the other overload, but with the uniform position scale on x and y and the
     * rotations taken from the position.
     */
    protected void setTransform(Position pos) {
        // === Model transform ===
        modelMatrix.reset();
        modelMatrix.scale(pos.s, pos.s, 1f);

        // === Projection / View Mapping ===
        float srcAspect = (float) activeWidth / activeHeight;
        float distance = 1866.666f;
        float scale = Math.min(1080f / activeWidth, 1920f / activeHeight);
        float eyeZ = (distance / srcAspect / scale);

        // Perspective view matrix
        viewMatrix2.lookAt(
                0f, 0f, eyeZ,
                0f, 0f, -1f,
                0f, 1f, 0f);

        xRotMatrix.rotateX(pos.rx);
        yRotMatrix.rotateY(pos.ry);
        zRotMatrix.rotateZ(pos.r);
    }
}
