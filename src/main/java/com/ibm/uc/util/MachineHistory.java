package com.ibm.uc.util;

import com.ibm.uc.log.UCLog;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Holds three sets of update IDs and the system properties for one machine. The default sets are
 * TreeSets, so toString lists IDs in sorted order.
 */
public class MachineHistory implements Serializable, Cloneable{
	
    private static Logger logger = UCLog.logger;

    /**
	 * Storage of the system information for this machine.
	 */
    private Properties m_SysInfo = null;

	/**
	 * Storage for the updates that are scheduled to be installed.
	 */
	private Set updatesToInstall = new TreeSet();
    
    /**
     * Storage for the updates that are scheduled for uninstall.
     */
	private Set updatesToUninstall = new TreeSet();
	
	/**
	 * Storage of the updates installed on the machine.
	 */
	private Set updatesInstalled = new TreeSet();
	
	/**
	 * Constructs a new instance of the MachineHistory with no updates
	 * installed or scheduled and empty system information.
	 */
	public MachineHistory(){
		this(new Properties());
	}
	
	
	/**
	 * Constructs a new instance of the MachineHistory with no updates installed
	 * or scheduled and the given system information.
	 */
	public MachineHistory(Properties sysInfo){
		// A null argument is replaced by empty properties, so equals and clone can call methods on
		// it.
		if(sysInfo ==null){
			m_SysInfo = new Properties();
		}else{
			m_SysInfo = sysInfo;
		}
	}
	
	/**
	 * Retrieve the set of updates IDs that are scheduled to be installed.
	 * 
	 * @return the set of updates IDs that are scheduled to be installed.
	 */
	public Set getUpdatesToInstall() {
		// This returns the live set, and changes made through it alter this history.
		return updatesToInstall;
	}
	
	/**
	 * Add the update ID to the set updates to be installed
	 * 
	 * @param updateID
	 *            the ID of the update being added to the updates to be installed.
	 */
	public void addUpdateToInstall(String updateID) {
		updatesToInstall.add(updateID);
	}

	/**
	 * Add the update ID to the set of updates being uninstalled
	 * 
	 * @param updateID
	 *            the ID of the update being added to the updates being
	 *            uninstalled.
	 */
	public void addUpdateToUninstall(String updateID) {
		updatesToUninstall.add(updateID);
	}

	/**
	 * Add the update ID to the updates installed set.
	 */
	public void addUpdateInstalled(String update) {
		updatesInstalled.add(update);
	}
	
	/**
	 * Retrieve the set of updates that are scheduled for uninstall.
	 * 
	 * @return the set of updates that are scheduled for uninstall.
	 */
	public Set getUpdatesToUninstall(){
		return updatesToUninstall;
	}
	
	
	/**
	 * Retrieve the set of updates that are currently installed on the machine.
	 * 
	 * @return the set of updates that are currently installed on the machine.
	 */
	public Set getUpdatesInstalled(){
		return updatesInstalled;
	}
	
	
	/**
	 * Returns a list of updates currently installed on the machine.
	 */
	public String[] getUpdatesInstalledOnMachine()
	{
		// Every element must be a String, otherwise toArray throws ArrayStoreException.
		return (String[]) updatesInstalled.toArray(new String[0]);
	}

	/**
	 * Returns a list of updates scheduled to be installed on the machine.
	 */
	public String[] getUpdatesToInstallOnMachine()
	{
		return (String[]) updatesToInstall.toArray(new String[0]);
	}

	/**
	 * Returns a list of updates that are scheduled for uninstall on the machine.
	 */
	public String[] getUpdatesToUninstallOnMachine()
	{
		return (String[]) updatesToUninstall.toArray(new String[0]);
	}

	
	/**
	 * Returns the system information for this machine.
	 */
	public Properties getSystemProperties() {
		return m_SysInfo;
	}


	
	/**
	 * Set the properties of the system for this machine history.
	 * @param sysinfo
	 */
	public void setSystemProperties(Properties sysinfo){
		// Unlike the constructor, this stores the argument as given, including null.
		m_SysInfo = sysinfo;
	}
	
	/**
	 * Set the set of updates that are scheduled to be installed.
	 */
	public void setUpdatesToInstall(Set updates){
		// The set is stored by reference and not copied, and a non-sorted set type is accepted as
		// is.
		updatesToInstall = updates;
	}
	
	/**
	 * Set the set of updates that are scheduled to be uninstalled.
	 */
	public void setUpdatesToUninstall(Set updates){
		updatesToUninstall = updates;
	}
	
	/**
	 * Set the set of updates that are installed on the machine.
	 */
	public void setUpdatesInstalled(Set updates){
		updatesInstalled = updates;
	}
	
	public Object clone(){
		MachineHistory cloned = null;
		try {
			cloned = (MachineHistory)super.clone();
			// super.clone left both copies sharing the same sets. New TreeSets here keep later
			// additions in one copy out of the other.
			cloned.setUpdatesInstalled(new TreeSet(cloned.getUpdatesInstalled()));
			cloned.setUpdatesToInstall(new TreeSet(cloned.getUpdatesToInstall()));
			cloned.setUpdatesToUninstall(new TreeSet(cloned.getUpdatesToUninstall()));
			// The Properties copy is shallow, so keys and values are shared.
			cloned.setSystemProperties((Properties)cloned.getSystemProperties().clone());
		} catch (CloneNotSupportedException e) {
			logger.log(Level.SEVERE,"This should not happen since this clase implements Cloneable", e);
		}
		return cloned;
	}
	 
	public String toString(){
		StringBuffer sb = new StringBuffer();
		sb.append("Machine History: \n");
		sb.append("--> Updates to install: \n");
		for(Iterator i = getUpdatesToInstall().iterator() ; i.hasNext() ;){
			// Elements are cast to String; any other type throws ClassCastException.
			sb.append("  -->").append(((String)i.next())).append("\n");
		}
		sb.append("--> Updates installed: \n");
		for(Iterator i = getUpdatesInstalled().iterator() ; i.hasNext() ;){
			sb.append("  -->").append(((String)i.next())).append("\n");
		}
		sb.append("--> Updates to uninstall: \n");
		for(Iterator i = getUpdatesToUninstall().iterator() ; i.hasNext() ;){
			sb.append("  -->").append(((String)i.next())).append("\n");
		}
		return sb.toString();
	}
	
	
	
	/**
	 * Set.equals ignores the implementation and order, so a TreeSet and a HashSet with the same
	 * IDs compare equal.
	 */
	public boolean equals(Object o) {
		
		boolean equal = false;
		
		if (o instanceof MachineHistory) {
			
			equal = true;
			MachineHistory mh = (MachineHistory) o;
			
			equal &= mh.getUpdatesInstalled().equals(this.getUpdatesInstalled());
			equal &= mh.getUpdatesToInstall().equals(this.getUpdatesToInstall());
			equal &= mh.getUpdatesToUninstall().equals(this.getUpdatesToUninstall());
			equal &= mh.getSystemProperties().equals(this.getSystemProperties());
		}
		else {
			
			equal = false;
		}
		return equal;
	}
	public int hashCode() {
		// Set.hashCode ignores order, matching equals. System properties never affect the hash.
		return (getUpdatesInstalled().hashCode() * 31 + getUpdatesToInstall().hashCode()) * 31
				+ getUpdatesToUninstall().hashCode();
	}
}
