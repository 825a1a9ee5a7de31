package com.ibm.uc.util.remote;

import com.ibm.smbidk.SMBreceiver;
import com.ibm.surfin.Update;
import com.ibm.uc.administrator.AdministratorClient;
import com.ibm.uc.administrator.MethodCallResponse;
import com.ibm.uc.administrator.RemoteException;
import com.ibm.uc.mfd.event.MFDTaskEvent;
import com.ibm.uc.mfd.event.MFDTaskListener;
import com.ibm.uc.util.Task;
import com.ibm.uc.util.event.DisketteUpdateEvent;
import com.ibm.uc.util.event.DisketteUpdateListener;
import com.ibm.uc.util.event.MachineEvent;
import com.ibm.uc.util.event.MachineListener;
import com.ibm.uc.util.event.ScheduledTaskEvent;
import com.ibm.uc.util.event.ScheduledTaskListener;
import com.ibm.uc.util.event.TaskEvent;
import com.ibm.uc.util.event.TaskListener;
import com.ibm.uc.util.event.UpdateEvent;
import com.ibm.uc.util.event.UpdateListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Client services remote interface.
 * Each call is forwarded by name, with its arguments, through the administrator client
 * to the client services of a machine.
 */

public class ClientServicesRemoteInterface implements Serializable, MachineListener, UpdateListener, TaskListener,
                                                     ScheduledTaskListener, DisketteUpdateListener, MFDTaskListener {
    /**
     * Every call goes through this client, so the remote side must expose a method with the same
     * name and argument order. Instances are themselves passed as arguments in server services
     * calls.
     */
    private AdministratorClient administratorClient;


    /**
     * Constructs the client services remote interface.
     * @param administratorClient The administrator client.
     */
    public ClientServicesRemoteInterface(AdministratorClient administratorClient) {
        this.administratorClient = administratorClient;
    }


    /**
     * Do task method calls the administrator client.
     * The task is doTask.
     * @param task The task to do.
     */
    public void doTask(Task task) throws RemoteException {
        // The name string must match the remote method exactly; renaming the Java method alone
        // does not change what is invoked.
        String methodName = "doTask";
        List arguments = new ArrayList();
        arguments.add(task);
        administratorClient.invokeMethod(methodName, arguments);
    }


    /**
     * Calls the administrator client to cancel the received task ID.
     * @param taskID The task ID to cancel.
     */
    public void cancelTask(long taskID) throws RemoteException {
        String methodName = "cancelTask";
        List arguments = new ArrayList();
        // Arguments travel as objects, so the primitive ID is boxed as a Long.
        arguments.add(new Long(taskID));
        administratorClient.invokeMethod(methodName, arguments);
    }


    /**
     * Calls the administrator client to receive files.
     * @param smbReceiver The SMB receiver.
     * @param filesToExecuteAfterReceiving The action passed along with the files.
     */
    public void receiveFiles(SMBreceiver smbReceiver, String filesToExecuteAfterReceiving)
        throws RemoteException {
        String methodName = "receiveFiles";
        List arguments = new ArrayList();
        arguments.add(smbReceiver);
        // Argument order must match the remote parameters: receiver first, then the action string.
        arguments.add(filesToExecuteAfterReceiving);
        administratorClient.invokeMethod(methodName, arguments);
    }


    /**
     * Calls the administrator client to receive readme files.
     * @param smbReceiver The SMB receiver.
     */
    public void receiveReadmeFiles(SMBreceiver smbReceiver) throws RemoteException {
        String methodName = "receiveReadmeFiles";
        List arguments = new ArrayList();
        arguments.add(smbReceiver);
        administratorClient.invokeMethod(methodName, arguments);
    }


    /**
     * Calls the administrator client to receive diskette update files.
     * @param smbReceiver The SMB receiver.
     */
    public void receiveDisketteUpdateFiles(SMBreceiver smbReceiver) throws RemoteException {
        String methodName = "receiveDisketteUpdateFiles";
        List arguments = new ArrayList();
        arguments.add(smbReceiver);
        administratorClient.invokeMethod(methodName, arguments);
    }


    /**
     * Calls the administrator client to request execute the UTS.
     * @param smbReceiver The SMB receiver.
     */
    public void requestExecuteUTS(SMBreceiver smbReceiver) throws RemoteException {
        String methodName = "requestExecuteUTS";
        List arguments = new ArrayList();
        arguments.add(smbReceiver);
        administratorClient.invokeMethod(methodName, arguments);
    }


    /**
     * Gets name of this machine.
     * @return The machine name.
     */
    public String getThisMachineName() throws RemoteException {
        String methodName = "getThisMachineName";
        List arguments = new ArrayList();
        // A call without parameters still sends an empty argument list.
        MethodCallResponse methodCallResponse = administratorClient.invokeMethod(methodName, arguments);
        // The return value is cast to String; any other type from the remote side throws
        // ClassCastException.
        return (String) methodCallResponse.getReturnValue();
    }


    /**
     * Gets the update with the given name.
     * @param updateName The update name.
     */
    public Update getUpdate(String updateName) throws RemoteException {
        String methodName = "getUpdate";
        List arguments = new ArrayList();
        arguments.add(updateName);
        MethodCallResponse methodCallResponse = administratorClient.invokeMethod(methodName, arguments);
        return (Update) methodCallResponse.getReturnValue();
    }


    /**
     * Fires the diskette update event.
     */
    public void fireDisketteUpdateEvent(Vector diskettUpdates, String sAddress) throws RemoteException {
        String methodName = "fireDisketteUpdateEvent";
        List arguments = new ArrayList();
        // The Vector goes first and the address second, matching the remote parameter order.
        arguments.add(diskettUpdates);
        arguments.add(sAddress);
        administratorClient.invokeMethod(methodName, arguments);
    }


    /**
     * The listener methods forward each event under the same method name. This lets this proxy be
     * passed wherever one of the implemented listeners is expected, and the events then reach the
     * remote client services.
     */
    public void scheduledTaskRemoved(ScheduledTaskEvent e) throws RemoteException {
        String methodName = "scheduledTaskRemoved";
        List arguments = new ArrayList();
        arguments.add(e);
        administratorClient.invokeMethod(methodName, arguments);
    }


    public void scheduledTaskCanceled(ScheduledTaskEvent e) throws RemoteException {
        String methodName = "scheduledTaskCanceled";
        List arguments = new ArrayList();
        arguments.add(e);
        administratorClient.invokeMethod(methodName, arguments);
    }


    public void scheduledTaskModified(ScheduledTaskEvent e) throws RemoteException {
        String methodName = "scheduledTaskModified";
        List arguments = new ArrayList();
        arguments.add(e);
        administratorClient.invokeMethod(methodName, arguments);
    }


    public void scheduledTaskCreated(ScheduledTaskEvent e) throws RemoteException {
        String methodName = "scheduledTaskCreated";
        List arguments = new ArrayList();
        arguments.add(e);
        administratorClient.invokeMethod(methodName, arguments);
    }


    public void updateRemoved(UpdateEvent updateEvent) throws RemoteException {
        String methodName = "updateRemoved";
        List arguments = new ArrayList();
        arguments.add(updateEvent);
        administratorClient.invokeMethod(methodName, arguments);
    }


    public void taskRemoved(TaskEvent taskEvent) throws RemoteException {
        String methodName = "taskRemoved";
        List arguments = new ArrayList();
        arguments.add(taskEvent);
        administratorClient.invokeMethod(methodName, arguments);
    }


    public void machineRegistered(MachineEvent machineEvent) throws RemoteException {
        String methodName = "machineRegistered";
        List arguments = new ArrayList();
        arguments.add(machineEvent);
        administratorClient.invokeMethod(methodName, arguments);
    }


    public void taskCanceled(TaskEvent taskEvent) throws RemoteException {
        String methodName = "taskCanceled";
        List arguments = new ArrayList();
        arguments.add(taskEvent);
        administratorClient.invokeMethod(methodName, arguments);
    }


    public void taskCreated(TaskEvent taskEvent) throws RemoteException {
        String methodName = "taskCreated";
        List arguments = new ArrayList();
        arguments.add(taskEvent);
        administratorClient.invokeMethod(methodName, arguments);
    }


    public void machineRemoved(MachineEvent machineEvent) throws RemoteException {
        String methodName = "machineRemoved";
        List arguments = new ArrayList();
        arguments.add(machineEvent);
        administratorClient.invokeMethod(methodName, arguments);
    }


    public void updateRegistered(UpdateEvent updateEvent) throws RemoteException {
        String methodName = "updateRegistered";
        List arguments = new ArrayList();
        arguments.add(updateEvent);
        administratorClient.invokeMethod(methodName, arguments);
    }


    public void taskModified(TaskEvent taskEvent) throws RemoteException {
        String methodName = "taskModified";
        List arguments = new ArrayList();
        arguments.add(taskEvent);
        administratorClient.invokeMethod(methodName, arguments);
    }


    /**
     * Returns true if this object and obj contain the same client services interface.
     * In this case, they are compared using the administrator names.
     * If obj is null or an object not instance of ClientServicesRemoteInterface class, 
     * the method will return false.
     * @param obj the object to be compared for equality with this object.
     */
    public boolean equals(Object obj) {
        ClientServicesRemoteInterface csri = null;

        // This casting may be not valid if the param (obj) is null 
        // or it is not instance of ClientServicesRemoteInterface class.
        try {
            // Casting null succeeds and yields null, so a null obj is rejected by the check below
            // rather than by the catch.
            csri = (ClientServicesRemoteInterface) obj;
        } catch (ClassCastException cce) {
            return false;
        }
        if (csri == null) {
            return false;
        }

        // Both interfaces represent the same administrator when the administrator names are the same.
        return administratorClient.getAdministratorName().equals(csri.administratorClient.getAdministratorName());
    }


    /**
     * Gets a hash code to be used as key in HashMaps for example.
     * In this case, the hash code will be the administrator name hash code.
     */
    public int hashCode() {
        // Uses only the administrator name, the same value equals compares, so equal proxies share
        // a hash code.
        return administratorClient.getAdministratorName().hashCode();
    }


    public void disketteUpdateCreationRequested(DisketteUpdateEvent disketteUpdateEvent) throws RemoteException {
        String methodName = "disketteUpdateCreationRequested";
        List arguments = new ArrayList();
        arguments.add(disketteUpdateEvent);
        administratorClient.invokeMethod(methodName, arguments);
    }


    /**
     * get Mode
     */
    public int getMode() throws RemoteException {
        String methodName = "getMode";
        List arguments = new ArrayList();
        MethodCallResponse methodCallResponse = administratorClient.invokeMethod(methodName, arguments);
        // The Integer is unboxed, so a null return value throws NullPointerException here.
        return ((Integer) methodCallResponse.getReturnValue()).intValue();
    }


    /**
     * Called when a update diskette is installed.
     */
    public void DiskketeUpdatewasInstalled(Long taskiD, String  sUpdateName,Integer iUpdateStatus ) throws RemoteException {
        // The remote method name keeps this exact spelling and must match the remote side.
        String methodName = "DiskketeUpdatewasInstalled";
        List arguments = new ArrayList();
        // The arguments are already objects, so they are added without boxing, in the order task
        // ID, name, status.
        arguments.add(taskiD);
        arguments.add(sUpdateName);
        arguments.add(iUpdateStatus);
        administratorClient.invokeMethod(methodName, arguments);
    }
    
    public void taskProgressUpdated(MFDTaskEvent e) throws RemoteException {
        String methodName = "taskProgressUpdated";
        List arguments = new ArrayList();
        arguments.add(e);
        administratorClient.invokeMethod(methodName, arguments);
    }


    public void taskStatusChanged(MFDTaskEvent e) throws RemoteException {
        String methodName = "taskStatusChanged";
        List arguments = new ArrayList();
        arguments.add(e);
        administratorClient.invokeMethod(methodName, arguments);
    }


}
