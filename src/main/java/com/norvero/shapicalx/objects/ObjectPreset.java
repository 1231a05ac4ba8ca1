/*
 * Holds a serializable bundle of an effect name, its parameter map and preview image paths, plus
 * either an object id or a text entity. It also carries transient runtime state: a preset Uri, a
 * shared parameter map and a usage counter driven by use and unuse. Transient fields are skipped
 * by serialization, so after deserialization the Uri and shared parameters are null and the
 * counter is zero.
 */
package com.norvero.shapicalx.objects;

import android.net.Uri;

import com.norvero.shapicalx.effects.effectParams.EffectParamName;
import com.norvero.shapicalx.enums.EffectName;
import com.norvero.shapicalx.fontsAndText.data.TextEntity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Stores object's effect params and an optional link to the preset
 */

public class ObjectPreset implements Serializable {
    private EffectName _effectName;
    private HashMap<EffectParamName, Serializable> _effectParams;

    private transient Uri _presetUri;
    private String _effectPreviewPath, _shapePreviewPath;
    private TextEntity _textEntity;
    private transient Map<EffectParamName, Object> _sharedParams;
    private int _objectId;
    // Number of current users of the preset
    private transient int _usageCount = 0;

    public ObjectPreset(String shapePreviewPath, String effectPreviewPath, EffectName effectName,
                        HashMap<EffectParamName, Serializable> effectParams) {
        // -1 marks a preset with no object id; only the id constructor overwrites it.
        _objectId = -1;
        _shapePreviewPath = shapePreviewPath;
        _effectPreviewPath = effectPreviewPath;
        _effectName = effectName;
        // The map is stored by reference, so later changes made by the caller show through
        // getEffectParams.
        _effectParams = effectParams;
    }

    public ObjectPreset(int objectId, String shapePreviewPath, String effectPreviewPath, EffectName effectName,
                        HashMap<EffectParamName, Serializable> effectParams) {
        this(shapePreviewPath, effectPreviewPath, effectName, effectParams);
        _objectId = objectId;
    }

    public ObjectPreset(TextEntity textEntity, String shapePreviewPath, String effectPreviewPath, EffectName effectName,
                        HashMap<EffectParamName, Serializable> effectParams) {
        this(shapePreviewPath, effectPreviewPath, effectName, effectParams);
        _textEntity = textEntity;
    }

    public EffectName getEffectName() {
        return _effectName;
    }

    public HashMap<EffectParamName, Serializable> getEffectParams() {
        return _effectParams;
    }

    public Uri getEffectPreviewUri() {
        try {
            // Any NullPointerException from parsing, such as one from a null path, becomes a null
            // result instead of propagating.
            return Uri.parse(_effectPreviewPath);
        } catch (NullPointerException e) {
            return null;
        }
    }

    public String getEffectPreviewPath() {
        return _effectPreviewPath;
    }

    public int getObjectId() {
        return _objectId;
    }

    public Uri getPresetUri() {
        return _presetUri;
    }

    public String getShapePreviewPath() {
        return _shapePreviewPath;
    }

    public Uri getShapePreviewUri() {
        try {
            return Uri.parse(_shapePreviewPath);
        } catch (NullPointerException e) {
            return null;
        }
    }

    public Map<EffectParamName, Object> getSharedParams() {
        return _sharedParams;
    }

    public TextEntity getTextEntity() {
        return _textEntity;
    }

    public int getUsageCount() {
        return _usageCount;
    }

    public void setPresetUri(Uri presetUri) {
        _presetUri = presetUri;
    }

    public void setSharedParams(Map<EffectParamName, Object> sharedParams) {
        _sharedParams = sharedParams;
    }

    public void unuse() {
        // The count is not clamped, so each unuse must pair with an earlier use to keep it
        // non-negative.
        _usageCount--;
    }

    public void use() {
        _usageCount++;
    }


}
