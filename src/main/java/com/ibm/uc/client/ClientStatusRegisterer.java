package com.ibm.uc.client;

import com.ibm.uc.log.UCLog;
import com.ibm.uc.util.Machine;
import com.ibm.uc.util.UcSdk;
import com.ibm.uc.util.event.MachineEvent;
import com.ibm.uc.util.event.MachineListener;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The purpose of this class is to register this client as online whenever it
 * can and whenever it is needed (when the status of this client is offline).
 * This registerer will register itself as a MachineListener and then when it
 * gets a machineEvent that is a machineRegistered and if this client is
 * offline then it will automatically set it back to online. Also when the
 * registerer is started, it will tell the server to set this client as online
 * immediately and it will also close any console connections to this client.
 *  
 */
public class ClientStatusRegisterer {
 
    private static Logger logger = UCLog.logger;
    
    /** The name of this machine for convenience. */
    private String thisMachineName;
    
    /** An instance of the UcSdk does the work of getting events and turning online. */
    private UcSdk ucSdk = UcSdk.getInstance();
    
    /** The MachineListener implementation that will register itself to the UcSdk. */
    private CSMachineListener listener = new CSMachineListener();
    
    /**
     * Constructor.
     */
    public ClientStatusRegisterer() {
        thisMachineName = ucSdk.getThisMachineName();
    }

    /**
     * Starts the registerer. This will register the listener to the 
     * UcSdk and will also try to set the client to as close as possible 
     * to "consoleClosed"
     */
    public void start() {
        logger.log(Level.SEVERE, "Starting");
        
        ucSdk.addMachineListener(listener);
        setConsoleClosedOnThisMachine();
        registerThisMachineAsOnline();
    }
    
    /**
     * Stops the registerer. This will remove the listener to the 
     * UcSdk.
     */
    public void stop() {
        logger.log(Level.SEVERE, "Stopping");
        ucSdk.removeMachineListener(listener);     
    }
    
    /**
     * Sets the console closed at the Server and the options at the Client closed
     * just in case they had not been set closed it will try to set them closed
     */
    private void setConsoleClosedOnThisMachine() {
        try {
            logger.log(Level.SEVERE, "Trying to set the console " +
                    "closed on this machine just in case of needed");
            
            ucSdk.setConsoleClosed(thisMachineName);
         
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Couldn't set the console " +
                    "closed on this machine. This is not a problem");
        }
    }
    

    /**
     * Registers this machine ad online if this was the case and if it was not 
     * already online.
     */
    private void registerThisMachineAsOnline() { 
        try {
            logger.log(Level.SEVERE, 
                    "Registering this machine as online");
            
            Machine machine = ucSdk.getMachine(thisMachineName);
            
            // status 2 is offline, status 1 is online
            if (machine.getStatus() == Machine.OFFLINE) {
                machine.setStatus(Machine.ONLINE);
                ucSdk.registerMachine(machine);
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Couldn't set this machine as online", e);
        }
    }
    
    /**
     * An implementation of the MachineListener that will trigger a set
     * online if the machine that is being registered or updated is this
     * machine and this machine is in offline mode.
     * 
     */
    private class CSMachineListener implements MachineListener {
        
        public void machineRegistered(MachineEvent e) {
            Machine machine = e.getNewMachine();
            
            if (machine.getName().equalsIgnoreCase(thisMachineName)) {
                //this machine has been registered, I will prevent to get them offline                
                if (machine.getStatus() == Machine.OFFLINE) {
                    //this client is offline somehow, so I must change it to online
                    registerThisMachineAsOnline();
                }            
            }
        }

        /* (non-Javadoc)
         * @see com.ibm.uc.util.event.MachineListener#machineRemoved(com.ibm.uc.util.event.MachineEvent)
         */
        public void machineRemoved(MachineEvent e) {
            //do nothing
        }
    }
}
