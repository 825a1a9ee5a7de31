package com.ibm.smbcontrol;

import com.ibm.net.ftp.FTPException;
import com.ibm.surfin.Update;

import ibm.upgrader.tools.Tools;

import java.io.IOException;

public class SMBMonitorFetchFiles
{
    //Constants here used for Files to be fetched.

    public final static int BASE_FILES = 1;
    public final static int RECO_FILES = 2;
    public final static int DOC_FILES = 3;

    /**
     * All state is static, so each call to startFetch replaces the monitor and fetch thread of the
     * previous one.
     */
    private static boolean m_fetchCanceled = false;
    private static SMBCancelMonitor m_cancelMonitor;
    private static SMBFetchFiles m_fetchFiles;

    public SMBMonitorFetchFiles()
    {

    }

    public static void startFetch(Update update, Double lProcessID ,int FILE_TYPE)
            throws FTPException, IOException, Exception
    {
        // This Double overload only logs and fetches nothing.
        Tools.writeString("SMBMonitorFetchFiles.startFetch: THIS NEVER SHOULD BE IN SCREEN  " + update, 2);
    }


    public static void startFetch(Update update, long lProcessID, String machineName, int FILE_TYPE)
            throws FTPException, IOException, Exception
    {
        Tools.writeString("SMBMonitorFetchFiles.startFetch: startFetching update  " + update, 2);
        //instantiate an specialized thread to block until fetching ends
        SMBBlockingThread blockingThread = new SMBBlockingThread();
        // The blocking thread is started before the fetch so the fetch thread's interrupt has a
        // running thread to reach.
        blockingThread.start();


        m_fetchFiles = new SMBFetchFiles(update, FILE_TYPE, blockingThread);

        //Monitor that allows the download to be canceled.
        m_cancelMonitor = new SMBCancelMonitor(lProcessID,machineName, m_fetchFiles, FILE_TYPE, blockingThread);

        //Starts fetching in another thread.
        m_fetchFiles.start();
        try
        {
            Tools.writeString("SMBMonitorFetchFiles.startFetch: start waiting to complete Fetching update  "+ update, 2);
            // This waits for the blocking thread, which SMBFetchFiles interrupts when the fetch
            // ends, whether it succeeded or failed.
            blockingThread.join();
        }
        catch (Exception e)
        {

        }

        // The cancel listener is unregistered before the monitor is told to stop.
        m_cancelMonitor.unregisterListener();

        Tools.writeString("SMBMonitorFetchFiles.startFetch: end waiting to complete Fetching update  "+ update, 2);

        //stop monitor
        m_cancelMonitor.m_stopNow = true;

        //if an exception was tried, then this method will throw it.
        //so if it didnt happen, the file was fetched.
        if (SMBFetchFiles.blnExc)
        {
           // Exceptions are checked in a fixed order, and only the first one present is thrown.
           if (SMBFetchFiles.ftpExc != null)
           {
               throw SMBFetchFiles.ftpExc;
           }
           else if (SMBFetchFiles.ioExc!= null)
           {
               throw SMBFetchFiles.ioExc;
           }
           else if (SMBFetchFiles.fcExc!= null)
          {
              throw SMBFetchFiles.fcExc;
          }
           else if (m_fetchFiles!= null)
           {
               // This branch always applies when reached, since m_fetchFiles was assigned above.
               throw SMBFetchFiles.exc;
           }
        }
    }
}
