package com.ibm.tspaces;

import java.io.Serializable;

/**
 * Stand-in for the tuple-space library's FieldPS: a Field for a serializable object (the code
 * nests FieldPS in FieldPS). It matches as a Field does.
 */
public class FieldPS extends Field {

    /** A formal field of the given type. */
    public FieldPS(Class<?> type) throws TupleSpaceException {
        super(type);
    }

    /** An actual field holding value, which must be serializable to travel to the server. */
    public FieldPS(Object value) throws TupleSpaceException {
        super(value);
        if (value != null && !(value instanceof Serializable)) {
            throw new TupleSpaceException("not serializable: " + value.getClass().getName());
        }
    }
}
