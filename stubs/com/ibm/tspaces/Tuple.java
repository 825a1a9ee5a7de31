package com.ibm.tspaces;

/**
 * Stand-in for the tuple-space library's Tuple. Values that are not a Field (a String, a Long)
 * become actual fields.
 */
public class Tuple extends SuperTuple {

    public Tuple() {
    }

    public Tuple(Object... values) {
        for (Object value : values) {
            add(value);
        }
    }

    public void add(Object value) {
        fields.add(value instanceof Field ? (Field) value : new Field(value));
    }

    public void add(long value) {
        add(Long.valueOf(value));
    }
}
