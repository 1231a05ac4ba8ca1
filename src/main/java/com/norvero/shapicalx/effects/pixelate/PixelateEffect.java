package com.norvero.shapicalx.effects.pixelate;

import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.FboTarget;
import com.norvero.shapicalx.data.Point2f;
import com.norvero.shapicalx.effects.EffectBase;
import com.norvero.shapicalx.effects.effectParams.EffectParams;
import com.norvero.shapicalx.effects.effectParams.PixelateParams;
import com.norvero.shapicalx.enums.EffectName;
import com.norvero.shapicalx.enums.EffectTarget;
import com.norvero.shapicalx.utils.Utils;

/**
 * Effect to render pixelation with wind
 */

public class PixelateEffect extends EffectBase {

    private EditorController editor;
    private PixelateWind pixelator;
    private float intensity;
    private int pixelSize;

    public PixelateEffect(EditorController editor) {
        super(editor);
        this.editor = editor;
    }

    @Override
    public EffectName getEffectName() {
        return EffectName.PIXELATE;
    }

    @Override
    public FboTarget createEffectParams(Object previousResult) {

        // When both tweaks are off, the input is returned as is; !(intensity > 0) also treats NaN
        // as off.
        if (pixelSize <= 1 && !(intensity > 0))
            return (FboTarget) previousResult;

        return pixelator.renderWithWind((FboTarget) previousResult);
    }

    @Override
    public void setSize(int width, int height) {
        super.setSize(width, height);
        // Replacing the renderer on every resize keeps its projection and block maths tied to the
        // current dimensions.
        pixelator = new PixelateWind(editor.getFileManager(), editor.getCanvasManager(), width, height);
    }

    @Override
    public int getIconResource() {
        return 3;
    }

    @Override
    public EffectTarget getTarget() {
        return EffectTarget.RASTER;
    }

    @Override
    public void applyParams(EffectParams params) {

        PixelateParams pixelateParams = (PixelateParams) params;

        // pixelate
        float size = 1 - pixelateParams.getPixelizationSize();
        size = (float)Math.pow(size, 4);
        float max = Math.max(activeWidth, activeHeight);

        // normalize pixel size
        if (size < 0.8f)
            size = Utils.toRange(0, 0.8f, 10, max / 4, size);
        else
            size = Utils.toRange(0.8f, 1, max / 4, max, size);

        // The same larger-side-over-amount formula is used in PixelateWind for u_PixelSize, so the
        // wind is scaled in block units.
        pixelSize = (int) (max / size);

        // wind
        intensity = pixelateParams.getIntensity();
        Point2f p = pixelateParams.getPixelizationWindDir();

        pixelator.setAmount(size);
        // Wind strength grows with the direction vector, the intensity and the block size, so
        // larger blocks are pushed further.
        pixelator.setWindPowerX(p.x * intensity * pixelSize);
        pixelator.setWindPowerY(p.y * intensity * pixelSize);
    }

    @Override
    public boolean isAvailable() {
        return true;
    }
}
