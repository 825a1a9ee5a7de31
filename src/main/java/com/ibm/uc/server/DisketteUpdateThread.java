/*
 * Runs on its own thread to find the directory of diskette update files for szData, publish those
 * files under the host's "DISK_UPDATES_" space, and answer the console with one SMBreceiver. Each
 * reply is a Vector whose first element is the ticket object and whose second is either the array
 * of bare file names or an exception. A failed path lookup, the "PathNotFound" marker, or a
 * failure while publishing all send the exception instead of the list. Errors while sending a
 * reply are only logged.
 */
package com.ibm.uc.server;

import com.ibm.smbidk.SMBreceiver;
import com.ibm.smbtasks.SMBTSFileManager;
import com.ibm.uc.util.remote.ClientServicesRemoteInterface;

import java.io.File;
import java.io.IOException;
import java.util.Vector;
import java.util.logging.Level;

// =========
// Sends the diskette update files to the console
//
final class DisketteUpdateThread extends Thread
{

    final ServerServices serverServices;
    
    private final Object ticketObject;
    private final String szData;
    private final String szLocalLocation;
    private final ClientServicesRemoteInterface console;

    DisketteUpdateThread(ServerServices services, final Object ticketObject, final String szData, final String szLocalLocation, final ClientServicesRemoteInterface csri)
    {
        this.serverServices = services;
        this.ticketObject = ticketObject;
        this.szData = szData;
        this.szLocalLocation = szLocalLocation;
        this.console = csri;
    }

    public void run()
    {
        String szFilePath = null;
        Vector infoAboutDisketteUpdateFiles = new Vector(0);

        // The ticket object goes first in every reply vector, ahead of the result or the
        // exception.
        infoAboutDisketteUpdateFiles.addElement(ticketObject);
        String szSpaceToAnswer = "DISK_UPDATES_";
        try
        {
            // getDisketteUpdateFilePath can throw IOException; that case replies and returns at
            // once, so the block below only runs once a path string was returned.
            szFilePath = serverServices.getDisketteUpdateFilePath(szData);
        } 
        catch (IOException ioe)
        {
            ServerServices.logger.log (Level.SEVERE, "IOException ", ioe);
            
            infoAboutDisketteUpdateFiles.addElement(ioe);
            SMBreceiver receiver = new SMBreceiver (infoAboutDisketteUpdateFiles);
            try
            {
                console.receiveDisketteUpdateFiles (receiver);
            }
            catch (Exception e)
            {
                ServerServices.logger.log (Level.SEVERE, "Exception ", e);
            }
            return;
        }
        
        try
        {
            SMBreceiver receiver;
            if (szFilePath != "PathNotFound")
            {
                // if we found a valid directory
                File allFilesInDir = new File (szFilePath);
                // get the filenames and paths as strings
                String[] arrFileNames = allFilesInDir.list();
                // A second listing is kept because arrFileNames is rewritten in place to full
                // paths below, while arrFileNamesToSend keeps the bare names that go back to the
                // console.
                String[] arrFileNamesToSend = allFilesInDir.list();
                //The next 2 variables will be used to update filename to remove
                //the \ and put / instead
                char backslash = '\\';
                char slash     = '/';
                Vector vectorFiles = new Vector(0);
                String szFile;
                // Example: path "C:\disk" with entry "a.img" becomes "C:\disk/a.img", then
                // "C:/disk/a.img" after the backslash replace.
                for (int i = 0; i < arrFileNames.length; i++)
                {
                    szFile = szFilePath+"/"+arrFileNames[i];
                    vectorFiles.addElement (arrFileNames[i]);
                    szFile = szFile.replace (backslash, slash);
                    arrFileNames[i] = szFile;
                }
                ServerServices.logger.log (Level.FINER, "returning results getDisketteUpdate File where szHost = " + serverServices.szHost +
                           " szSpaceToAnswer= "+ szSpaceToAnswer);

                // The full paths, not the bare names, are handed to writeTSFiles; any exception
                // here skips the reply below and goes to the catch, which sends the exception to
                // the console instead of the list.
                SMBTSFileManager.writeTSFiles (serverServices.szHost, szSpaceToAnswer, arrFileNames, szLocalLocation);
                infoAboutDisketteUpdateFiles.addElement(arrFileNamesToSend);
                receiver = new SMBreceiver (infoAboutDisketteUpdateFiles);
            } else 
            {
                // The "PathNotFound" marker is reported to the console as an IOException carrying
                // that text.
                infoAboutDisketteUpdateFiles.addElement(new IOException("PathNotFound"));
                receiver = new SMBreceiver (infoAboutDisketteUpdateFiles);
            }
             // sending files if any were found
            console.receiveDisketteUpdateFiles (receiver);
        } 
        catch(Exception tps)
        {
            ServerServices.logger.log (Level.SEVERE, new StringBuffer("tps ").append(tps).toString());
            // A fresh vector is built so the error reply holds only the ticket and the exception,
            // even if the file list was already added to infoAboutDisketteUpdateFiles.
            Vector errorReply = new Vector(0);
            errorReply.addElement(ticketObject);
            errorReply.addElement(tps);
            try
            {
                console.receiveDisketteUpdateFiles (new SMBreceiver (errorReply));
            }
            catch (Exception e)
            {
                ServerServices.logger.log (Level.SEVERE, "Exception ", e);
            }
        }
    }
}
