/*
 * Turns a stroke drawn in the scissors panel into a triangulated object in image coordinates,
 * stores it in the active ScissorsParams and updates the effect on the GL thread. showModel must
 * run first, because the other methods rely on screen and effectParams; setLayoutBounds supplies
 * cutRect, the panel origin used to map touch points. The view is told whether a selection exists
 * and is cleared when a stroke is rejected or reset.
 */
package com.norvero.shapicalx.scissors;

import android.graphics.RectF;
import android.os.Bundle;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.PlaygroundRenderer;
import com.norvero.shapicalx.data.Point2f;
import com.norvero.shapicalx.effects.effectParams.ScissorsParams;
import com.norvero.shapicalx.geometry.Point;
import com.norvero.shapicalx.geometry.Polygon;
import com.norvero.shapicalx.geometry.Triangulator;
import com.norvero.shapicalx.objects.BaseObject;
import com.norvero.shapicalx.messages.Message;
import com.norvero.shapicalx.ui.enums.ActionType;
import com.norvero.shapicalx.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ScissorsFragmentPresenterImpl implements ScissorsFragmentPresenter {

    private ScissorsFragmentView view;

    EditorController screen;

    private ScissorsParams effectParams;
    private RectF cutRect = new RectF();
    private Point2f point = new Point2f();

    /**
     * The result goes into the point field rather than a return value, so callers read point after
     * each call. Example: p (100,50), cutRect top-left (0,200), offset (40,100) and fitScale 0.5
     * give (60,150)/0.5 = (120,300); with canvas height 2000, y flips to 1700 because image rows
     * count from the bottom.
     */
    private void convertToImageCoords(Point2f p) {
        final PlaygroundRenderer r = screen.getRenderer();
        final Point2f offset = r.offset;
        final float imgScale = r.fitScale;
        point = new Point2f(p);
        point.add(cutRect.left, cutRect.top).sub(offset).div(imgScale);
        final int imgHeight = screen.getLayerManager().getCanvasHeight();
        point.y = imgHeight - point.y;
    }

    @Override
    public void onResetClick() {
        // Does nothing when no selection exists, so a repeated reset has no further effect.
        if (effectParams.getScissorsGObject() != null) {
            view.setHasSelection(false);
            view.resetScissors();
            effectParams.setScissorsGObject(null);
        }
    }

    @Override
    public void setLayoutBounds(int left, int top, int right, int bottom) {
        cutRect.set(left, top, right, bottom);
        // The same rect later offsets stroke points in convertToImageCoords.
        screen.onAction(ActionType.FIT_IMAGE_TO_RECT, cutRect, null);
    }

    @Override
    public void showModel(EditorController screen) {
        this.screen = screen;

        effectParams = (ScissorsParams) screen.getActiveEffectParams();
    }

    @Override
    public void attachView(ScissorsFragmentView view) {
        Preconditions.checkNotNull(view);
        this.view = view;
    }

    @Override
    public void onCutOutEnd(List<Point2f> scissorsPoints) {
        // A stroke of zero or one point is discarded in the same way as a failed one.
        if (scissorsPoints.size() >= 2) {
            ArrayList<Point> points = new ArrayList<>(scissorsPoints.size() + 1);
            for (Point2f p : scissorsPoints) {
                convertToImageCoords(p);
                points.add(new Point(point.x, point.y));
            }
            try {
                Polygon polygon = new Polygon(points);
                BaseObject gObject = Utils.trianglesListToGObject(Triangulator.triangulate(polygon));
                // The params are fetched from the controller again here instead of using the
                // cached effectParams field.
                ScissorsParams ep = (ScissorsParams) screen.getActiveEffectParams();
                ep.setScissorsGObject(gObject);
                screen.runOnGlThread(new ApplyScissorsRunnable(this, ep));
                view.setHasSelection(true);
            } catch (Exception e) {
                effectParams.setScissorsGObject(null);
                view.setHasSelection(false);
                view.resetScissors();
            }
        } else {
            effectParams.setScissorsGObject(null);
            view.setHasSelection(false);
            view.resetScissors();
        }
    }

    @Override
    public boolean onMessage(Message msg) {
        switch (msg.getType()) {
            case UPDATE_PANEL:
                onResetClick();
                // The reset runs first against the old params; the field is then reloaded because
                // the active effect params may have changed, e.g. after a layer change.
                effectParams = (ScissorsParams) screen.getActiveEffectParams();
                return true;
            default:
                return false;
        }
    }

    @Override
    public void setVisible(boolean visible) {

    }

    @Override
    public void setLoading(boolean loading) {

    }

    @Override
    public void restoreState(Bundle snapshot) {

    }

    @Override
    public int getHeight() {
        return 0;
    }

    @Override
    public Bundle getSnapshot() {
        return null;
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDestroy() {

    }
}
