/*
 * Computes a checksum for every entry of a folder, saves the results as a crc.properties file in
 * that folder, and reads such files back into Properties. Two property sets are compared only
 * through the sum of their values, so compareCRC depends on getSum and on each value being a
 * decimal int, as createCRCFile writes it. Failures are logged through Tools.writeString before
 * the exception is thrown.
 */
package com.ibm.smbtasks;

import com.ibm.smbcontrol.SMBKeyManager;

import ibm.upgrader.tools.CBlewUpException;
import ibm.upgrader.tools.Tools;
import ibm.upgrader.tools.windows.ToolsForWindows;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;

public class SMBLocalCRC {

    /**
     * createCRCFile
     * This method receives a path to a folder and creates a crc.properties
     * file inside given folder.
     */
    public static void createCRCFile (String szFolderPath)
            throws FileNotFoundException, IOException {
        File file = new File(szFolderPath);

        // A missing path and a path that is not a folder are told apart: the first throws
        // FileNotFoundException, the second a plain IOException.
        if (file.exists() == false) {
            Tools.writeString("SMBLocalCRC.createCRCFile(): file "+szFolderPath+
                         "\nthrowing FileNotFoundException ",1);
            throw new FileNotFoundException();
        }

        if (file.isDirectory() == false) {
            Tools.writeString("SMBLocalCRC.createCRCFile(): file "+szFolderPath+
                         "is not a directory \nthrowing IOException ",1);
                         throw new IOException();
        }

        // Keys are the bare names returned by list(), and values are the checksum as a signed
        // decimal string, for example -12345.
        String [] files = file.list();
        Properties crcs = new Properties();
        int crc = 0;
        Integer objCRC = null;

        for (int k=0; k<files.length; k++) {
            try {
                crc = Tools.getCRC(szFolderPath+SMBKeyManager.FILE_SEP+files[k]);
                System.out.println(crc);
                objCRC = new Integer(crc);
                crcs.put(files[k],objCRC.toString());
            } catch (CBlewUpException cbue) {
                // A failure on any one entry stops the whole run with an IOException, so no
                // crc.properties is written.
                Tools.writeString("SMBLocalCRC.createCRCFile(): dll call failed throwing IOException",1);
                throw new IOException();
            } catch (Exception e) {
                Tools.writeString("SMBLocalCRC.createCRCFile(): file "+ files[k]+
                             "not found or it is being used \nthrowing IOException ",1);
                throw new IOException();
            }
        }

        FileOutputStream outFile = new FileOutputStream(new File(szFolderPath+SMBKeyManager.FILE_SEP+"crc.properties"));

        try {
            crcs.save(outFile,"** CRC FILE **");
        } finally {
            outFile.close();
        }
        Tools.writeString(szFolderPath+SMBKeyManager.FILE_SEP+"crc.properties",3);
    }

    /**
     * getCRCInfoFromFile
     * This method is for getting CRC info from a given file.
     */
     public static Properties getCRCInfoFromFile(String szPathToFile)
        throws FileNotFoundException, IOException{
       Properties crcs = new Properties();

       File file = new File(szPathToFile);

       if (file.exists() == false) {
            Tools.writeString("SMBLocalCRC.getCRCInfoFromFile(): file "+szPathToFile+
                         " not found \n Throwing FIleNotFoundException ",1);
            throw new FileNotFoundException();
       }
        // The stream is opened only after the existence check, and it is closed in the finally
        // block whether or not load succeeds.
        FileInputStream fileIn = new FileInputStream(file);
       try {
            crcs.load(fileIn);
       } catch (IOException ioe) {
            Tools.writeString("SMBLocalCRC.getCRCInfoFromFile(): Error loading file " + szPathToFile +
                              " file might be in use",1);
            throw ioe;
       } finally {
            fileIn.close();
       }

      return crcs;

    }

    /**
     * compareCRC
     * This method compares two CRC properties file`s info .
     */
    public static boolean compareCRC (Properties crc1, Properties crc2) {
        boolean blnReturn = false;
        int iSum1 = getSum(crc1);
        int iSum2 = getSum(crc2);

        // Equal sums count as a match, so two empty sets, both summing to 0, compare as equal.
        if (iSum1 == iSum2) {
            blnReturn = true;
        }

        return blnReturn;

    }

    /**
     * Returns the sum of all CRCs in properties file
     */
    private static  int getSum (Properties crc) {
        int sum = 0;
        String key = null;
        Integer iCRC = null;

        // Values are parsed as decimal ints, so a non-numeric value raises NumberFormatException;
        // the running sum wraps on int overflow, as Java int addition does.
        for (Enumeration keys = crc.propertyNames(); keys.hasMoreElements() ;) {
             key = (String) keys.nextElement();
             iCRC = new Integer(crc.getProperty(key));
             sum = sum + iCRC.intValue();
        }

        return sum;
    }

    public static void main(String[] args) {
        // The Windows tool implementation is installed before any Tools call, and errors from the
        // run are ignored.
        Tools.setToolsImpl(new ToolsForWindows());
        try {
            SMBLocalCRC.createCRCFile("d:\\smbrep\\SSClientTpad\\SYSTEM");
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        }
    }

}
