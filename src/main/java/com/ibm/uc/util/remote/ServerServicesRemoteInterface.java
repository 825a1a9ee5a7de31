/*
 * Client-side proxy that turns each server services operation into one remote call: each method
 * builds a list of its arguments in a fixed order, boxes primitives as Long or Boolean, and passes
 * the list with a method-name string to the administrator client's invokeMethod. The methods
 * differ mainly in what they do with the returned MethodCallResponse. The void calls discard it.
 * The getters cast its return value. The setters rethrow a carried exception, either through
 * throwIfFailed or by testing for IOException and DirectoryNotFoundException directly. No state is
 * kept besides the administrator client, so calls have no required order on this side. Listener
 * and task methods take objects such as a client services proxy and pass them through unchanged as
 * arguments.
 */
package com.ibm.uc.util.remote;

import com.ibm.uc.administrator.AdministratorClient;
import com.ibm.uc.administrator.MethodCallResponse;
import com.ibm.uc.administrator.RemoteException;
import com.ibm.uc.mfd.MFDTask;
import com.ibm.uc.mfd.event.MFDTaskListener;
import com.ibm.uc.util.event.DisketteUpdateEvent;
import com.ibm.uc.util.event.DisketteUpdateListener;
import com.ibm.uc.util.exception.DirectoryNotFoundException;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

/**
 * Server ServicesRemoteInterface
 */

public class ServerServicesRemoteInterface implements Serializable {
    /**
     * Proxy for the single server services administrator; each method sends its name and arguments
     * through the administrator client. The method name strings and argument order must match the
     * remote side.
     */
    private AdministratorClient administratorClient;


    /**
     * ServerServicesRemoteInterface constructor
     * @param administratorClient The administrator client.
     */
    public ServerServicesRemoteInterface(AdministratorClient administratorClient) {
        // Every method calls invokeMethod on this client, so it has to be non-null before any call
        // is made; a null client makes each call throw NullPointerException.
        this.administratorClient = administratorClient;
    }


    /**
     * Converts the exception carried in a response into a thrown RemoteException. One that already
     * is a RemoteException is rethrown as is, any other non-null Throwable is wrapped, and a null
     * exception returns normally so the caller can go on to read the return value.
     */
    private static void throwIfFailed(MethodCallResponse methodCallResponse) throws RemoteException {
        Throwable exception = methodCallResponse.getException();
        // instanceof is false for null, so a response with no exception passes this test and the
        // next one without throwing.
        if (exception instanceof RemoteException) {
            throw (RemoteException) exception;
        }
        // For example, an IOException carried in the response reaches the caller wrapped in a new
        // RemoteException, not as an IOException.
        if (exception != null) {
            throw new RemoteException(exception);
        }
    }


    /**
     * ServerServicesRemoteInterface methods
     */


    public void getSystemRecognizer(String szClientLevel, long taskID, ClientServicesRemoteInterface clientServicesRemoteInterface) throws RemoteException {
        // This string is what the remote side dispatches on, so it must match the remote method
        // name exactly; renaming it on one side alone breaks the call.
        String methodName = "getSystemRecognizer";
        List arguments = new ArrayList();
        arguments.add(szClientLevel);
        // The task ID is boxed as a Long. The argument order is client level, task ID, then the
        // client services proxy.
        arguments.add(new Long(taskID));
        arguments.add(clientServicesRemoteInterface);
        // The response is discarded, so this method returns as soon as invokeMethod does, and an
        // exception carried in the response is not raised here.
        administratorClient.invokeMethod(methodName, arguments);
    }


    /**
     * Has the same shape as getSystemRecognizer: payload first, then the boxed task ID, then the
     * client services proxy, and the response is ignored.
     */
    public void getDownloadUpdates(Vector vectorToDownload, long taskID, ClientServicesRemoteInterface clientServicesRemoteInterface) throws RemoteException {
        String methodName = "getDownloadUpdates";
        List arguments = new ArrayList();
        arguments.add(vectorToDownload);
        arguments.add(new Long(taskID));
        arguments.add(clientServicesRemoteInterface);
        administratorClient.invokeMethod(methodName, arguments);
    }


    public void getUpdateRecognizers(Properties filter, String clientLevel, long taskID, ClientServicesRemoteInterface clientServicesRemoteInterface) throws RemoteException {
        String methodName = "getUpdateRecognizers";
        List arguments = new ArrayList();
        // The order is filter, client level, boxed task ID, then the client services proxy.
        arguments.add(filter);
        arguments.add(clientLevel);
        arguments.add(new Long(taskID));
        arguments.add(clientServicesRemoteInterface);
        administratorClient.invokeMethod(methodName, arguments);
    }


    /**
     * Sends no task ID or ticket, unlike getReadme and getDisketteUpdateFiles; the console proxy
     * is the third and last argument.
     */
    public void getDiskUpdateFiles(String szdata, String szLocalLocation, ClientServicesRemoteInterface console) throws RemoteException {
        String methodName = "getDiskUpdateFiles";
        List arguments = new ArrayList();
        arguments.add(szdata);
        arguments.add(szLocalLocation);
        arguments.add(console);
        administratorClient.invokeMethod(methodName, arguments);
    }


    /**
     * Sends five arguments in the order data string, machine name, local location, console proxy,
     * then ticket.
     */
    public void getReadme(String szdata, String szMachine, String szLocalLocation, ClientServicesRemoteInterface console, long ticket) throws RemoteException {
        String methodName = "getReadme";
        List arguments = new ArrayList();
        arguments.add(szdata);
        arguments.add(szMachine);
        arguments.add(szLocalLocation);
        arguments.add(console);
        // The ticket is boxed as a Long and sent last.
        arguments.add(new Long(ticket));
        administratorClient.invokeMethod(methodName, arguments);
    }


    /**
     * Differs from getDiskUpdateFiles only by the boxed ticket appended after the proxy.
     */
    public void getDisketteUpdateFiles(String szdata, String szLocalLocation, ClientServicesRemoteInterface csri, long ticket) throws RemoteException {
        String methodName = "getDisketteUpdateFiles";
        List arguments = new ArrayList();
        arguments.add(szdata);
        arguments.add(szLocalLocation);
        arguments.add(csri);
        arguments.add(new Long(ticket));
        administratorClient.invokeMethod(methodName, arguments);
    }


    /**
     * The argument list stays empty because the remote method takes no parameters.
     */
    public String[] getServerDUN() throws RemoteException {
        String methodName = "getServerDUN";
        List arguments = new ArrayList();
        MethodCallResponse methodCallResponse = administratorClient.invokeMethod(methodName, arguments);
        // Must run before the cast, so that a failed call throws RemoteException instead of
        // returning a null or wrong-typed value.
        throwIfFailed(methodCallResponse);
        // The result is cast to String[]; another type from the remote side throws
        // ClassCastException.
        return (String[]) methodCallResponse.getReturnValue();
    }



    /**
     * Returns the Date from the response as is; a null return value reaches the caller as null,
     * and another type throws ClassCastException.
     */
    public Date getServerTime() throws RemoteException {
        String methodName = "getServerTime";
        List arguments = new ArrayList();
        MethodCallResponse methodCallResponse = administratorClient.invokeMethod(methodName, arguments);
        methodCallResponse.getException();
        return (Date) methodCallResponse.getReturnValue();
    }


    /**
     * Sends no arguments and casts the return value to String, so a null return value is returned
     * as null.
     */
    public String getMachineNameWhereConsoleIsOpen() throws RemoteException {
        String methodName = "getMachineNameWhereConsoleIsOpen";
        List arguments = new ArrayList();
        MethodCallResponse methodCallResponse = administratorClient.invokeMethod(methodName, arguments);
        methodCallResponse.getException();
        return (String) methodCallResponse.getReturnValue();
    }


    /**
     * Read side of the connectivity settings; setConnectivitySettings sends a Properties object
     * back under its own method name.
     */
    public Properties getConnectivitySettings() throws RemoteException {
        String methodName = "getConnectivitySettings";
        List arguments = new ArrayList();
        MethodCallResponse methodCallResponse = administratorClient.invokeMethod(methodName, arguments);
        methodCallResponse.getException();
        return (Properties) methodCallResponse.getReturnValue();
    }


    /**
     * Unlike the getters, this setter raises failures: throwIfFailed turns any exception carried
     * in the response into a RemoteException.
     */
    public void setConnectivitySettings(Properties connectivitySettings) throws RemoteException {
        String methodName = "setConnectivitySettings";
        List arguments = new ArrayList();
        arguments.add(connectivitySettings);
        MethodCallResponse methodCallResponse = administratorClient.invokeMethod(methodName, arguments);
        throwIfFailed(methodCallResponse);
    }


    /**
     * Takes a single event, unlike the client services method of the same name, which sends a
     * Vector and an address.
     */
    public void fireDisketteUpdateEvent(DisketteUpdateEvent disketteUpdateEvent) throws RemoteException {
        String methodName = "fireDisketteUpdateEvent";
        List arguments = new ArrayList();
        arguments.add(disketteUpdateEvent);
        // As with the other void calls, the response is discarded and nothing carried in it is
        // thrown.
        administratorClient.invokeMethod(methodName, arguments);
    }


    /**
     * ClientServicesRemoteInterface implements DisketteUpdateListener, so a client services proxy
     * can be passed here as the listener.
     */
    public void addDisketteUpdateListener(DisketteUpdateListener disketteUpdateListener) throws RemoteException {
        String methodName = "addDisketteUpdateListener";
        List arguments = new ArrayList();
        arguments.add(disketteUpdateListener);
        administratorClient.invokeMethod(methodName, arguments);
    }


    /**
     * ClientServicesRemoteInterface equality uses only the administrator name, so a new proxy for
     * the same machine equals the one added earlier.
     */
    public void removeDisketteUpdateListener(DisketteUpdateListener disketteUpdateListener) throws RemoteException {
        String methodName = "removeDisketteUpdateListener";
        List arguments = new ArrayList();
        arguments.add(disketteUpdateListener);
        administratorClient.invokeMethod(methodName, arguments);
    }


    /**
     * Reads only the return value, cast to String; a null is passed through to the caller.
     */
    public String getMachineName() throws RemoteException {
        String methodName = "getMachineName";
        List arguments = new ArrayList();
        MethodCallResponse methodCallResponse = administratorClient.invokeMethod(methodName, arguments);
        methodCallResponse.getException();
        return (String) methodCallResponse.getReturnValue();
    }


    /**
     * The return value is cast to Integer, so a value of another type throws ClassCastException.
     */
    public int getMode() throws RemoteException {
        String methodName = "getMode";
        List arguments = new ArrayList();
        MethodCallResponse methodCallResponse = administratorClient.invokeMethod(methodName, arguments);
        // The Integer is unboxed, so a null return value throws NullPointerException.
        return ((Integer) methodCallResponse.getReturnValue()).intValue();
    }


    /**
     * ClientServicesRemoteInterface implements MFDTaskListener, so a client services proxy can be
     * passed here.
     */
    public void addMFDTaskListener(MFDTaskListener mfdTaskListener) throws RemoteException {
        String methodName = "addMFDTaskListener";
        List arguments = new ArrayList();
        arguments.add(mfdTaskListener);
        // The listener is sent as the only argument and the response is ignored.
        administratorClient.invokeMethod(methodName, arguments);
    }


    /**
     * Sends an empty argument list; which task counts as current is decided on the remote side.
     */
    public void cancelCurrentTask() throws RemoteException {
        String methodName = "cancelCurrentTask";
        List arguments = new ArrayList();
        administratorClient.invokeMethod(methodName, arguments);
    }


    /**
     * The task is sent as the only argument; the response is ignored, so this method reports no
     * failure carried in it.
     */
    public void performMFDTask(MFDTask mfdTask) throws RemoteException {
        String methodName = "performMFDTask";
        List arguments = new ArrayList();
        arguments.add(mfdTask);
        administratorClient.invokeMethod(methodName, arguments);
    }


    /**
     * Has the same single-argument shape as addMFDTaskListener under a different method name.
     */
    public void removeMFDTaskListener(MFDTaskListener mfdTaskListener) throws RemoteException {
        String methodName = "removeMFDTaskListener";
        List arguments = new ArrayList();
        arguments.add(mfdTaskListener);
        administratorClient.invokeMethod(methodName, arguments);
    }


    /**
     * Read side of the local repository list; setLocalRepositoriesAvailables sends a Properties
     * object back.
     */
    public Properties getLocalRepositoriesAvailables() throws RemoteException {
        String methodName = "getLocalRepositoriesAvailables";
        List arguments = new ArrayList();
        MethodCallResponse methodCallResponse = administratorClient.invokeMethod(methodName, arguments);
        methodCallResponse.getException();
        return (Properties) methodCallResponse.getReturnValue();
    }


    public void setLocalRepositoriesAvailables(Properties localRepositoriesAvailables) throws RemoteException {
        String methodName = "setLocalRepositoriesAvailables";
        List arguments = new ArrayList();
        arguments.add(localRepositoriesAvailables);
        MethodCallResponse methodCallResponse = administratorClient.invokeMethod(methodName, arguments);
        // Here throwIfFailed wraps a carried IOException in a RemoteException, whereas the
        // repository-name setters below rethrow IOException as it is.
        throwIfFailed(methodCallResponse);
    }


    /**
     * Declares IOException as well as RemoteException, so an IOException carried in the response
     * reaches the caller unwrapped.
     */
    public void setFindingUpdatesOnHelpCenter() throws IOException, RemoteException {
        String methodName = "setFindingUpdatesOnHelpCenter";
        List arguments = new ArrayList();
        MethodCallResponse methodCallResponse = administratorClient.invokeMethod(methodName, arguments);
        // Only an IOException from the response is rethrown; this method does not raise any other
        // exception carried in it.
        Throwable exception = methodCallResponse.getException();
        // For example, a carried IllegalStateException fails this test, and the method returns
        // normally.
        if (exception != null && exception instanceof IOException) {
            throw (IOException) exception;
        }
    }


    public boolean isFindingUpdatesOnHelpCenter() throws RemoteException {
        String methodName = "isFindingUpdatesOnHelpCenter";
        List arguments = new ArrayList();
        MethodCallResponse methodCallResponse = administratorClient.invokeMethod(methodName, arguments);
        // The Boolean is unboxed, so a null return value throws NullPointerException.
        return ((Boolean) methodCallResponse.getReturnValue()).booleanValue();
    }


    /**
     * Sends the path as the only argument; a carried exception is rethrown unwrapped when it is an
     * IOException or a DirectoryNotFoundException.
     */
    public void setCurrentRepositoryPath(String sPath) throws DirectoryNotFoundException, IOException, RemoteException {
        String methodName = "setCurrentRepositoryPath";
        List arguments = new ArrayList();
        arguments.add(sPath);
        MethodCallResponse methodCallResponse = administratorClient.invokeMethod(methodName, arguments);
        Throwable exception = methodCallResponse.getException();
        if (exception != null) {
            // The IOException test comes first, so an exception that is both types is thrown as
            // IOException. Other exception types are not rethrown.
            if (exception instanceof IOException) {
                throw (IOException) exception;
            }

            if (exception instanceof DirectoryNotFoundException) {
                throw (DirectoryNotFoundException) exception;
            }
        }
    }


    /**
     * Has no exception handling; only the return value is read and cast to String, and a null is
     * returned as null.
     */
    public String getCurrentRepositoryPath() throws RemoteException {
        String methodName = "getCurrentRepositoryPath";
        List arguments = new ArrayList();
        MethodCallResponse methodCallResponse = administratorClient.invokeMethod(methodName, arguments);
        return (String) methodCallResponse.getReturnValue();
    }



    /**
     * Takes five arguments; the all-files flag is boxed as a Boolean so that it can be stored in
     * the List next to the other arguments.
     */
    public void getUpdatesFromRepository(long taskID, ClientServicesRemoteInterface clientServicesRemoteInterface, String srepositoryPath, boolean bAllFiles, HashSet sUpdatesToDownload)
        throws RemoteException {
        String methodName = "getUpdatesFromRepository";
        List arguments = new ArrayList();
        // The order is boxed task ID, client services proxy, repository path, boxed all-files
        // flag, then the set of updates.
        arguments.add(new Long(taskID));
        arguments.add(clientServicesRemoteInterface);
        arguments.add(srepositoryPath);
        arguments.add(new Boolean(bAllFiles));
        arguments.add(sUpdatesToDownload);
        administratorClient.invokeMethod(methodName, arguments);
    }


    /**
     * Sends the name as the only argument; getCurrentRepositoryName reads it back through its own
     * method name.
     */
    public void setCurrentRepositoryName(String sName) throws IOException, RemoteException {
        String methodName = "setCurrentRepositoryName";
        List arguments = new ArrayList();
        arguments.add(sName);
        MethodCallResponse methodCallResponse = administratorClient.invokeMethod(methodName, arguments);
        Throwable exception = methodCallResponse.getException();
        // As in setFindingUpdatesOnHelpCenter, only an IOException is rethrown.
        if (exception != null && exception instanceof IOException) {
            throw (IOException) exception;
        }
    }


    public String getCurrentRepositoryName() throws RemoteException {
        String methodName = "getCurrentRepositoryName";
        List arguments = new ArrayList();
        MethodCallResponse methodCallResponse = administratorClient.invokeMethod(methodName, arguments);
        return (String) methodCallResponse.getReturnValue();
    }


    /**
     * Sends no arguments and handles errors like setFindingUpdatesOnHelpCenter: only a carried
     * IOException is rethrown.
     */
    public void setFindingUpdatesOnLocalRepository() throws IOException, RemoteException {
        String methodName = "setFindingUpdatesOnLocalRepository";
        List arguments = new ArrayList();
        MethodCallResponse methodCallResponse = administratorClient.invokeMethod(methodName, arguments);
        Throwable exception = methodCallResponse.getException();
        if (exception != null && exception instanceof IOException) {
            throw (IOException) exception;
        }
    }


    /**
     * Sends the name as the only argument; the error handling matches setCurrentRepositoryName.
     */
    public void setMFDTargetRepositoryName(String sName) throws IOException, RemoteException {
        String methodName = "setMFDTargetRepositoryName";
        List arguments = new ArrayList();
        arguments.add(sName);
        MethodCallResponse methodCallResponse = administratorClient.invokeMethod(methodName, arguments);
        Throwable exception = methodCallResponse.getException();
        if (exception != null && exception instanceof IOException) {
            throw (IOException) exception;
        }
    }


    /**
     * Like getCurrentRepositoryName, reads only the return value and casts it to String, with no
     * exception check.
     */
    public String getMFDTargetRepositoryName() throws RemoteException {
        String methodName = "getMFDTargetRepositoryName";
        List arguments = new ArrayList();
        MethodCallResponse methodCallResponse = administratorClient.invokeMethod(methodName, arguments);
        return (String) methodCallResponse.getReturnValue();
    }


}
