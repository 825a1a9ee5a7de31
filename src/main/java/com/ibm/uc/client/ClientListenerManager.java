package com.ibm.uc.client;

import com.ibm.uc.administrator.RemoteException;
import com.ibm.uc.log.UCLog;
import com.ibm.uc.mfd.event.MFDTaskEventHandler;
import com.ibm.uc.mfd.event.MFDTaskListener;
import com.ibm.uc.util.UcSdk;
import com.ibm.uc.util.event.DisketteUpdateEventHandler;
import com.ibm.uc.util.event.DisketteUpdateListener;
import com.ibm.uc.util.event.MachineEventHandler;
import com.ibm.uc.util.event.MachineListener;
import com.ibm.uc.util.event.ScheduledTaskEventHandler;
import com.ibm.uc.util.event.ScheduledTaskListener;
import com.ibm.uc.util.event.ServerEvent;
import com.ibm.uc.util.event.ServerListener;
import com.ibm.uc.util.event.TaskEventHandler;
import com.ibm.uc.util.event.TaskListener;
import com.ibm.uc.util.event.UpdateEventHandler;
import com.ibm.uc.util.event.UpdateListener;
import com.ibm.uc.util.remote.ClientServicesRemoteInterface;
import com.ibm.uc.util.remote.DatabaseRemoteInterface;
import com.ibm.uc.util.remote.RemoteInterfaces;
import com.ibm.uc.util.remote.ServerServicesRemoteInterface;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Singleton that manages and encapsulates the communication with ServerServices and
 * DatabaseServices adding the Client as a listener of any event on the Server.
 *
 */
public class ClientListenerManager implements ServerListener {

    private static ClientListenerManager instance = null;
    
    private static Logger logger = UCLog.logger;
    
    private MachineEventHandler machineEventHandler;
    private UpdateEventHandler updateEventHandler;
    private TaskEventHandler taskEventHandler;
    private ScheduledTaskEventHandler scheduledTaskEventHandler;
    private DisketteUpdateEventHandler disketteUpdateEventHandler;
    private MFDTaskEventHandler mfdTaskEventHandler;
    
    private DatabaseRemoteInterface databaseRI;
    private ClientServicesRemoteInterface clientServicesRI;
    private ServerServicesRemoteInterface serverServicesRI;
    
    /**
     * Obtain the singleton manager instance
     * @return the singleton ClientListenerManager instance
     */
    public static ClientListenerManager getInstance() {
        if (instance == null) {
            instance = new ClientListenerManager();
        }
        return instance;
    }

    /** 
     * Private constructor for use by getInstance()
     */
    private ClientListenerManager() {
        machineEventHandler = new MachineEventHandler();
        updateEventHandler = new UpdateEventHandler();
        taskEventHandler = new TaskEventHandler();
        scheduledTaskEventHandler = new ScheduledTaskEventHandler();
        disketteUpdateEventHandler = new DisketteUpdateEventHandler();
        mfdTaskEventHandler = new MFDTaskEventHandler();
        
        databaseRI = RemoteInterfaces.getDatabaseRemoteInterface();
        clientServicesRI = RemoteInterfaces.
            getClientServicesRemoteInterface(UcSdk.getInstance().getThisMachineName());
        serverServicesRI = RemoteInterfaces.getServerServicesRemoteInterface();
        
        UcSdk.getInstance().addServerListener(this);
    }

    /**
     * Obtain the MachineEventHandler
     * @return the MachineEventHandler
     */
    public MachineEventHandler getMachineEventHandler() {
        return machineEventHandler;
    }

    /**
     * Obtain the UpdateEventHandler
     * @return the UpdateEventHandler
     */
    public UpdateEventHandler getUpdateEventHandler() {
        return updateEventHandler;
    }

    /**
     * Obtain the TaskEventHandler
     * @return the TaskEventHandler
     */
    public TaskEventHandler getTaskEventHandler() {
        return taskEventHandler;
    }   

    /**
     * Obtain the ScheduledTaskEventHandler
     * @return the ScheduledTaskEventHandler
     */
    public ScheduledTaskEventHandler getScheduledTaskEventHandler() {
        return scheduledTaskEventHandler;
    }
    
    /**
     * Obtain the DisketteUpdateEventHandler
     * @return the DisketteUpdateEventHandler
     */
    public DisketteUpdateEventHandler getDisketteUpdateEventHandler() {
        return disketteUpdateEventHandler;
    }
    
    /**
     * Obtain the MFDTaskEventHandler
     * @return the MFDTaskEventHandler
     */
    public MFDTaskEventHandler getMFDTaskEventHandler() {
        return mfdTaskEventHandler;
    }
    
    /**
     * Add a MachineListener
     * @param l a MachineListener
     */
    public void addMachineListener(MachineListener l) {
        machineEventHandler.addListener(l);
        try {
            databaseRI.addMachineListener(clientServicesRI);
        } catch (RemoteException e) {
            logger.log(Level.WARNING, "Couldn't add this client as listener on database services", e);
        }
    }

    /**
     * Remove a MachineListener
     * @param l a MachineListener
     */
    public void removeMachineListener(MachineListener l) {
        machineEventHandler.removeListener(l);
        
        if (machineEventHandler.getListenerSetCopy().size() == 0) {
            try {
                databaseRI.removeMachineListener(clientServicesRI);
            } catch (RemoteException e) {
                logger.log(Level.WARNING, "Couldn't remove this client as listener from database services", e);
            }
        }
    }

    /**
     * Add a UpdateListener
     * @param l the UpdateListener
     */
    public void addUpdateListener(UpdateListener l) {
        updateEventHandler.addListener(l);
        try {
            databaseRI.addUpdateListener(clientServicesRI);
        } catch (RemoteException e) {
            logger.log(Level.WARNING, "Couldn't add this client as listener on database services", e);
        }
    }

    /**
     * Remove a UpdateListener
     * @param l the UpdateListener
     */
    public void removeUpdateListener(UpdateListener l) {
        updateEventHandler.removeListener(l);
        
        if (updateEventHandler.getListenerSetCopy().size() == 0) {
            try {
                databaseRI.removeUpdateListener(clientServicesRI);
            } catch (RemoteException e) {
                logger.log(Level.WARNING, "Couldn't remove this client as listener from database services", e);
            }
        }
    }

    /**
     * Add a TaskListener
     * @param l the TaskListener
     */
    public void addTaskListener(TaskListener l) {
        taskEventHandler.addListener(l);
        try {
            databaseRI.addTaskListener(clientServicesRI);
        } catch (RemoteException e) {
            logger.log(Level.WARNING, "Couldn't add this client as listener on database services", e);
        }
    }

    /**
     * Remove a TaskListener
     * @param l the TaskListener
     */
    public void removeTaskListener(TaskListener l) {
        taskEventHandler.removeListener(l);
        
        if (taskEventHandler.getListenerSetCopy().size() == 0) {
            try {
                databaseRI.removeTaskListener(clientServicesRI);
            } catch (RemoteException e) {
                logger.log(Level.WARNING, "Couldn't remove this client as listener from database services", e);
            }
        }
    }

    /**
     * Add a ScheduledTaskListener
     * @param l the ScheduledTaskListener
     */
    public void addScheduledTaskListener(ScheduledTaskListener l) {
        scheduledTaskEventHandler.addListener(l);
        try {
            databaseRI.addScheduledTaskListener(clientServicesRI);
        } catch (RemoteException e) {
            logger.log(Level.WARNING, "Couldn't add this client as listener on database services", e);
        }
    }

    /**
     * Remove a ScheduledTaskListener
     * @param l the ScheduledTaskListener
     */
    public void removeScheduledTaskListener(ScheduledTaskListener l) {
        scheduledTaskEventHandler.removeListener(l);
        
        if (scheduledTaskEventHandler.getListenerSetCopy().size() == 0) {
            try {
                databaseRI.removeScheduledTaskListener(clientServicesRI);
            } catch (RemoteException e) {
                logger.log(Level.WARNING, "Couldn't remove this client as listener from database services", e);
            }
        }
    }

    /**
     * Add a DisketteUpdateListener
     * @param l the DisketteUpdateListener
     */
    public void addDisketteUpdateListener(DisketteUpdateListener l) {
        disketteUpdateEventHandler.addListener(l);
        try {
            serverServicesRI.addDisketteUpdateListener(clientServicesRI);
        } catch (RemoteException e) {
            logger.log(Level.WARNING, "Couldn't add this client as listener on server services", e);
        }
    }

    /**
     * Remove a DisketteUpdateListener
     * @param l the DisketteUpdateListener
     */
    public void removeDisketteUpdateListener(DisketteUpdateListener l) {
        disketteUpdateEventHandler.removeListener(l);
        
        if (disketteUpdateEventHandler.getListenerSetCopy().size() == 0) {
            try {
                serverServicesRI.removeDisketteUpdateListener(clientServicesRI);
            } catch (RemoteException e) {
                logger.log(Level.WARNING, "Couldn't remove this client as listener from server services", e);
            }
        }
    }

    /**
     * Add a MFDTaskListener
     * @param l the MFDTaskListener
     */
    public void addMFDTaskListener(MFDTaskListener l) {
        mfdTaskEventHandler.addListener(l);
        try {
            serverServicesRI.addMFDTaskListener(clientServicesRI);
        } catch (RemoteException e) {
            logger.log(Level.WARNING, "Couldn't add this client as listener on server services", e);
        }
    }

    /**
     * Remove a MFDTaskListener
     * @param l the MFDTaskListener
     */
    public void removeMFDTaskListener(MFDTaskListener l) {
        mfdTaskEventHandler.removeListener(l);
        
        if (mfdTaskEventHandler.getListenerSetCopy().size() == 0) {
            try {
                serverServicesRI.removeMFDTaskListener(clientServicesRI);
            } catch (RemoteException e) {
                logger.log(Level.WARNING, "Couldn't remove this client as listener from server services", e);
            }
        }
    }
    
    /**
     * Verifies if the client has to register itself as a listener to any of
     * the ServerServices of Database Services by accessing the listener
     * lists of machineEventHandler, updateEventHandler, taskEventHandler,
     * scheduledTaskEventHandler, disketteUpdateEventHandler and mfdTaskEventHandler that are
     * their local record of which component really wants to be a listener
     * of what. This method should only be called when a connection to a remote
     * host is obtained again and the server has been fully restarted. Any calls to the server
     * while the server is not fully restarted and opeartional will result in an exception anyway.
     */
    private void checkListenersAddedToServer() {
        int machineListenerNumber = 
            machineEventHandler.getListenerSetCopy().size();
        int updateListenerNumber = 
            updateEventHandler.getListenerSetCopy().size();
        int taskListenerNumber = 
            taskEventHandler.getListenerSetCopy().size();
        int scheduledTaskListenerNumber = 
            scheduledTaskEventHandler.getListenerSetCopy().size();
        int disketteUpdateListenerNumber = 
            disketteUpdateEventHandler.getListenerSetCopy().size();
        int mfdTaskListenerNumber = 
            mfdTaskEventHandler.getListenerSetCopy().size();
        
        logger.log(Level.FINE, "Checking which listeners will be connected to database services");
        if (machineListenerNumber > 0) {
            logger.log(Level.FINE, "Connecting machine listener to database services");
            try {
                databaseRI.addMachineListener(clientServicesRI);
            } catch (RemoteException e) {
                logger.log(Level.WARNING, "Couldn't add this client as listener on database services", e);
            }
        }
        
        if (updateListenerNumber > 0) {
            logger.log(Level.FINE, "Connecting update listener to database services");
            try {
                databaseRI.addUpdateListener(clientServicesRI);
            } catch (RemoteException e) {
                logger.log(Level.WARNING, "Couldn't add this client as listener on database services", e);
            }
        }
        
        if (taskListenerNumber > 0) {
            logger.log(Level.FINE, "Connecting task listener to database services");
            try {
                databaseRI.addTaskListener(clientServicesRI);
            } catch (RemoteException e) {
                logger.log(Level.WARNING, "Couldn't add this client as listener on database services", e);
            }
        }

        if (scheduledTaskListenerNumber > 0) {
            logger.log(Level.FINE, "Connecting scheduled task listener to database services");
            try {
                databaseRI.addScheduledTaskListener(clientServicesRI);
            } catch (RemoteException e) {
                logger.log(Level.WARNING, "Couldn't add this client as listener on database services", e);
            }
        }

        if (disketteUpdateListenerNumber > 0) {
            logger.log(Level.FINE, "Connecting diskette update listener to server services");
            try {
                serverServicesRI.addDisketteUpdateListener(clientServicesRI);
            } catch (RemoteException e) {
                logger.log(Level.WARNING, "Couldn't add this client as listener on server services", e);
            }
        }

        if (mfdTaskListenerNumber > 0) {
            logger.log(Level.FINE, "Connecting MFD Task listener to server services");
            try {
                serverServicesRI.addMFDTaskListener(clientServicesRI);
            } catch (RemoteException e) {
                logger.log(Level.WARNING, "Couldn't add this client as listener on server services", e);
            }
        }
    }
    
    /**
     * Resets the remote interfaces this class holds to the database
     * and server services as well as to the client services in case the
     * connection with the remote hosts needs to be reestablished
     */
    private void resetRemoteInterfaces() {
        databaseRI = RemoteInterfaces.getDatabaseRemoteInterface();
        clientServicesRI = RemoteInterfaces.
            getClientServicesRemoteInterface(UcSdk.getInstance().getThisMachineName());
        serverServicesRI = RemoteInterfaces.getServerServicesRemoteInterface();
    }
                
    /**
     * When the server comes online, refreshes the remote interfaces and
     * re-registers the listeners still wanted on the server.
     */
    public void serverStatusChanged(ServerEvent e) {
        if (e.isOnline()) {
            resetRemoteInterfaces();
            checkListenersAddedToServer();
        }
    }
}
