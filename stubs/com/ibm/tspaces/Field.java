package com.ibm.tspaces;

import java.io.Serializable;

/**
 * Stand-in for the tuple-space library's Field: one field of a tuple. An actual field holds a
 * value; a formal field (made from a Class) holds only a type and, in a template, matches any
 * value of that type.
 */
public class Field implements Serializable {

    private final Class<?> type;
    private final Object value;
    private final boolean formal;

    /** A formal field of the given type. */
    public Field(Class<?> type) {
        this.type = type;
        this.value = null;
        this.formal = true;
    }

    /** An actual field holding value. */
    public Field(Object value) {
        this.type = value == null ? null : value.getClass();
        this.value = value;
        this.formal = false;
    }

    public Object getValue() {
        return value;
    }

    public boolean isFormal() {
        return formal;
    }

    public Class<?> getType() {
        return type;
    }

    /**
     * This field, in a template, matches field: an actual one an equal actual value; a formal
     * one a value of its type, or a formal field of its type.
     */
    boolean matches(Field field) {
        if (!formal) {
            return !field.formal && (value == null ? field.value == null : value.equals(field.value));
        }
        return field.formal ? type.isAssignableFrom(field.type) : type.isInstance(field.value);
    }

    public String toString() {
        return formal ? "<" + type.getName() + ">" : String.valueOf(value);
    }
}
