package com.ibm.tspaces;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the tuple-space library's SuperTuple: the fields of a tuple, an expiry time, and
 * the number the server gave the tuple when it was written (so delete finds that very tuple).
 */
public class SuperTuple implements Serializable {

    final List<Field> fields = new ArrayList<Field>();

    private long expire;

    private long id;

    public Field getField(int index) throws TupleSpaceException {
        if (index < 0 || index >= fields.size()) {
            throw new TupleSpaceException("no field " + index + " in " + this);
        }
        return fields.get(index);
    }

    /** The server removes the tuple ms milliseconds after it is written. */
    public void setExpire(long ms) {
        expire = ms;
    }

    /** Milliseconds to live once written; 0 for ever. For the stand-in's server. */
    public long getExpire() {
        return expire;
    }

    /** The number the server gave this tuple; 0 if never written. For the stand-in's server. */
    public long getId() {
        return id;
    }

    /** For the stand-in's server. */
    public void setId(long id) {
        this.id = id;
    }

    /**
     * This tuple as a template matches tuple: same number of fields, each field matching
     * (Field.matches); a template without fields matches every tuple. For the stand-in's server.
     */
    public boolean matches(SuperTuple tuple) {
        if (fields.isEmpty()) {
            return true;
        }
        if (fields.size() != tuple.fields.size()) {
            return false;
        }
        for (int i = 0; i < fields.size(); i++) {
            if (!fields.get(i).matches(tuple.fields.get(i))) {
                return false;
            }
        }
        return true;
    }

    public String toString() {
        return "Tuple" + fields;
    }
}
