/*
 * Holds a machine's name, integer status, IP address and a MachineHistory so the data can travel
 * together in a collection. Identity rests on the name alone: equals, hashCode and compareTo all
 * read only getName(), so a changed status or IP never affects set or map membership. The
 * constructor always stores a non-null history, and toString and clone rely on that by calling
 * methods on it directly.
 */
package com.ibm.uc.util;

import com.ibm.uc.log.UCLog;

import java.io.Serializable;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The Machine class is just a beam for holding data about a machine so it can
 * be easily transported in a collection.
 * 
 *  
 */
public class Machine implements Serializable, Cloneable, Comparable
{

    private static Logger logger = UCLog.logger;

    private MachineHistory machineHistory;

    public static final int ONLINE = 1;
    public static final int OFFLINE = 2;
    public static final int RUNNING = 3;

    /** The current status of the Machine. e.g.: ONLINE, OFFLINE, RUNNING ...
     */
    private int machineStatus;

    private String m_MachineName;

    private String sIpAddress;

    public Machine(String machineName, int statusOfMachine, MachineHistory mhist)
    {

        m_MachineName = machineName;
        machineStatus = statusOfMachine;

        // A null history is replaced with a fresh one, so later calls on machineHistory need no
        // null check.
        if (mhist == null)
        {
            mhist = new MachineHistory();
        }
        machineHistory = mhist;
    }

    public void setStatus(int status)
    {
        machineStatus = status;
    }

    public int getStatus()
    {
        return machineStatus;
    }

    public String toString()
    {
        StringBuffer sb = new StringBuffer();

        sb.append("\nMachine");
        sb.append(new StringBuffer("\n--> Name:    ").append(m_MachineName).toString());
        // Any status other than OFFLINE or ONLINE prints as RUNNING, so a status of 7 also shows
        // as RUNNING.
        sb.append(new StringBuffer("\n--> Status:  ").append(machineStatus == Machine.OFFLINE ? "OFFLINE" : (machineStatus == Machine.ONLINE ? "ONLINE" : "RUNNING")).toString());
        sb.append(new StringBuffer("\n--> IP:      ").append(sIpAddress).toString());

        sb.append(this.machineHistory.toString());

        return sb.toString();
    }

    /**
     * Returns a copy of this object. The "machineHistory" object is cloned
     * as well.
     */
    public Object clone()
    {
        Machine cloned = null;

        try {
			// super.clone() copies fields shallowly, so the history would be shared until it is
			// replaced on the next step.
			cloned = (Machine)super.clone();
			// Make sure to COPY the history over as well.
			cloned.machineHistory = (MachineHistory) cloned.machineHistory
					.clone();

		} catch (CloneNotSupportedException e) {
			// When the exception is caught it is logged and null is returned.
			logger.log(Level.SEVERE,
                    "This should not happen since this class implements Cloneable",
					e);
		}
		
		return cloned;
    }

    public boolean equals(Object obj)
    {
        boolean bIsEqual = false;

        if (obj instanceof Machine)
        {
            Machine machine = (Machine) obj;
            // Only names are compared. A null name on the argument throws NullPointerException.
            if (machine.getName().equals(this.getName()))
            {
                bIsEqual = true;
            }
        }
        return bIsEqual;
    }

    public int hashCode()
    {
        return (getName().hashCode());
    }

    public int compareTo(Object machine)
    {
        int i = 0;

        // Names are compared as strings, so "A10" sorts before "A2". A non-Machine argument throws
        // ClassCastException.
        i = this.getName().compareTo(((Machine) machine).getName());

        return i;
    }

    public String getName()
    {
        return m_MachineName;
    }

    public MachineHistory getMachineHistory()
    {
        return machineHistory;
    }

    public void setIpAddress(String ip)
    {
        sIpAddress = ip;
    }

    public String getIpAddress()
    {
        return sIpAddress;
    }
}
