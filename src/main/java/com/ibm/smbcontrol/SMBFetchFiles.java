/*
 * Runs one file fetch for an Update on its own thread, choosing fetchBaseFiles, fetchRecoFiles or
 * fetchDocFiles by the type code defined in SMBMonitorFetchFiles. Any failure is kept in static
 * fields instead of being thrown, and the given blocking thread is interrupted at the end so the
 * waiting caller can read them.
 */
package com.ibm.smbcontrol;

import com.ibm.net.ftp.FTPCancelException;
import com.ibm.net.ftp.FTPException;
import com.ibm.surfin.Update;

import ibm.upgrader.tools.Tools;

import java.io.IOException;

public class SMBFetchFiles extends Thread
{
    private Update m_update;
    private int FILE_TYPE;
    SMBBlockingThread m_blockingThread;

    /**
     * Static, so shared by all instances: the caller reads them after the fetch thread finishes,
     * and building a new instance clears the outcome of any earlier one.
     */
    public static boolean blnExc;
    public static FTPException ftpExc;
    public static IOException ioExc;
    public static Exception exc;
    public static FTPCancelException fcExc;

    /*
        This class is in charge of downloading all files, receives all parameters and executes using a threading mechanism the fetch
     */

    public SMBFetchFiles(Update update, int FILE_TYPE, SMBBlockingThread blockingThread)
    {
        m_blockingThread = blockingThread;
        m_update = update;
        // Reset in the constructor, not in run, so stale results are gone before the thread
        // starts.
        blnExc = false;
        ftpExc = null;
        ioExc = null;
        fcExc = null;
        exc = null;
        this.FILE_TYPE = FILE_TYPE;
    }

    public void run()
    {
        try
        {
            switch (FILE_TYPE)
            {
                case SMBMonitorFetchFiles.BASE_FILES:
                    Tools.writeString("SMBFetchFiles.run: start fetching file type = BASE_FILES",2);

                    m_update.fetchBaseFiles();
                    break;
                case SMBMonitorFetchFiles.RECO_FILES:
                    Tools.writeString("SMBFetchFiles.run: start fetching file type = RECO_FILES",2);

                    m_update.fetchRecoFiles();
                    break;
                case SMBMonitorFetchFiles.DOC_FILES:
                    Tools.writeString("SMBFetchFiles.run: start fetching file type = DOC_FILES",2);

                    m_update.fetchDocFiles();
                    break;
                // An unknown type code fetches nothing and records no error, yet the finally block
                // still interrupts the blocking thread.
                default:
                    break;
            }
            Tools.writeString("SMBFetchFiles.run: end fetching update " + m_update,2);
        }
        catch (FTPException ftpexc)
        {
            Tools.writeString("SMBFetchFiles.run: FATAL EXCEPTION ftp " + ftpexc,1);
            blnExc = true;
            ftpExc = ftpexc;
        }
        catch (IOException ioe)
        {
            Tools.writeString("SMBFetchFiles.run: FATAL EXCEPTION ftp" + ioe, 1);
            blnExc = true;
            ioExc = ioe;
        }
        catch (Exception e)
        {
            Tools.writeString("SMBFetchFiles.run: FATAL EXCEPTION general" + e, 1);
            blnExc = true;
            exc = e;
        }
        finally
        {
            // In finally so the blocking thread is signalled on success and after each caught
            // failure alike.
            m_blockingThread.interrupt();
        }
    }
}
