/*
 * Turns canvas touches into chained line segments in a centred, normalised space, and sends each
 * change to the playground through host.onAction. startPoint is the fixed end of the next segment
 * and endPoint is the end being dragged. A gesture runs in order: touch down opens a segment if a
 * start exists, drag replaces its last point with optional 45-degree snapping, and touch up
 * commits it so its end becomes the next start. showModel must run before onCreate or any touch,
 * and attachView before onCreate or any message, because those methods use host, panel,
 * preferences and view.
 */
package com.norvero.shapicalx.editor.presenters;

import android.graphics.RectF;
import android.os.Bundle;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.AppSettings;
import com.norvero.shapicalx.BillingManager;
import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.data.Point2f;
import com.norvero.shapicalx.data.Segment;
import com.norvero.shapicalx.data.TransformMatrix;
import com.norvero.shapicalx.enums.PointStyle;
import com.norvero.shapicalx.panels.NavigationState;
import com.norvero.shapicalx.editor.contracts.DrawingPresenter;
import com.norvero.shapicalx.editor.contracts.DrawingView;
import com.norvero.shapicalx.customlines.messages.DrawRectChangedMessage;
import com.norvero.shapicalx.customlines.messages.NewSegmentMessage;
import com.norvero.shapicalx.customlines.messages.PointStyleMessage;
import com.norvero.shapicalx.customlines.messages.ReplaceLastPointMessage;
import com.norvero.shapicalx.customlines.messages.SetNewLastPointMessage;
import com.norvero.shapicalx.customlines.messages.UpdateEndPointMessage;
import com.norvero.shapicalx.messages.Message;
import com.norvero.shapicalx.messages.SignalMessage;
import com.norvero.shapicalx.ui.enums.ActionType;
import com.norvero.shapicalx.ui.enums.MsgType;
import com.norvero.shapicalx.ui.enums.PanelName;
import com.norvero.shapicalx.ui.enums.PanelType;
import com.norvero.shapicalx.utils.Utils;

public class CanvasPresenter implements DrawingPresenter {

    private DrawingView view;
    private NavigationState panel;
    private BillingManager billing;
    private AppSettings preferences;
    private EditorController host;
    /**
     * onCreate pushes this default to the view. CHANGE_POINT_STYLE messages go straight to the
     * view and leave this field unchanged.
     */
    private PointStyle pointStyle = PointStyle.DOT;
    /**
     * Holds the drawing square relative to the parent's top-left corner, set by onBoundsChanged.
     * normalize divides by its width and height.
     */
    private RectF bounds = new RectF();

    /**
     * A null startPoint means no path has begun. endPoint is set on a touch down that has a start,
     * and cleared on touch up.
     */
    private Point2f startPoint, endPoint;
    /**
     * A scratch segment reused by updateSnapping just to measure the angle of startPoint to
     * endPoint.
     */
    private Segment segment = new Segment(null, null);
    private TransformMatrix transform = TransformMatrix.createIdentity();
    /**
     * True while endPoint sits on a snapped angle; onTouchDrag uses it to hold the snap against
     * small movements.
     */
    private boolean snapActive = false;

    // Rotates the end point onto the nearest multiple of 45 degrees when the segment is within 1 degree of it.
    private void updateSnapping() {
        segment.p1 = startPoint;
        segment.p2 = endPoint;
        // Java's % keeps the sign of the angle, so sgn takes the rotation direction before abs
        // drops it. For example, an angle of 90.6 gives diff 0.6 and a rotation of -0.6, landing
        // on 90; an angle of 44.5 gives diff 44.5 and a rotation of 0.5, landing on 45.
        float diff = segment.vector().angle() % 45;
        float sgn = -Math.signum(diff);
        diff = Math.abs(diff);
        if (diff >= 44 || diff <= 1) {
            float requiredAngle = diff >= 44 ? diff - 45 : diff;
            // Translating to startPoint, rotating about the z axis and translating back makes the
            // rotation pivot on startPoint, so only endPoint moves and the segment length is kept.
            // For an angle of -90.6, diff is -0.6 and sgn is +1, so the rotation is 0.6 and the
            // segment lands on -90.
            transform.reset();
            transform.translate(startPoint.x, startPoint.y, 0);
            transform.rotate(sgn * requiredAngle, 0, 0, 1);
            transform.translate(-startPoint.x, -startPoint.y, 0);
            transform.transform(endPoint);
            snapActive = true;
        } else {
            snapActive = false;
        }
    }

    // Maps view coordinates to a centered space scaled by the aspect ratio of the bounds.
    private Point2f normalize(float sx, float sy) {
        // Touches outside the square are clamped to its edge first, so the result never leaves the
        // centred range.
        float rx = Utils.clamp(sx, 0, bounds.width());
        float ry = Utils.clamp(sy, 0, bounds.height());
        float w = bounds.width();
        float h = bounds.height();
        // Example on a 400 by 400 square: both factors are 1, and a touch at (100, 100) gives x =
        // 100/400 - 0.5 = -0.25 and y = (400 - 100)/400 - 0.5 = 0.25. The y axis is flipped so
        // that up is positive.
        float resX = w > h ? 1 : w / h;
        float resY = w < h ? 1 : h / w;
        return new Point2f(
                resX * (rx / w - 0.5f),
                resY * ((h - ry) / h - 0.5f)
        );
    }

    @Override
    public void onTouchCancel() {
        // Cancel only re-enables the panel; the start point and any tentative end point are kept.
        panel.setEnabled(true);
    }

    @Override
    public void onTouchStart(float x, float y) {
        if (preferences.getBoolean("showCustomGraphicsTips"))
            host.onAction(ActionType.MSG_TO_PANEL, PanelType.BOTTOM,
                    new SignalMessage(MsgType.HIDE_TIPS));
        // On the first touch of a path there is no start, so nothing is sent here; the start is
        // placed on touch up instead. Later touches make the down point the tentative end of a new
        // segment.
        if (startPoint != null) {
            endPoint = normalize(x, y);
            host.onAction(ActionType.MSG_TO_PLAYGROUND,
                    new NewSegmentMessage(startPoint, endPoint), null);
        }
        snapActive = false;
        // The panel stays disabled for the whole gesture and is enabled again by onTouchUp or
        // onTouchCancel.
        panel.setEnabled(false);
    }

    // Fits a centered square into the new bounds.
    @Override
    public void onBoundsChanged(int l, int t, int r, int b) {
        // Example with l=100, t=0, r=1100, b=600: w=1000 and size=600, so cl=100+200=300, cr=900,
        // ct=0, cb=600. bounds becomes (200, 0, 800, 600). Integer division drops half a pixel
        // when w-size is odd.
        int w = r-l, h = b-t;
        int size = w > h ? h : w;
        int cl, cr, ct, cb;
        if (w > h) {
            cl = l + (w - size) / 2;
            cr = cl + size;
            ct = t;
            cb = b;
        } else {
            ct = t + (h - size) / 2;
            cb = ct + size;
            cl = l;
            cr = r;
        }

        RectF controlRect = new RectF(cl, ct, cr, cb);
        // The view receives the square relative to the parent, while the playground receives
        // controlRect in the parent's absolute coordinates.
        bounds.set(cl - l, ct - t, cr - l, cb - t);
        view.setBounds(bounds);
        host.onAction(ActionType.MSG_TO_PLAYGROUND,
                new DrawRectChangedMessage(controlRect, PanelName.CP_CUSTOM_LINES), null);
    }

    @Override
    public void restoreState(Bundle bundle) {
    }

    @Override
    public void showModel(EditorController c) {
        host = c;
        billing = host.getProjectStore();
        panel = host.getScreenRouter();
        preferences = host.getPreferences();
    }

    @Override
    public void attachView(DrawingView view) {
        this.view = Preconditions.checkNotNull(view);
    }

    @Override
    public void setLoading(boolean loading) {
    }

    @Override
    public boolean onMessage(Message message) {
        switch (message.getType()) {
            case RESET_SEGMENTS:
            case START_NEW_PATH:
                // Clearing the start makes the next touch up begin a fresh path instead of
                // chaining from the previous end.
                startPoint = null;
                view.setSegment(null, null);
                view.redraw();
                break;
            case CHANGE_POINT_STYLE:
                // This local shadows the field, so the field keeps its earlier value.
                PointStyle pointStyle = ((PointStyleMessage) message).getPointStyle();
                view.setPointStyle(pointStyle);
                break;
            case UPDATE_END_POINT:
                Point2f endPoint = ((UpdateEndPointMessage) message).getPoint();
                view.setLastPoint(endPoint);
                break;
            case SET_NEW_LAST_POINT:
                // The start point is taken from the message, and the canvas shows it alone until
                // the next segment is drawn.
                startPoint = ((SetNewLastPointMessage) message).getPoint();
                view.setSegment(startPoint, null);
                view.redraw();
                break;
            default:
                // Returning false reports the message as not handled by this presenter.
                return false;
        }
        return true;
    }

    @Override
    public void onTouchUp(float x, float y) {
        panel.setEnabled(true);
        // The first lift of a path places the start where the finger rose. After that, the end of
        // the committed segment becomes the next start, which chains segments together.
        if (startPoint == null) {
            startPoint = normalize(x, y);
            view.setStartPoint(startPoint);
        } else {
            startPoint = endPoint;
        }
        view.setLastPoint(null);
        view.redraw();
        host.onAction(ActionType.MSG_TO_PLAYGROUND,
                new SignalMessage(MsgType.BUILD_TRIANGLES), null);
        // With endPoint null, onTouchDrag ignores moves until a touch down sets it again.
        endPoint = null;
        snapActive = false;
    }

    @Override
    public void setVisible(boolean enabled) {
        view.setEnabled(enabled);
    }

    @Override
    public void onTouchDrag(float x, float y) {
        Point2f previous = endPoint;
        if (previous != null) {
            endPoint = normalize(x, y);
            // While snapped, small movements keep the snapped end point.
            if (snapActive) {
                float dst = previous.distance(endPoint);
                // The threshold is scaled to the square, so it is about 50 view pixels; on a
                // 500-pixel square it is 0.1 in normalised units, where 1 spans the square.
                if (dst < 50f / Math.max(bounds.width(), bounds.height())) {
                    endPoint = previous;
                    return;
                }
            }
            // The flag is cleared first so that it stays true only if updateSnapping snaps this
            // new position.
            snapActive = false;
            updateSnapping();
            host.onAction(ActionType.MSG_TO_PLAYGROUND,
                    new ReplaceLastPointMessage(endPoint), null);
        }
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
        view.setPointStyle(pointStyle);
        // The point radius comes from the host's maximum scale each time the presenter is created.
        view.setPointRadius(host.getMaxScale());
    }

    @Override
    public void onDestroy() {
    }


}
