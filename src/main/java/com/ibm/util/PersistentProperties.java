/*
 * Extends Properties with a file name per instance, an optional chained defaults instance, change
 * events and trimmed reads. The defaults object is both the Properties fallback table and a file
 * of its own. So load and save first handle this instance's file and then recurse down the
 * defaults chain. Each put fires a property-change event to the registered listeners. getProperty
 * returns values with surrounding whitespace removed.
 */
package com.ibm.util;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public class PersistentProperties extends Properties {
    /**
     * Saving props also rewrites test.defaults through the chain, and the reload builds a fresh
     * defaults instance from its file name, so both listings show what was read back from disk.
     */
    public static void main(String[] arg) throws Exception {
        PersistentProperties defaults = new PersistentProperties("test.defaults");
        defaults.put("one", "1"); 
        defaults.put("two", "2");
        defaults.put("three", "3");
        PersistentProperties props = new PersistentProperties("test.props", defaults);
        props.put("one", "1 it is");
        props.put("two", "2 it is");
        props.save();
        props = new PersistentProperties("test.props", "test.defaults");
        props.load();
        props.list(System.out);
        props.getDefaults().list(System.out);
    }

    public static String DEFAULT_HEADER = "Persistent Properties";

    protected String m_fileName;
    protected PersistentProperties m_defaults = null;
    protected PropertyChangeSupport m_propertyChangeSupport = new PropertyChangeSupport(this);

    public PersistentProperties(String fileName) {
        m_fileName = fileName;
    }

    public PersistentProperties(String fileName, String defaultFileName) {
        // The defaults instance is created with only its file name, and its contents stay empty
        // until load() reads them.
        this(fileName, new PersistentProperties(defaultFileName));
    }

    public PersistentProperties(String fileName, PersistentProperties defaults) {
        // Passing defaults to super makes lookups that miss here fall back to that instance.
        super(defaults);
        m_fileName = fileName;
        m_defaults = defaults;
    }
    
    public void addPropertyChangeListener(PropertyChangeListener l) {
        m_propertyChangeSupport.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        m_propertyChangeSupport.removePropertyChangeListener(l);
    }

    public synchronized Object put(Object key, Object value) {
        Object oldValue = null;
        // For a new key oldValue stays null, so listeners see null changing to the value;
        // PropertyChangeSupport sends nothing when old and new are equal and non-null.
        if (containsKey(key))
            oldValue = get(key);
        Object retValue = super.put(key, value);
        m_propertyChangeSupport.firePropertyChange(key.toString(), oldValue, value);
        return retValue;
    }

    public void load() throws IOException {
        FileInputStream in = new FileInputStream(m_fileName);
        try {
            load(in);
        } finally {
            in.close();
        }
        // The defaults are loaded only after this file has been read, so a missing defaults file
        // throws after this instance is already filled.
        if (m_defaults != null)   
            m_defaults.load();
    }

    public void save() throws IOException {
        save(DEFAULT_HEADER);
    }

    public void save(String header) throws IOException {
        FileOutputStream out = new FileOutputStream(m_fileName);
        try {
            save(out, header);
        } finally {
            out.close();
        }
        if (m_defaults != null)   
            m_defaults.save();
    }

    public String getProperty(String key) {
        String szValue = super.getProperty( key );
        if( szValue != null ) {
            szValue = szValue.trim();
        }
        return( szValue );
    }

    public String getProperty(String key,String defaultValue) {
        // The fallback value is trimmed as well, so a key missing from the whole chain with
        // default " x " returns "x".
        String szValue = super.getProperty( key,defaultValue );
        if( szValue != null ) {
            szValue = szValue.trim();
        }
        return( szValue );
    }
    public PersistentProperties getDefaults() {
        return m_defaults;
    }

}
