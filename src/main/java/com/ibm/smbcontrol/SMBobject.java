package com.ibm.smbcontrol;

import java.io.Serializable;

/**
 * This class wraps an object and allows the caller to set
 * and retrieve an object ID for that object.
 */
public class SMBobject implements Serializable {

    public final static String ID_CONSOLE = "console";

    private String m_objectID;
    private Object m_dataObject;

    public SMBobject ( String id, Object data ) {
        setID( id );
        setObject( data );
    }

    public void setID ( String id ) {
        // The ID is copied, and a null id throws NullPointerException.
        m_objectID = new String( id );
    }
  
    public String getID() {
        return new String( m_objectID );
    }

    public void setObject ( Object data ) {
        // Stored by reference, not copied.
        m_dataObject = data;
    }

    public Object getObject() {
        return m_dataObject;
    }

    public String toString()
    {
        // Format "id,object", using the object's own toString().
        return getID() + "," + getObject();
    }
}
