/*
 * Stores movable position state: offsets x and y, scale s and rotation r, plus tilt angles rx and
 * ry whose sign factors track which side of 90 degrees each tilt is on. Gestures change it through
 * translate, scale, scaleTranslation and the two rotate overloads. Planar rotation snaps to
 * multiples of 45 degrees and can buzz the vibrator once per snap, using transient flags that
 * setVibrateOnStick arms. Undo state leaves as a PositionSnapshot and returns through
 * set(PositionSnapshot), while persistence pairs getData with the Map constructor and writeReplace
 * with a SerializationProxy.
 */
package com.norvero.shapicalx.data;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

import com.norvero.shapicalx.history.interfaces.SnapshotHolder;
import com.norvero.shapicalx.history.snapshots.PositionSnapshot;
import com.norvero.shapicalx.serialization.SerializableEntity;
import com.norvero.shapicalx.serialization.SerializationProxy;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class Position implements Serializable, SnapshotHolder<PositionSnapshot>, SerializableEntity {

    private static final String X = "x";
    private static final String Y = "y";
    private static final String S = "s";
    private static final String R = "r";
    private static final String RX = "rx";
    private static final String RY = "ry";
    private static final String X_90_COUNT = "x90Count";
    private static final String Y_90_COUNT = "y90Count";
    private static final String X_FACTOR = "xFactor";
    private static final String Y_FACTOR = "yFactor";
    private static final long serialVersionUID = 7510670196748723282L;

    public float x = 0.0F;
    public float y = 0.0F;
    public float s = 1.0F;
    public float r = 0.0F;
    public float rx = 0.0F;
    public float ry = 0.0F;
    /**
     * These hold |(int)rx/90| and |(int)ry/90| as last seen by rotate(float, float), so a change
     * in value marks a 90 degree crossing.
     */
    public int x90Count = 0;
    public int y90Count = 0;
    /**
     * rotate only multiplies these by -1, so from their start of 1 they stay 1 or -1; yFactor
     * flips on rx crossings and xFactor on ry crossings.
     */
    public float xFactor = 1.0F;
    public float yFactor = 1.0F;

    /**
     * Starts true, so an angle already in a snap band does not buzz until it has left the band
     * once; stickTo45 clears it outside the band and vibrate sets it after buzzing, which gives
     * one buzz per entry.
     */
    private transient boolean _sticked = true;
    private transient boolean _vibrate = false;
    /**
     * The vibrator stays null until setVibrateOnStick is called with true.
     */
    private transient Vibrator _vibrator;

    public Position() {
    }

    public Position(float x, float y, float s) {
        this.x = x;
        this.y = y;
        this.s = s;
    }

    public Position(Position other) {
        this.x = other.x;
        this.y = other.y;
        this.s = other.s;
        this.r = other.r;
        this.rx = other.rx;
        this.ry = other.ry;
        this.x90Count = other.x90Count;
        this.y90Count = other.y90Count;
        this.xFactor = other.xFactor;
        this.yFactor = other.yFactor;
    }

    /**
     * Values must be boxed Floats, except the two counts, which must be Integers, matching what
     * getData stores.
     */
    public Position(Map<String, Object> input) {
        x = (float) input.get(X);
        y = (float) input.get(Y);
        s = (float) input.get(S);
        r = (float) input.get(R);
        rx = (float) input.get(RX);
        ry = (float) input.get(RY);
        x90Count = (int) input.get(X_90_COUNT);
        y90Count = (int) input.get(Y_90_COUNT);
        xFactor = (float) input.get(X_FACTOR);
        yFactor = (float) input.get(Y_FACTOR);
    }

    // Snaps the angle to the nearest multiple of 45 degrees when it is within 1 degree of it
    private float stickTo45(float angle) {
        // Java's % keeps the sign of the dividend, hence abs and signum: -90.7 gives diff 0.7 and
        // sign -1, so the second branch returns -90.0; 44.5 gives diff 44.5 and is raised by 0.5
        // to 45.0.
        float diff = Math.abs(angle % 45.0F);
        float sign = Math.signum(angle);
        float sticked;
        if (diff >= 44.0F) {
            sticked = angle + (45.0F - diff) * sign;
            vibrate();
        } else if (diff <= 1.0F) {
            sticked = angle - diff * sign;
            vibrate();
        } else {
            sticked = angle;
            // Leaving the band re-arms vibrate for the next snap.
            _sticked = false;
        }
        return sticked;
    }

    @Override
    public String getClassName() {
        return Position.class.getName();
    }

    @Override
    public HashMap<String, Object> getData() {
        HashMap<String, Object> data = new HashMap<>();
        data.put(X, x);
        data.put(Y, y);
        data.put(S, s);
        data.put(R, r);
        data.put(RX, rx);
        data.put(RY, ry);
        data.put(X_90_COUNT, x90Count);
        data.put(Y_90_COUNT, y90Count);
        data.put(X_FACTOR, xFactor);
        data.put(Y_FACTOR, yFactor);
        return data;
    }

    @Override
    public PositionSnapshot getSnapshot() {
        return new PositionSnapshot(this);
    }

    /**
     * Only x, y, s and r are reset; the tilt angles, counts and factors keep their values.
     */
    public void reset() {
        this.x = 0.0F;
        this.y = 0.0F;
        this.s = 1.0F;
        this.r = 0.0F;
    }

    /**
     * Only one 360 correction is applied, so r ends within [-180, 180] only when r plus angle lies
     * between -540 and 540.
     */
    public void rotate(float angle) {
        r += angle;
        if (r < -180.0F) {
            r += 360.0F;
        }
        if (r > 180.0F) {
            r -= 360.0F;
        }

        // Snapping runs after wrapping, so the band check sees the wrapped angle; for example 180
        // gives diff 0 and snaps.
        r = stickTo45(r);
    }

    /**
     * Tilt angles wrap like r but are never snapped to 45 degrees.
     */
    public void rotate(float angleX, float angleY) {
        ry += angleY;
        if (ry < -180.0F) {
            ry += 360.0F;
        }
        if (ry > 180.0F) {
            ry -= 360.0F;
        }

        rx += angleX;
        if (rx < -180.0F) {
            rx += 360.0F;
        }
        if (rx > 180.0F) {
            rx -= 360.0F;
        }

        // Crossing a 90 degree boundary around one axis mirrors the other axis
        if (Math.abs((int) rx / 90) != x90Count) {
            x90Count = Math.abs((int) rx / 90);
            yFactor *= -1;
        }

        if (Math.abs((int) ry / 90) != y90Count) {
            y90Count = Math.abs((int) ry / 90);
            xFactor *= -1;
        }
    }

    /**
     * Returns this so calls can be chained; x and y only scale through scaleTranslation.
     */
    public Position scale(float scaleFactor) {
        this.s *= scaleFactor;
        return this;
    }

    public Position scaleTranslation(float scaleFactor) {
        this.x *= scaleFactor;
        this.y *= scaleFactor;
        return this;
    }

    public void set(float x, float y, float s) {
        this.x = x;
        this.y = y;
        this.s = s;
    }

    public void set(float x, float y, float s, float r) {
        this.x = x;
        this.y = y;
        this.s = s;
        this.r = r;
    }

    public void set(Position position) {
        // A null argument leaves every field unchanged, and the same holds for a null snapshot
        // below.
        if (position == null) {
            return;
        }
        this.x = position.x;
        this.y = position.y;
        this.s = position.s;
        this.r = position.r;
        this.rx = position.rx;
        this.ry = position.ry;
        this.x90Count = position.x90Count;
        this.y90Count = position.y90Count;
        this.xFactor = position.xFactor;
        this.yFactor = position.yFactor;
    }

    public void set(PositionSnapshot snapshot) {
        if (snapshot == null) {
            return;
        }
        this.x = snapshot.getX();
        this.y = snapshot.getY();
        this.s = snapshot.getScale();
        this.r = snapshot.getRotation();
        this.rx = snapshot.getRx();
        this.ry = snapshot.getRy();
        this.xFactor = snapshot.getXFactor();
        this.yFactor = snapshot.getYFactor();
        this.x90Count = snapshot.getX90Count();
        this.y90Count = snapshot.getY90Count();
    }

    /**
     * The context is only read when value is true; false drops the vibrator reference.
     */
    public void setVibrateOnStick(Context context, boolean value) {
        _vibrate = value;
        _vibrator = value ? (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE) : null;
    }

    public Position translate(float deltaX, float deltaY) {
        this.x += deltaX;
        this.y += deltaY;
        return this;
    }

    public void vibrate() {
        // Runs only when enabled and re-armed; on API 26 and later it is a 50 ms one-shot at
        // default amplitude, and older devices use the pattern form, which waits 100 ms and then
        // vibrates 15 ms, with -1 meaning no repeat.
        if (_vibrate && !_sticked) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                _vibrator.vibrate(VibrationEffect.createOneShot(50, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                _vibrator.vibrate(new long[]{100,15}, -1);
            }
            _sticked = true;
        }
    }

    protected Object writeReplace() {
        return new SerializationProxy(this);
    }
}
