/*
 * Holds a file's name, CRC and size as plain strings with getters and setters; values are stored
 * as given, without parsing or checks, and toString returns the name, so it yields null until a
 * name is set.
 */
package com.ibm.uc.xml;

public class FileAttributes
{
    private String m_Name = null;
    private String m_crc = null;
    private String m_Size = null;                        

    public String toString()
    {
        return getName();
    }
    
    //Constructors
    public FileAttributes()
    {
    	//Do nothing
    }

    public FileAttributes (String name, String crc, String size)
    {
        setName(name);
        setCRC(crc);
        setSize(size);
    }
    
    //Setters    
    public void setName(String name)
    {
        this.m_Name = name;
    }
    public void setCRC (String crc)
    {
        this.m_crc = crc;
    }
    
    public void setSize (String size)
    {
        this.m_Size = size;
    }

    
    //Getters
    public String getName()
    {
        return m_Name;
    }
    public String getCRC()
    {
        return m_crc;
    }
    
    public String getSize()
    {
        return m_Size;
    }
}
