/*
 * Holds the data for one update: its ID, name, version, status, type code, download date, several
 * boolean flags and a linked Update object. Identity rests on the update ID alone, since equals,
 * hashCode and compareTo all read only getUpdateID(). Two objects with the same ID and different
 * names therefore count as one element in a HashSet. toString returns just the name, and
 * getUpdateType turns the integer type code into a label.
 */
package com.ibm.uc.util;

import com.ibm.surfin.Update;

import ibm.upgrader.tools.Tools;

import java.io.Serializable;
import java.util.Date;

public class NUpdate implements Serializable, Comparable, Cloneable
{

    /**
     * Status codes for iStatus. They share the values 1 and 2 with the type codes below, but the
     * two groups are stored in separate fields.
     */
    public static final int LISTED = 1;

    public static final int DOWNLOADED = 2;

    public static final int UNKOWN = 0;
    
    /**
     * Type codes read by getUpdateType. Any other value, including 0, maps to "Unknown".
     */
    public static final int VIDEO = 1;
    public static final int MODEM = 2;
    public static final int BIOS = 3;
    public static final int DVD = 4;

 
	private String sUpdateName;
    
	/**
	 * The constructor overwrites this empty default with its updateId argument.
	 */
	private String sUpdateID = new String();

	private Update oldUpdate;
       
    private String sUpdateVersion;

    /** The status of the update. */
    private int iStatus;
        
    /** If it is downloaded, this is the date in which it was. */
    private Date dDownloadedDate = null;

    /** Type of the update */
    private int iType;

    private boolean bIsRequired;

    private boolean bItCreatesDiskette;

    private boolean bIsRestartRequired;

    private boolean bIsUninstallable;

    private boolean bUpdateInformationSeen = false;

    /**
     * The version and download date are not set here and stay null until their setters run. The
     * information-seen flag starts false.
     */
    public NUpdate(String updateId, String name, int status, int type, boolean isRequired, boolean isRestartRequired, boolean itCreatesDiskette, boolean isUninstallable)
    {
        this.sUpdateName = name;
        this.iStatus = status;
        this.iType = type;
        this.bIsRequired = isRequired;
        this.bIsRestartRequired = isRestartRequired;
        this.bItCreatesDiskette = itCreatesDiskette;
        this.bIsUninstallable = isUninstallable;
        this.sUpdateID = updateId;
    }


    public void setUpdateID(String id)
    {
       this.sUpdateID = id;
    }
   

    public String getUpdateID()
    {
        return this.sUpdateID;
    }
    
    
    public String getUpdateName()
    {
        return sUpdateName;
    }

    /**
     * Because only the name is returned, printing a set of updates lists their names and not their
     * IDs.
     */
    public String toString()
	{
		return getUpdateName();
	}

    public String getUpdateVersion()
    {
        return sUpdateVersion;
    }

    public void setUpdateVersion(String updateVersion)
    {
        this.sUpdateVersion = updateVersion;
    }

    public String getUpdateType()
    {
        String sType;
       
       // An iType of 3 yields "Bios", while 5 falls through to "Unknown".
       switch(iType)
       {
           case VIDEO:
           {
               sType = new String("Video");
               break;
           }
           case MODEM:
           {
               sType = new String("Modem");
               break;
           }
           case BIOS:
           {
               sType = new String("Bios");
               break;
           }
           case DVD:
           {
               sType = new String("Dvd");
               break;
           }
           default:
           {
               sType = new String("Unknown");
           }
        }
        return sType;
    }

    public void setUpdateType(int type)
    {
        iType = type;
    }

    public Date getDownloadedDate()
    {
        return dDownloadedDate;
    }

    public void setDownloadedDate(Date downloadedDate)
    {
        this.dDownloadedDate = downloadedDate;
    }

    public void setStatus(int status)
    {
        this.iStatus = status;
    }

    public int getStatus()
    {
        return this.iStatus;
    }

    public boolean isRequired()
    {
        return bIsRequired;
    }

    public void setRequired(boolean isRequired)
    {
        this.bIsRequired = isRequired;
    }

    public boolean isUninstallable()
    {
        return bIsUninstallable;
    }

    public void setUninstallable(boolean isUninstallable)
    {
        this.bIsUninstallable = isUninstallable;
    }

	/**
	 * super.clone() copies fields shallowly, so the clone shares its Date and Update objects with
	 * the original. The exception is caught here: the message is written through Tools.writeString
	 * and null is returned.
	 */
	public Object clone() throws CloneNotSupportedException
	{
		Object myClone = null;
		try {
			myClone = super.clone();
		} catch (CloneNotSupportedException e) {
			Tools.writeString("Clone exception... " + e);
		} 
		return myClone;
	}
	
	public boolean equals(Object obj)
	{
		boolean bIsEqual = false;
		if (obj instanceof NUpdate)
		{
			NUpdate update = (NUpdate) obj;
			// Two updates are equal when their ID strings match. Status, name and flags are
			// ignored.
			if (update.getUpdateID().equals(this.getUpdateID()))
			bIsEqual = true;
		}
		return bIsEqual;
	}
	
	public int hashCode()
	{
		// Hashing the ID keeps this consistent with equals.
		return (getUpdateID().hashCode());
	}

	public int compareTo(Object o)
    {
		NUpdate updateToCompare = (NUpdate)o;
        
        // Updates are ordered by comparing their ID strings. A non-NUpdate argument throws
        // ClassCastException.
        int i = this.getUpdateID().compareTo(updateToCompare.getUpdateID());
        
        return i;
    }

    public boolean isDisketteCreated()
    {
        return bItCreatesDiskette;
    }

    public boolean isRestartRequired()
    {
        return bIsRestartRequired;
    }

	public void setOldUpdate(Update u)
	{
		oldUpdate = u;
	}
	public Update getOldUpdate()
	{
		return oldUpdate;
	}
    
	/**
	 * The value is only stored and returned here; it starts false.
	 */
	public boolean updateInformationSeenFlag()
	{
		return bUpdateInformationSeen;
	}

	public void setUpdateInformationSeenFlag(boolean alreadySeen)
	{
		bUpdateInformationSeen = alreadySeen;
	}
	
	
}
