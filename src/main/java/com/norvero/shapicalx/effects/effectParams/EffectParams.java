/*
 * Stores an effect's parameters as a map from EffectParamName to loosely typed values, each
 * checked against the data type its name declares. Writes go through setParam, which rejects a
 * value whose exact class differs from that type. The typed getters run checkType and turn any
 * failure, including a missing entry, into a default value. getParams and copy hand out copies of
 * Copyable values and of ArrayList or LinkedList values. getSnapshot captures whatever
 * collectParams returns, and subclasses override that method to choose what a copy or snapshot
 * keeps.
 */
package com.norvero.shapicalx.effects.effectParams;

import android.util.Pair;

import com.norvero.shapicalx.data.HSL;
import com.norvero.shapicalx.data.Point2f;
import com.norvero.shapicalx.data.RGB;
import com.norvero.shapicalx.data.RGBA;
import com.norvero.shapicalx.enums.EffectName;
import com.norvero.shapicalx.history.interfaces.SnapshotHolder;
import com.norvero.shapicalx.history.snapshots.EffectParamsSnapshot;
import com.norvero.shapicalx.interfaces.Copyable;
import com.norvero.shapicalx.resources.base.CompoundResource;
import com.norvero.shapicalx.resources.base.contexts.ResourceGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class EffectParams
        implements Copyable<EffectParams>, ResourceGroup<CompoundResource>, SnapshotHolder<EffectParamsSnapshot> {

    /**
     * Parameter values by name; may hold Boolean, RGB, HSL, Float, Integer, Long,
     * enums, Point2f, resources or lists.
     */
    protected Map<EffectParamName, Object> params = new HashMap<>();
    /**
     * Set only by freeze and read only by isFrozen in this class; setParam does not look at it.
     */
    private boolean frozen = false;

    public EffectParams() {
    }

    /**
     * Each entry passes through setParam, so the same type check applies. A null map leaves the
     * instance empty.
     */
    public EffectParams(Map<EffectParamName, ? extends Object> params) {
        if (params != null) {
            for (Map.Entry<EffectParamName, ? extends Object> entry : params.entrySet())
                setParam(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Copies a list element by element, copying Copyable elements and sharing the rest. Only
     * ArrayList and LinkedList are recognized; any other List implementation yields null instead
     * of a copy.
     */
    private List<Object> copyList(List<Object> list) {
        List<Object> result = null;
        if (list instanceof ArrayList)
            result = new ArrayList<>();
        else if (list instanceof LinkedList)
            result = new LinkedList<>();

        if (result == null)
            return null;

        for (Object obj : list) {
            if (obj instanceof Copyable) {
                result.add(((Copyable<?>) obj).copy());
            } else {
                result.add(obj);
            }
        }
        return result;
    }

    /**
     * Compares class objects by identity, so a subclass of requiredType fails too. The getters
     * catch the exception and return their default.
     */
    private void checkType(EffectParamName key, Class<?> requiredType) {
        if (key.getDataType() != requiredType)
            throw new IllegalArgumentException("Parameter " + key.toString() +
                    " has type " + key.getDataType().getName() +
                    " not " + requiredType.getName());
    }

    /**
     * Returns an EffectParams object with all the parameters copied from this instance.
     * @return The new EffectParams object.
     */
    @Override
    public EffectParams copy() {
        // The copied values go back through the constructor, so each one is type-checked again.
        Map<EffectParamName, ? extends Object> params = this.params;
        return new EffectParams(getParams(params.keySet()));
    }

    /**
     * Returns copies of all parameters.
     */
    public Map<EffectParamName, Object> getParams() {
        return getParams(params.keySet());
    }

    /**
     * Gets the parameters named in keys; copyable values and lists are copied.
     * @param keys - The names of the parameters you want.
     * @return The map of required parameters, or null if keys is null.
     */
    public Map<EffectParamName, Object> getParams(Collection<EffectParamName> keys) {
        if (keys == null)
            return null;
        Map<EffectParamName, Object> result = new HashMap<>();
        // A key with no stored entry is still put in the result, mapped to null.
        for (EffectParamName key : keys) {
            Object param = params.get(key);
            if (param instanceof Copyable) {
                result.put(key, ((Copyable<?>) param).copy());
            } else if (param instanceof List) {
                result.put(key, copyList((List<Object>) param));
            } else {
                result.put(key, param);
            }
        }
        return result;
    }

    public void setParam(Pair<EffectParamName, Object> param) {
        setParam(param.first, param.second);
    }

    public void setParam(EffectParamName key, Object value) {
        // The value's exact class must match: for a Float key, an Integer 5 throws. Null values,
        // and keys whose data type is null, skip the check.
        if (value != null && key.getDataType() != null && value.getClass() != key.getDataType())
            throw new IllegalArgumentException(key.toString() + ": expected " +
                    key.getDataType().getName() + " or  null");

        params.put(key, value);
    }

    public void setParams(Map<EffectParamName, Object> params) {
        if (params != null) {
            for (Map.Entry<EffectParamName, Object> entry : params.entrySet())
                setParam(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Also true for a key that is stored with a null value.
     */
    public boolean hasParam(EffectParamName key) {
        return params.containsKey(key);
    }

    /**
     * Subclasses override this to name their effect; the base class reports NONE.
     */
    public EffectName getEffectName() {
        return EffectName.NONE;
    }

    public Object getParam(EffectParamName key) {
        return params.get(key);
    }

    /**
     * Collects all parameters of the effect.
     * @return The map of all the parameters.
     */
    protected Map<EffectParamName, Object> collectParams() {
        // The base class returns an empty map, so the snapshot of a plain EffectParams holds no
        // parameters.
        return new HashMap<>();
    }

    public boolean getBoolean(EffectParamName key) {
        // A missing or null value throws NullPointerException when it is unboxed, and that is
        // caught, so absent keys read as false. getFloat, getInt and getLong return 0 the same
        // way.
        try {
            checkType(key, Boolean.class);
            return (Boolean) params.get(key);
        } catch (Exception e) {
            return false;
        }
    }

    public float getFloat(EffectParamName key) {
        try {
            checkType(key, Float.class);
            return (Float) params.get(key);
        } catch (Exception e) {
            return 0;
        }
    }

    public HSL getHSL(EffectParamName key) {
        try {
            checkType(key, HSL.class);
            return (HSL) params.get(key);
        } catch (Exception e) {
            return null;
        }
    }

    public int getInt(EffectParamName key) {
        try {
            checkType(key, Integer.class);
            return (Integer) params.get(key);
        } catch (Exception e) {
            return 0;
        }
    }

    public List<Object> getList(EffectParamName key) {
        // There is no checkType here. A non-List value fails the cast and returns null, and the
        // element type is not checked.
        try {
            return (List<Object>) params.get(key);
        } catch (Exception e) {
            return null;
        }
    }

    public long getLong(EffectParamName key) {
        try {
            checkType(key,Long.class);
            return (Long) params.get(key);
        } catch (Exception e) {
            return 0L;
        }
    }

    public Point2f getPoint2f(EffectParamName key) {
        try {
            checkType(key,Point2f.class);
            return (Point2f) params.get(key);
        } catch (Exception e) {
            return null;
        }
    }

    public RGB getRGB(EffectParamName key) {
        try {
            checkType(key,RGB.class);
            return (RGB) params.get(key);
        } catch (Exception e) {
            return null;
        }
    }

    public RGBA getRGBA(EffectParamName key) {
        try {
            checkType(key,RGBA.class);
            return (RGBA) params.get(key);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The base class returns null; subclasses override this to group the resources they hold.
     */
    public CompoundResource getResource() {
        return null;
    }

    /**
     * Marks this EffectParams object as frozen.
     */
    public void freeze() {
        frozen = true;
    }

    public boolean isFrozen() {
        return frozen;
    }

    /**
     * Built from collectParams, so it holds exactly what the subclass chooses to keep.
     */
    public EffectParamsSnapshot getSnapshot() {
        return new EffectParamsSnapshot(collectParams());
    }
}
