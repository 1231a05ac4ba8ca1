/*
 * Keeps OpenGL render targets for reuse, sized by a current width and height that depend on the
 * target mode. Single-sample targets sit in two nested maps keyed by attachment count and then
 * pixel format, one for targets free to hand out and one for targets in use, while multisampled
 * targets have their own free and used sets. The obtain methods move a free target into a used set
 * or create one at the current size, markFree moves it back, and discard and recycle drop it from
 * tracking. A mode change releases the free targets, and collectResources hands every tracked
 * target to one resource and re-seeds an empty pool.
 */
package com.norvero.shapicalx;

import com.norvero.shapicalx.enums.PixelFormat;
import com.norvero.shapicalx.enums.TargetMode;
import com.norvero.shapicalx.resources.FBOResource;
import com.norvero.shapicalx.resources.base.CompoundResource;
import com.norvero.shapicalx.resources.base.ResourceBase;
import com.norvero.shapicalx.utils.DisplayConstants;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

//Pool of reusable FboTarget objects.
public class FboPool {
    public FboPool(EditorController editorController) {
        // Both maps are seeded with an empty RGBA set for one attachment, so obtainLayerTarget and
        // markFree, discard or recycle on a single-attachment RGBA target always find their set;
        // collectResources repeats this seeding.
        Map<PixelFormat, Set<FboTarget>> formatMap =
                new HashMap<PixelFormat, Set<FboTarget>>();

        formatMap.put(PixelFormat.RGBA, new HashSet<FboTarget>());

        freePool.put(1, formatMap);

        formatMap = new HashMap<PixelFormat, Set<FboTarget>>();

        formatMap.put(PixelFormat.RGBA, new HashSet<FboTarget>());

        usedPool.put(1, formatMap);

        // Density and surface size are read once here, so later changes on the controller are not
        // seen by the pool.
        density = editorController.getMaxScale();

        playgroundWidth = editorController.getSurfaceWidth();
        playgroundHeight = editorController.getSurfaceHeight();
    }

    // Sets the layer size, allocates a matching pixel buffer and uses the size for new targets.
    public void setSize (int width, int height) {
        // The buffer holds four bytes per pixel, so 100 by 50 gives 20,000 bytes. The current size
        // becomes the layer size whatever the mode is, while targets already pooled keep the size
        // they were built with.
        layerWidth = width;
        layerHeight = height;

        buffer = ByteBuffer.allocateDirect(layerWidth * layerHeight * 4);
        buffer.order(ByteOrder.LITTLE_ENDIAN);

        currentWidth = layerWidth;
        currentHeight = layerHeight;
    }

    // Marks a rendering target as free and returns it back to the pool.
    public void markFree (FboTarget target) {
        // The target's attachment count and format must already have sets, or a map lookup returns
        // null and the call throws; count 1 with RGBA is always present. A target made outside the
        // pool, such as by obtain, is not in the used set, so the remove does nothing but the add
        // still puts it into the free pool.
        if (target == null) {
            return;
        }

        if (!target.isMultisampled()) {
            int attachmentCount = target.getAttachmentCount();
            PixelFormat format = target.getFormat();

            usedPool.get(attachmentCount).get(format).remove(target);
            freePool.get(attachmentCount).get(format).add(target);
        } else {
            usedMultisample.remove(target);
            freeMultisample.add(target);
        }
    }

    // Removes the target from the pool without returning it back into the pool.
    public void discard (FboTarget target) {
        // Unlike recycle, the target is not released, so its framebuffer and textures stay alive
        // and the caller must free them; the lookup rule of markFree applies.
        if (target == null) {
            return;
        }

        if (!target.isMultisampled()) {
            int attachmentCount = target.getAttachmentCount();
            PixelFormat format = target.getFormat();

            usedPool.get(attachmentCount).get(format).remove(target);
        } else {
            usedMultisample.remove(target);
        }

    }

    public int getPlaygroundWidth () {
        return playgroundWidth;
    }

    public int getPlaygroundHeight () {
        return playgroundHeight;
    }

    public float getDensity () {
        return density;
    }

    // Hands all pooled targets over as one resource and resets the pool.
    public ResourceBase collectResources () {
        // Every tracked target, free or in use, single or multisampled, gets its own FBOResource
        // and none is released here, so ownership of the GL objects moves to the returned
        // resource.
        CompoundResource resource = new CompoundResource();

        for (Map<PixelFormat, Set<FboTarget>> map : freePool.values()) {
            for (Set<FboTarget> set : map.values()) {
                addToResource(set, resource);
            }
        }

        for (Map<PixelFormat, Set<FboTarget>> map : usedPool.values()) {
            for (Set<FboTarget> set : map.values()) {
                addToResource(set, resource);
            }
        }

        addToResource(freeMultisample, resource);
        addToResource(usedMultisample, resource);

        // After clearing, the maps are re-seeded as in the constructor and the mode returns to
        // LAYER at the layer size, so the pool acts like a new one.
        freePool.clear();
        usedPool.clear();
        freeMultisample.clear();
        usedMultisample.clear();

        Map<PixelFormat, Set<FboTarget>> formatMap =
                new HashMap<PixelFormat, Set<FboTarget>>();

        formatMap.put(PixelFormat.RGBA, new HashSet<FboTarget>());

        freePool.put(1, formatMap);

        formatMap = new HashMap<PixelFormat, Set<FboTarget>>();

        formatMap.put(PixelFormat.RGBA, new HashSet<FboTarget>());

        usedPool.put(1, formatMap);

        targetMode = TargetMode.LAYER;
        currentWidth = layerWidth;
        currentHeight = layerHeight;

        return resource;
    }

    private void addToResource (Collection<FboTarget> srcCollection, CompoundResource destResource) {
        for (FboTarget t : srcCollection) {
            destResource.addResource(new FBOResource(t));
        }

    }

    /**
     * Emptying the set after release keeps released targets from being handed out again.
     */
    private void releaseAll (Set<FboTarget> targets) {
        for (FboTarget t : targets) {
            t.release();
        }

        targets.clear();
    }

    /**
     * Only free targets are released; targets in use stay valid for their holders and stay
     * tracked.
     */
    private void releaseAllPools () {
        for (Map<PixelFormat, Set<FboTarget>> map : freePool.values()) {
            for (Set<FboTarget> set : map.values()) {
                releaseAll(set);
            }
        }

        releaseAll(freeMultisample);
    }

    /**
     * The target is not tracked; it joins the pool only if later passed to markFree.
     */
    public FboTarget obtain () {
        return createTarget(PixelFormat.RGBA);
    }

    public FboTarget obtainSized (int width, int height) {
        return createTargetMs(width, height, false);
    }

    public FboTarget obtainPooled (int attachCount, PixelFormat pixelFormat) {
        FboTarget target;

        // Three cases: the count and format are both known, so a free target is reused or one is
        // built; the count is known but the format is new, so sets for it are added; or the count
        // is new, so both nested maps are created. For example, the first obtainPooled(2, RGBA)
        // takes the last branch and builds a two-attachment target at the current size. Every
        // branch ends by adding the target to the used set.
        if (freePool.containsKey(attachCount)) {
            Map<PixelFormat, Set<FboTarget>> formatMap = freePool.get(attachCount);

            if (formatMap.containsKey(pixelFormat)) {
                Set<FboTarget> targets = formatMap.get(pixelFormat);

                if (targets.isEmpty()) {
                    target = new FboTarget();

                    target.setupWithCount(currentWidth, currentHeight, pixelFormat, attachCount);
                } else {
                    target = targets.iterator().next();

                    targets.remove(target);
                }
            } else {
                formatMap.put(pixelFormat, new HashSet<FboTarget>());

                target = new FboTarget();
                target.setupWithCount(currentWidth, currentHeight, pixelFormat, attachCount);

                usedPool.get(attachCount).put(pixelFormat, new HashSet<FboTarget>());
            }
        } else {
            Map<PixelFormat, Set<FboTarget>> formatMap =
                    new HashMap<PixelFormat, Set<FboTarget>>();

            formatMap.put(pixelFormat, new HashSet<FboTarget>());

            freePool.put(attachCount, formatMap);

            formatMap = new HashMap<PixelFormat, Set<FboTarget>>();

            formatMap.put(pixelFormat, new HashSet<FboTarget>());

            usedPool.put(attachCount, formatMap);

            target = new FboTarget();
            target.setupWithCount(currentWidth, currentHeight, pixelFormat, attachCount);
        }

        usedPool.get(attachCount).get(pixelFormat).add(target);

        return target;
    }

    /**
     * This and the next two create methods build targets the pool never tracks, so the caller
     * releases them.
     */
    public FboTarget createTarget(PixelFormat pixelFormat) {
        FboTarget target = new FboTarget();

        target.setup(currentWidth, currentHeight, pixelFormat, false);

        return target;
    }

    public FboTarget createSizedTarget (int width, int height, PixelFormat pixelFormat) {
        FboTarget target = new FboTarget();

        target.setup(width, height, pixelFormat, false);

        return target;
    }

    public FboTarget createTargetMs(int width, int height, boolean multisample) {
        FboTarget target = new FboTarget();

        target.setupDefault(width, height, multisample);

        return target;
    }

    // Switches the size used for new targets to the given mode and releases the free targets.
    public void setTargetMode (TargetMode newMode) {
        // Setting the mode that is already active does nothing, so the free targets survive.
        if (targetMode != newMode) {
            targetMode = newMode;

            switch (targetMode) {
                case LAYER:
                    currentWidth = layerWidth;
                    currentHeight = layerHeight;
                    break;
                case PLAYGROUND:
                    currentWidth = playgroundWidth;
                    currentHeight = playgroundHeight;
                    break;
                case EFFECT_PREVIEW:
                    currentWidth = DisplayConstants.screenHalfWidth;
                    currentHeight = DisplayConstants.layerItemHalfHeight;
                    break;
                case LAYER_ICON:
                    currentWidth = currentHeight = DisplayConstants.layerIconSize;
                    break;
            }
            
            // Free targets were sized for the old mode, so releasing them makes later obtain calls
            // build new ones at the new size; targets in use keep their old size.
            releaseAllPools();
        }
    }

    public void recycle (FboTarget target) {
        // Untracks the target as discard does and then releases its GL objects, so it must not be
        // used afterwards.
        if (target == null) {
            return;
        }

        if (!target.isMultisampled()) {
            int attachmentCount = target.getAttachmentCount();
            PixelFormat format = target.getFormat();

            usedPool.get(attachmentCount).get(format).remove(target);
        } else {
            usedMultisample.remove(target);
        }

        target.release();
    }

    public TargetMode getTargetMode () {
        return targetMode;
    }

    public FboTarget obtainMultisampled () {
        // Works like obtainPooled on the separate multisampled sets; a new target is RGBA at the
        // current size with multisample buffers.
        FboTarget target;

        if (freeMultisample.isEmpty()) {
            target = new FboTarget();

            target.setupDefault(currentWidth, currentHeight, true);
        } else {
            target = freeMultisample.iterator().next();

            freeMultisample.remove(target);
        }

        usedMultisample.add(target);

        return target;
    }

    public FboTarget obtainLayerTarget () {
        // Uses the single-attachment RGBA sets seeded by the constructor, so the lookup never
        // returns null; new targets are single-sampled at the current size.
        Set<FboTarget> pool = freePool.get(1).get(PixelFormat.RGBA);

        FboTarget target;

        if (pool.isEmpty()) {
            target = new FboTarget();

            target.setupDefault(currentWidth, currentHeight, false);
        } else {
            target = pool.iterator().next();

            pool.remove(target);
        }

        usedPool.get(1).get(PixelFormat.RGBA).add(target);

        return target;
    }

    /**
     * Attachment count, then pixel format, to targets ready for reuse; obtainPooled adds a new
     * count key here and in usedPool together.
     */
    private Map<Integer,Map<PixelFormat,Set<FboTarget>>> freePool =
            new HashMap<Integer, Map<PixelFormat, Set<FboTarget>>>();

    private Map<Integer,Map<PixelFormat,Set<FboTarget>>> usedPool =
            new HashMap<Integer, Map<PixelFormat, Set<FboTarget>>>();

    /**
     * Multisampled targets are kept outside the nested maps and are not split by count or format.
     */
    private Set<FboTarget> freeMultisample =
            new HashSet<FboTarget>();

    private Set<FboTarget> usedMultisample =
            new HashSet<FboTarget>();

    private Map<Integer, Map<PixelFormat, Integer>> sizeFormatCounts
            = new HashMap<Integer, Map<PixelFormat, Integer>>();

    private TargetMode targetMode = TargetMode.LAYER;

    private ByteBuffer buffer;

    private int layerWidth, layerHeight;
    private int playgroundWidth, playgroundHeight;
    /**
     * Size given to each new target the pool builds from its mode; setSize, setTargetMode and
     * collectResources change it.
     */
    private int currentWidth, currentHeight;

    private float density;
}
