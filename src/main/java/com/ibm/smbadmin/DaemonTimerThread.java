/*
 * Runs an SMBDaemonTimer on its own thread over a process's answer listeners, machine names and
 * blocking thread, and stops it through kill. The timer is only created once run executes, so kill
 * works only after run has assigned it.
 */
package com.ibm.smbadmin;

import com.ibm.smbcontrol.SMBBlockingThread;
import com.ibm.smbcontrol.SMBDaemonTimer;
import com.ibm.smbtasks.SMBListener;

import java.util.Vector;

/**
 * Runs an SMBDaemonTimer over the listeners of the current process.
 */
class DaemonTimerThread extends Thread {
    SMBListener[] listenerAnswer;
    Vector m_szCurrentMachineNameList;
    SMBBlockingThread blockingThread;
	SMBDaemonTimer daemon;
public DaemonTimerThread(SMBListener[] listenerAnswer, Vector m_szCurrentMachineNameList, SMBBlockingThread blockingThread) {
    this.listenerAnswer = listenerAnswer;
    this.m_szCurrentMachineNameList = m_szCurrentMachineNameList;
    this.blockingThread = blockingThread;
}
public void run() {
	daemon = new SMBDaemonTimer(listenerAnswer, m_szCurrentMachineNameList, blockingThread);
}
public void kill() {
    daemon.setContinue(false);
}
}
