/*
 * Exposes a class name and a string-keyed data map.
 */
package com.norvero.shapicalx.serialization;

import java.util.HashMap;

public interface SerializableEntity {
    String getClassName();
    HashMap<String,Object> getData();
}
