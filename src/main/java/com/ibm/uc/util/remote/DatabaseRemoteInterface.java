package com.ibm.uc.util.remote;

import com.ibm.uc.administrator.AdministratorClient;
import com.ibm.uc.administrator.MethodCallResponse;
import com.ibm.uc.administrator.RemoteException;
import com.ibm.uc.util.Machine;
import com.ibm.uc.util.MachineTask;
import com.ibm.uc.util.NUpdate;
import com.ibm.uc.util.ScheduledTask;
import com.ibm.uc.util.Task;
import com.ibm.uc.util.UpdateHistory;
import com.ibm.uc.util.event.MachineListener;
import com.ibm.uc.util.event.ScheduledTaskListener;
import com.ibm.uc.util.event.TaskListener;
import com.ibm.uc.util.event.UpdateListener;
import com.ibm.uc.util.exception.CanNotCancelTaskException;
import com.ibm.uc.util.exception.ConsoleAlreadyOpenException;
import com.ibm.uc.util.exception.ConsoleNotOpenException;
import com.ibm.uc.util.exception.ConsoleNotOpenOnThatMachineException;
import com.ibm.uc.util.exception.MachineNotFoundException;
import com.ibm.uc.util.exception.MachineRunningException;
import com.ibm.uc.util.exception.TaskNotFoundException;
import com.ibm.uc.util.exception.TaskRunningException;
import com.ibm.uc.util.exception.UpdateNotFoundException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Client-side proxy for the database administrator server. Each method packs its arguments into a
 * list and asks administratorClient to invoke the server method with the same name. Nothing here
 * checks the method name strings or the argument order, so both must match what the server side
 * expects.
 */
public class DatabaseRemoteInterface implements Serializable {

	/**
	 * This field is not transient, so default serialization writes the client along with this
	 * object. The client must itself be serializable for that to succeed.
	 */
	private AdministratorClient administratorClient;

	/**
	 * The client decides which space the calls go to. RemoteInterfaces builds it with the DATABASE
	 * server name.
	 */
	public DatabaseRemoteInterface(AdministratorClient administratorClient) {
		this.administratorClient = administratorClient;
	}

	private static void throwIfFailed(Throwable exception) throws RemoteException {
		if (exception == null) {
			return;
		}
		if (exception instanceof RemoteException) {
			throw (RemoteException) exception;
		}
		throw new RemoteException(exception);
	}

	// *************************************************
	/**
	 * Listeners
	 */
	// *************************************************
	public void addUpdateListener(UpdateListener listener) throws RemoteException {
		// Listener methods never read the response, so an exception the server reports back for
		// them does not reach the caller.
		String methodName = "addUpdateListener";
		List listArguments = new ArrayList();
		// The listener object itself is the only argument.
		listArguments.add(listener);
		administratorClient.invokeMethod(methodName, listArguments);
	}

	public void removeUpdateListener(UpdateListener listener) throws RemoteException {
		String methodName = "removeUpdateListener";
		List listArguments = new ArrayList();
		listArguments.add(listener);
		administratorClient.invokeMethod(methodName, listArguments);
	}

	public void addTaskListener(TaskListener listener) throws RemoteException {
		String methodName = "addTaskListener";
		List listArguments = new ArrayList();
		listArguments.add(listener);
		administratorClient.invokeMethod(methodName, listArguments);
	}

	public void removeTaskListener(TaskListener listener) throws RemoteException {
		String methodName = "removeTaskListener";
		List listArguments = new ArrayList();
		listArguments.add(listener);
		administratorClient.invokeMethod(methodName, listArguments);
	}

	public void addScheduledTaskListener(ScheduledTaskListener listener) throws RemoteException {
		String methodName = "addScheduledTaskListener";
		List listArguments = new ArrayList();
		listArguments.add(listener);
		administratorClient.invokeMethod(methodName, listArguments);
	}

	public void removeScheduledTaskListener(ScheduledTaskListener listener) throws RemoteException {
		String methodName = "removeScheduledTaskListener";
		List listArguments = new ArrayList();
		listArguments.add(listener);
		administratorClient.invokeMethod(methodName, listArguments);
	}

	public void addMachineListener(MachineListener listener) throws RemoteException {
		String methodName = "addMachineListener";
		List listArguments = new ArrayList();
		listArguments.add(listener);
		administratorClient.invokeMethod(methodName, listArguments);
	}

	public void removeMachineListener(MachineListener listener) throws RemoteException {
		String methodName = "removeMachineListener";
		List listArguments = new ArrayList();
		listArguments.add(listener);
		administratorClient.invokeMethod(methodName, listArguments);
	}

	// *************************************************
	/**
	 * Machines
	 */
	// *************************************************

	/**
	 * 
	 * @return tous les machines
	 */
	public Machine[] getAllMachines() throws RemoteException {
		String methodName = "getAllMachines";
		List listArguments = new ArrayList();
		// The argument list is empty, so the server method is matched with no arguments.
		MethodCallResponse methodCallResponse = administratorClient.invokeMethod(methodName, listArguments);
		// The response is not checked for an exception. A return value that is not a Machine[]
		// fails here with ClassCastException, and a null return is passed through as null.
		return (Machine[]) methodCallResponse.getReturnValue();
	}

	// *************************************************
	/**
	 * 
	 * @param machineName
	 *            Nom du machine a retourner
	 * @return le Machine
	 * @throws MachineNotFoundException
	 *             S'il est introuvable
	 */
	// *************************************************
	public Machine getMachine(String machineName) throws MachineNotFoundException, RemoteException {
		String methodName = "getMachine";
		List listArguments = new ArrayList();
		listArguments.add(machineName);
		MethodCallResponse methodCallResponse = administratorClient.invokeMethod(methodName, listArguments);
		Throwable exception = methodCallResponse.getException();
		// MachineNotFoundException is rethrown as is. An exception of any other type is thrown
		// through throwIfFailed.
		if ((exception != null) && (exception instanceof MachineNotFoundException)) {
			throw (MachineNotFoundException) exception;
		} else {
			throwIfFailed(exception);
			return (Machine) methodCallResponse.getReturnValue();
		}
	}

	// *************************************************
	/**
	 * 
	 * @param machineIP
	 *            Adresse IP du machine a retourner
	 * @return le Machine
	 * @throws MachineNotFoundException
	 *             S'il est introuvable
	 */
	// *************************************************
	public Machine getMachineByIP(String machineIP) throws MachineNotFoundException, RemoteException {
		String methodName = "getMachineByIP";
		List listArguments = new ArrayList();
		listArguments.add(machineIP);
		MethodCallResponse methodCallResponse = administratorClient.invokeMethod(methodName, listArguments);
		Throwable exception = methodCallResponse.getException();
		// Only MachineNotFoundException is rethrown.
		if ((exception != null) && (exception instanceof MachineNotFoundException)) {
			throw (MachineNotFoundException) exception;
		} else {
			return (Machine) methodCallResponse.getReturnValue();
		}
	}

	/**
	 * 
	 * @param machineName
	 *            Nom du machine a supprimer
	 * @throws MachineRunningException
	 *             S'il est en cours d'utilisation
	 * @throws MachineNotFoundException
	 *             S'il est introuvable
	 */
	public void removeMachine(String machineName) throws MachineNotFoundException, MachineRunningException,
			RemoteException {
		String methodName = "removeMachine";
		List listArguments = new ArrayList();
		listArguments.add(machineName);
		MethodCallResponse methodCallResponse = administratorClient.invokeMethod(methodName, listArguments);
		Throwable exception = methodCallResponse.getException();
		// Either declared exception is rethrown. An exception of any other type in the response is
		// thrown through throwIfFailed.
		if (exception != null) {
			if (exception instanceof MachineNotFoundException) {
				throw (MachineNotFoundException) exception;
			}
			if (exception instanceof MachineRunningException) {
				throw (MachineRunningException) exception;
			}
			throwIfFailed(exception);
		}
	}

	/**
	 * 
	 * @param newMachine
	 *            Machine à ajouter
	 */
	public void registerMachine(Machine newMachine) throws RemoteException {
		String methodName = "registerMachine";
		List listArguments = new ArrayList();
		// The response is ignored, so a failure reported by the server does not surface here.
		listArguments.add(newMachine);
		administratorClient.invokeMethod(methodName, listArguments);
	}

	// *************************************************
	/**
	 * Tasks
	 */
	// *************************************************
	/**
	 * 
	 * @return tous les taches
	 */
	public Task[] getAllTasks() throws RemoteException {
		String methodName = "getAllTasks";
		List listArguments = new ArrayList();
		MethodCallResponse methodCallResponse = administratorClient.invokeMethod(methodName, listArguments);
		// An exception in the response is thrown before the return.
		throwIfFailed(methodCallResponse.getException());
		return (Task[]) methodCallResponse.getReturnValue();
	}

	// *************************************************
	/**
	 * 
	 * @param taskID
	 *            le ID du tache à retourner
	 * @return le tache
	 * @throws TaskNotFoundException
	 *             si le tache est introuvable
	 */
	// *************************************************
	public Task getTask(long taskID) throws TaskNotFoundException, RemoteException {
		String methodName = "getTask";
		List listArguments = new ArrayList();
		// The ID is boxed because the argument list holds objects, so it is sent as a Long.
		listArguments.add(new Long(taskID));
		MethodCallResponse methodCallResponse = administratorClient.invokeMethod(methodName, listArguments);
		Throwable exception = methodCallResponse.getException();
		if ((exception != null) && (exception instanceof TaskNotFoundException)) {
			throw (TaskNotFoundException) exception;
		} else {
			return (Task) methodCallResponse.getReturnValue();
		}
	}

	// *************************************************
	/**
	 * 
	 * @return tous les taches programes
	 */
	// *************************************************
	public ScheduledTask[] getAllScheduledTasks() throws RemoteException {
		String methodName = "getAllScheduledTasks";
		List listArguments = new ArrayList();
		MethodCallResponse methodCallResponse = administratorClient.invokeMethod(methodName, listArguments);
		throwIfFailed(methodCallResponse.getException());
		return (ScheduledTask[]) methodCallResponse.getReturnValue();
	}

	// *************************************************
	/**
	 * 
	 * @param taskID
	 *            le ID du tache a annuler
	 * @throws CanNotCancelTaskException
	 *             si le tache ne peut pas être annulée
	 * @throws TaskNotFoundException
	 *             si le tache est introuvable
	 */
	// *************************************************
	public void cancelTask(long taskID) throws CanNotCancelTaskException, TaskNotFoundException, RemoteException {
		String methodName = "cancelTask";
		List listArguments = new ArrayList();
		listArguments.add(new Long(taskID));
		MethodCallResponse methodCallResponse = administratorClient.invokeMethod(methodName, listArguments);
		Throwable exception = methodCallResponse.getException();
		if (exception != null) {
			// CanNotCancelTaskException is tested first. The order matters only if one of these
			// exception types extends the other.
			if (exception instanceof CanNotCancelTaskException) {
				throw (CanNotCancelTaskException) exception;
			}
			if (exception instanceof TaskNotFoundException) {
				throw (TaskNotFoundException) exception;
			}
		}
	}

	// *************************************************
	/**
	 * Cette méthode annule le tache sur les machine specifiees
	 * 
	 * @param taskID
	 *            le ID du tache a annuler
	 * @param machinestocancel
	 *            le liste de machines sur lesquelles on va annuler la tache
	 * @throws CanNotCancelTaskException
	 *             si le tache ne peut pas être annulée
	 * @throws TaskNotFoundException
	 *             si le tache est introuvable
	 */
	// *************************************************
	public void cancelTaskOnSelectedMachines(long taskID, String[] machinestocancel) throws CanNotCancelTaskException,
			TaskNotFoundException, RemoteException {
		String methodName = "cancelTaskOnSelectedMachines";
		List listArguments = new ArrayList();
		// The ID comes first and the machine-name array second, and the whole array travels as a
		// single argument.
		listArguments.add(new Long(taskID));
		listArguments.add(machinestocancel);
		MethodCallResponse methodCallResponse = administratorClient.invokeMethod(methodName, listArguments);
		Throwable exception = methodCallResponse.getException();
		if (exception != null) {
			if (exception instanceof CanNotCancelTaskException) {
				throw (CanNotCancelTaskException) exception;
			}
			if (exception instanceof TaskNotFoundException) {
				throw (TaskNotFoundException) exception;
			}
		}
	}

	// *************************************************
	/**
	 * Cette méthode enregistre une tache dans le systeme
	 * 
	 * @param newTask
	 *            la tache a enregistrer
	 * @return la tache enregistree
	 */
	// *************************************************
	public Task createTask(Task newTask) throws RemoteException {
		String methodName = "createTask";
		List listArguments = new ArrayList();
		// A response exception is thrown. Otherwise the returned object is whatever the server put in
		// the response, cast to Task.
		listArguments.add(newTask);
		MethodCallResponse methodCallResponse = administratorClient.invokeMethod(methodName, listArguments);
		throwIfFailed(methodCallResponse.getException());
		return (Task) methodCallResponse.getReturnValue();
	}

	// *************************************************
	/**
	 * Cette méthode enregistre une tache planifie dans le systeme
	 * 
	 * @param newScheduledTask
	 *            la tache a enregistrer
	 */
	// *************************************************
	public void createScheduledTask(ScheduledTask newScheduledTask) throws RemoteException {
		String methodName = "createScheduledTask";
		List listArguments = new ArrayList();
		listArguments.add(newScheduledTask);
		// Unlike createTask, nothing is read back from the server.
		administratorClient.invokeMethod(methodName, listArguments);
	}

	// *************************************************
	/**
	 * Cette méthode modifie le tache portant le ID donné avec le tache donné
	 * 
	 * @param taskID
	 *            le ID du tache a modifier
	 * @param modifiedTask
	 *            le tache modifiée
	 * @throws TaskNotFoundException
	 *             si le tache est introuvable
	 */
	// *************************************************
	public void modifyTask(long taskID, Task modifiedTask) throws TaskNotFoundException, RemoteException {
		String methodName = "modifyTask";
		List listArguments = new ArrayList();
		// The ID comes first and the modified task second. The server decides which task is
		// replaced from the ID, not from modifiedTask.
		listArguments.add(new Long(taskID));
		listArguments.add(modifiedTask);
		MethodCallResponse methodCallResponse = administratorClient.invokeMethod(methodName, listArguments);
		Throwable exception = methodCallResponse.getException();
		if ((exception != null) && (exception instanceof TaskNotFoundException)) {
			throw (TaskNotFoundException) exception;
		}
	}

	// *************************************************
	/**
	 * Cette méthode supprime le tache portant le ID donné
	 * 
	 * @param taskID
	 *            le ID du tache à supprimer
	 * @throws TaskRunningException
	 *             si le tache est en cours d'utilisation
	 * @throws TaskNotFoundException
	 *             si le tache est introuvable
	 */
	// *************************************************
	public void removeTask(long taskID) throws TaskNotFoundException, TaskRunningException, RemoteException {
		String methodName = "removeTask";
		List listArguments = new ArrayList();
		listArguments.add(new Long(taskID));
		MethodCallResponse methodCallResponse = administratorClient.invokeMethod(methodName, listArguments);
		Throwable exception = methodCallResponse.getException();
		// TaskNotFoundException is tested before TaskRunningException. Any other exception type
		// lets the method return normally.
		if (exception != null) {
			if (exception instanceof TaskNotFoundException) {
				throw (TaskNotFoundException) exception;
			}
			if (exception instanceof TaskRunningException) {
				throw (TaskRunningException) exception;
			}
		}
	}

	// *************************************************
	/**
	 * Cette méthode supprime le tache planifie portant le ID donné
	 * 
	 * @param scheduledTaskID
	 *            le ID du tache à supprimer
	 * @throws TaskRunningException
	 *             si le tache est en cours d'utilisation
	 * @throws TaskNotFoundException
	 *             si le tache est introuvable
	 */
	// *************************************************
	public void removeScheduledTask(long scheduledTaskID) throws TaskNotFoundException, TaskRunningException,
			RemoteException {
		String methodName = "removeScheduledTask";
		List listArguments = new ArrayList();
		// The ID names a scheduled task but is boxed and checked exactly as in removeTask.
		listArguments.add(new Long(scheduledTaskID));
		MethodCallResponse methodCallResponse = administratorClient.invokeMethod(methodName, listArguments);
		Throwable exception = methodCallResponse.getException();
		if (exception != null) {
			if (exception instanceof TaskNotFoundException) {
				throw (TaskNotFoundException) exception;
			}
			if (exception instanceof TaskRunningException) {
				throw (TaskRunningException) exception;
			}
		}
	}

	// *************************************************
	/**
	 * Cette méthode retourne le machineTask portant le nom de machine et le ID
	 * tache donnés
	 * 
	 * @param taskID
	 *            le ID du tache
	 * @param machineName
	 *            le nom du machine
	 * 
	 * @return le machineTask
	 * 
	 * @throws TaskNotFoundException
	 *             si le tache est introuvable
	 */
	// *************************************************
	public MachineTask getMachineTask(long taskID, String machineName) throws TaskNotFoundException, RemoteException {
		String methodName = "getMachineTask";
		List listArguments = new ArrayList();
		// The ID comes first and the machine name second.
		listArguments.add(new Long(taskID));
		listArguments.add(machineName);
		MethodCallResponse methodCallResponse = administratorClient.invokeMethod(methodName, listArguments);
		Throwable exception = methodCallResponse.getException();
		if ((exception != null) && (exception instanceof TaskNotFoundException)) {
			throw (TaskNotFoundException) exception;
		} else {
			return (MachineTask) methodCallResponse.getReturnValue();
		}
	}

	// *************************************************
	/**
	 * Cette méthode modifie MachineTask
	 * 
	 * @param taskID
	 *            le ID du tache
	 * @param machineTask
	 *            le machineTask a modifier
	 * @throws TaskNotFoundException
	 *             si le tache est introuvable
	 */
	// *************************************************
	public void modifyMachineTask(long taskID, MachineTask machineTask) throws TaskNotFoundException, RemoteException {
		String methodName = "modifyMachineTask";
		List listArguments = new ArrayList();
		// The ID comes first and the MachineTask second. Only TaskNotFoundException is rethrown.
		listArguments.add(new Long(taskID));
		listArguments.add(machineTask);
		MethodCallResponse methodCallResponse = administratorClient.invokeMethod(methodName, listArguments);
		Throwable exception = methodCallResponse.getException();
		if ((exception != null) && (exception instanceof TaskNotFoundException)) {
			throw (TaskNotFoundException) exception;
		}
	}

	// *************************************************
	/**
	 * Updates
	 */
	// *************************************************
	public NUpdate[] getAllUpdates() throws RemoteException {
		String methodName = "getAllUpdates";
		List listArguments = new ArrayList();
		MethodCallResponse methodCallResponse = administratorClient.invokeMethod(methodName, listArguments);
		throwIfFailed(methodCallResponse.getException());
		return (NUpdate[]) methodCallResponse.getReturnValue();
	}

	/**
	 * 
	 * @param newUpdate
	 *            l'update a enregister
	 */
	public void registerUpdate(NUpdate newUpdate) throws RemoteException {
		String methodName = "registerUpdate";
		List listArguments = new ArrayList();
		listArguments.add(newUpdate);
		administratorClient.invokeMethod(methodName, listArguments);
	}

	/**
	 * 
	 * @param updateID
	 *            l'update a supprimer
	 * @throws UpdateNotFoundException
	 *             Si l'update est introuvable
	 */
	public void removeUpdate(String updateID) throws UpdateNotFoundException, RemoteException {
		String methodName = "removeUpdate";
		List listArguments = new ArrayList();
		listArguments.add(updateID);
		MethodCallResponse methodCallResponse = administratorClient.invokeMethod(methodName, listArguments);
		Throwable exception = methodCallResponse.getException();
		if ((exception != null) && (exception instanceof UpdateNotFoundException)) {
			throw (UpdateNotFoundException) exception;
		}
	}

	/**
	 * 
	 * @param updatesnames
	 *            la liste des updates dont on souhaite avoir l'historique
	 * @throws UpdateNotFoundException
	 * @see UpdateNotFoundException
	 * @return l'historique des mises à jour
	 */
	public UpdateHistory[] getHistoryByUpdate(String[] updatesnames) throws UpdateNotFoundException, RemoteException {
		String methodName = "getHistoryByUpdate";
		List listArguments = new ArrayList();
		// The whole array is one argument, not one argument per name.
		listArguments.add(updatesnames);
		MethodCallResponse methodCallResponse = administratorClient.invokeMethod(methodName, listArguments);
		Throwable exception = methodCallResponse.getException();
		if ((exception != null) && (exception instanceof UpdateNotFoundException)) {
			throw (UpdateNotFoundException) exception;
		} else {
			return (UpdateHistory[]) methodCallResponse.getReturnValue();
		}
	}

	public boolean checkPassword(String encryptedPassword) throws RemoteException {
		String methodName = "checkPassword";
		List listArguments = new ArrayList();
		// The string is sent as given. Nothing here encrypts it, so the caller supplies it already
		// in the form the server compares against.
		listArguments.add(encryptedPassword);
		MethodCallResponse methodCallResponse = administratorClient.invokeMethod(methodName, listArguments);
		throwIfFailed(methodCallResponse.getException());
		// Unboxing assumes the server returns a Boolean. A null return throws NullPointerException
		// here.
		return ((Boolean) methodCallResponse.getReturnValue()).booleanValue();
	}

	public void setPassword(String encryptedPassword) throws RemoteException {
		String methodName = "setPassword";
		List listArguments = new ArrayList();
		listArguments.add(encryptedPassword);
		administratorClient.invokeMethod(methodName, listArguments);
	}

	public boolean isConsoleOpen() throws RemoteException {
		String methodName = "isConsoleOpen";
		List listArguments = new ArrayList();
		MethodCallResponse methodCallResponse = administratorClient.invokeMethod(methodName, listArguments);
		// The response exception is not read. A null return throws NullPointerException on
		// unboxing.
		return ((Boolean) methodCallResponse.getReturnValue()).booleanValue();
	}

	public void setConsoleOpen(String machineName) throws ConsoleAlreadyOpenException, RemoteException {
		String methodName = "setConsoleOpen";
		List listArguments = new ArrayList();
		listArguments.add(machineName);
		MethodCallResponse methodCallResponse = administratorClient.invokeMethod(methodName, listArguments);
		Throwable exception = methodCallResponse.getException();
		// Only ConsoleAlreadyOpenException is rethrown. The machine name records where the console
		// is open.
		if ((exception != null) && (exception instanceof ConsoleAlreadyOpenException)) {
			throw (ConsoleAlreadyOpenException) exception;
		}
	}

	public void setConsoleClosed() throws ConsoleNotOpenException, RemoteException {
		String methodName = "setConsoleClosed";
		List listArguments = new ArrayList();
		MethodCallResponse methodCallResponse = administratorClient.invokeMethod(methodName, listArguments);
		Throwable exception = methodCallResponse.getException();
		if ((exception != null) && (exception instanceof ConsoleNotOpenException)) {
			throw (ConsoleNotOpenException) exception;
		}
	}

	/**
	 * This shares the method name with the no-argument overload. Only the argument list tells them
	 * apart.
	 */
	public void setConsoleClosed(String machineName) throws ConsoleNotOpenOnThatMachineException, RemoteException {
		String methodName = "setConsoleClosed";
		List listArguments = new ArrayList();
		listArguments.add(machineName);
		MethodCallResponse methodCallResponse = administratorClient.invokeMethod(methodName, listArguments);
		Throwable exception = methodCallResponse.getException();
		if ((exception != null) && (exception instanceof ConsoleNotOpenOnThatMachineException)) {
			throw (ConsoleNotOpenOnThatMachineException) exception;
		}
	}

	public String getMachineNameWhereConsoleIsOpen() throws RemoteException {
		String methodName = "getMachineNameWhereConsoleIsOpen";
		List listArguments = new ArrayList();
		MethodCallResponse methodCallResponse = administratorClient.invokeMethod(methodName, listArguments);
		// The response exception is not read. The return value is cast to String.
		return (String) methodCallResponse.getReturnValue();
	}

	public void emptyDatabase() throws RemoteException {
		String methodName = "emptyDatabase";
		List listArguments = new ArrayList();
		// The call is forwarded at once, with no confirmation and no check of the response.
		administratorClient.invokeMethod(methodName, listArguments);
	}

	public void registerVisitedUpdateReadme(String updateID) throws RemoteException {
		String methodName = "registerVisitedUpdateReadme";
		List listArguments = new ArrayList();
		listArguments.add(updateID);
		// Like unregisterVisitedUpdateReadme, this ignores the response.
		administratorClient.invokeMethod(methodName, listArguments);
	}

	public void unregisterVisitedUpdateReadme(String updateID) throws RemoteException {
		String methodName = "unregisterVisitedUpdateReadme";
		List listArguments = new ArrayList();
		listArguments.add(updateID);
		administratorClient.invokeMethod(methodName, listArguments);
	}

	public boolean isVisitedUpdateReadme(String updateID) throws RemoteException {
		String methodName = "isVisitedUpdateReadme";
		List listArguments = new ArrayList();
		listArguments.add(updateID);
		MethodCallResponse methodCallResponse = administratorClient.invokeMethod(methodName, listArguments);
		// Unboxing assumes a Boolean return. A null return throws NullPointerException.
		return ((Boolean) methodCallResponse.getReturnValue()).booleanValue();
	}
}
