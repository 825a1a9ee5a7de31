package com.ibm.uc.util;

import java.io.Serializable;
import java.util.Set;
import java.util.TreeSet;

/**
 * Holds, for one update ID, the names of the machines it is installed on, scheduled to be
 * installed on and scheduled to be uninstalled from. It is the update-side view of
 * MachineHistory and travels through the tuple space, so it is Serializable.
 */
public class UpdateHistory implements Serializable {

	/**
	 * The ID of the update this history is about.
	 */
	private String updateID;

	/**
	 * Storage of the machines the update is installed on.
	 */
	private Set machinesInstalledOn = new TreeSet();

	/**
	 * Storage of the machines the update is scheduled to be installed on.
	 */
	private Set machinesToInstall = new TreeSet();

	/**
	 * Storage of the machines the update is scheduled to be uninstalled from.
	 */
	private Set machinesToUninstall = new TreeSet();

	/**
	 * Constructs the history of the given update with no machines in any set.
	 */
	public UpdateHistory(String updateID) {
		this.updateID = updateID;
	}

	/**
	 * Add the machine name to the machines the update is installed on.
	 */
	public void addMachineInstalledOn(String machineName) {
		machinesInstalledOn.add(machineName);
	}

	/**
	 * Add the machine name to the machines the update is scheduled to be installed on.
	 */
	public void addMachineToInstall(String machineName) {
		machinesToInstall.add(machineName);
	}

	/**
	 * Add the machine name to the machines the update is scheduled to be uninstalled from.
	 */
	public void addMachineToUninstall(String machineName) {
		machinesToUninstall.add(machineName);
	}

	/**
	 * Retrieve the set of machines the update is installed on.
	 */
	public Set getMachinesInstalledOn() {
		return machinesInstalledOn;
	}

	/**
	 * Retrieve the set of machines the update is scheduled to be installed on.
	 */
	public Set getMachinesToInstall() {
		return machinesToInstall;
	}

	/**
	 * Retrieve the set of machines the update is scheduled to be uninstalled from.
	 */
	public Set getMachinesToUninstall() {
		return machinesToUninstall;
	}

	/**
	 * Returns the machines the update is installed on.
	 */
	public String[] getMachinesInstalledOnArray() {
		return (String[]) machinesInstalledOn.toArray(new String[0]);
	}

	/**
	 * Returns the machines the update is scheduled to be installed on.
	 */
	public String[] getMachinesToInstallArray() {
		return (String[]) machinesToInstall.toArray(new String[0]);
	}

	/**
	 * Returns the machines the update is scheduled to be uninstalled from.
	 */
	public String[] getMachinesToUninstallArray() {
		return (String[]) machinesToUninstall.toArray(new String[0]);
	}
}
