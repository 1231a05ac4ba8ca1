/*
 * A shared, stateless comparator that orders strings by String.compareTo.
 */
package com.norvero.shapicalx.discover;

import java.util.Comparator;

public final class StringComparator implements Comparator {

    public static final StringComparator INSTANCE = new StringComparator();

    private StringComparator() {}

    @Override
    public final int compare(Object o, Object o1) {
        // A non-String argument throws ClassCastException, and a null first argument throws
        // NullPointerException.
        return (((String) o).compareTo((String) o1));
    }

}
