package com.norvero.shapicalx.serialization;

import java.io.InvalidObjectException;
import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Stands in the stream for a SerializableEntity (its writeReplace returns one): it keeps the
 * entity's class name and data map, and readResolve builds the entity again through that class's
 * (Map<String, Object>) constructor.
 */
public class SerializationProxy implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String className;
    private final HashMap<String, Object> data;

    public SerializationProxy(SerializableEntity entity) {
        className = entity.getClassName();
        data = entity.getData();
    }

    protected Object readResolve() throws ObjectStreamException {
        try {
            return Class.forName(className).getConstructor(Map.class).newInstance(data);
        } catch (ReflectiveOperationException e) {
            InvalidObjectException error = new InvalidObjectException("Cannot restore " + className);
            error.initCause(e);
            throw error;
        }
    }
}
