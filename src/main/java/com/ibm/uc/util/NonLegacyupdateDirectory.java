package com.ibm.uc.util;

import com.ibm.uc.log.UCLog;
import com.ibm.uc.util.exception.DirectoryNotFoundException;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Represents a directory from where left-side updates can be located
 *  
 */
public class NonLegacyupdateDirectory
{
    private static final Logger logger = UCLog.logger;

    public static final String FILE_DESCRIPTOR_EXTENSION = ".xml";

    /** The filters */
    private static FilenameFilter XMLfilterFiles = new FilenameFilter()
    {
        // The extension check is case-insensitive, so ".XML" also matches.
        public boolean accept(File dir, String name)
        {
            // If it ends with .xml...
            return name.toLowerCase().endsWith(FILE_DESCRIPTOR_EXTENSION);
        }
    };

    /** Directory filter */
    private static FileFilter DirectoryfilterNames = new FileFilter()
    {
        public boolean accept(File dir)
        {
            return dir.isDirectory();
        }
    };

    /**
     * This will get all the descriptors inside the directory and return them as a
     * HashSet
     */
    private HashSet getXMLFileNamesFromDirectory(String sDir) throws DirectoryNotFoundException
    {
        logger.entering(this.getClass().getName(), "getXMLFileNamesFromDirectory()", sDir);

        // Verify that the directory string is valid.
        if (sDir == null || sDir.length() == 0)
        {
            throw new DirectoryNotFoundException("The Path is not a directory");
        }

        File fDir = new File(sDir);

        if (!fDir.isDirectory())
        {
            throw new DirectoryNotFoundException("The Path is not a directory");
        }

        logger.finest("Getting all the XML files from the directory");
        // Get the array of XML File Names
        File[] aFiles = fDir.listFiles(XMLfilterFiles);
        HashSet s = new HashSet();

        for (int i = 0; i < aFiles.length; i++)
        {
            // Absolute paths keep same-named files from different sub-directories distinct when
            // the sets are merged.
            s.add(aFiles[i].getAbsolutePath());
            aFiles[i] = null;
        }

        aFiles = null;
        fDir = null;

        logger.exiting(this.getClass().getName(), "getXMLFileNamesFromDirectory()", s);

        return s;
    }

    /**
     * Returns the updates found in the immediate sub-directories of the
     * specified directory.
     */
    public HashSet getNonLegacyUpdatesFromDirectory(String sDir) throws DirectoryNotFoundException
    {
        // With false, only the immediate sub-directories are scanned. XML files lying directly in
        // sDir are not included.
        return this.getNonLegacyUpdatesFromDirectory(sDir, false);
    }

    /**
     * Returns the updates described by the XML files found in the directory.
     *  
     * If "findJustInThisDir" is set to false, this will scan the immediate
     * sub-directories of the specified directory.
     * 
     * If "findJustInThisDir" is set to true, this will only 
     * return the updates that are available in the specified directory
     * (will not scan the sub-directories)
     *  
     */
    public HashSet getNonLegacyUpdatesFromDirectory(String sDir, boolean findJustInThisDir) throws DirectoryNotFoundException
    {

        logger.entering(this.getClass().getName(), "getNonLegacyUpdatesFromDirectory()", sDir);

        // Verify that the directory string is valid.
        if (sDir == null || sDir.length() == 0)
        {
            throw new DirectoryNotFoundException("Directory is null");
        }

        File fDir = new File(sDir);

        if (!fDir.isDirectory())
        {
            throw new DirectoryNotFoundException("The [" + sDir + "] is not a Directory");
        }

        logger.fine("the directory to find updates is: " + sDir);

        Set sXMLFileNames = new HashSet();

        // If somebody asks us to scan inner dirs...do so
        if (!findJustInThisDir)
        {
            logger.finest("Getting all the XML files in the directory");

            // Only one level down is searched. Deeper directories are not reached.
            File[] fDirs = fDir.listFiles(DirectoryfilterNames);

            for (int i = 0; i < fDirs.length; i++)
            {
                logger.finer("Getting the XML files from: " + fDirs[i].getAbsolutePath());
                // This helper throws if a listed entry is no longer a directory, which ends the
                // whole scan.
                sXMLFileNames.addAll(getXMLFileNamesFromDirectory(fDirs[i].getAbsolutePath()));
                fDirs[i] = null;
            }
            fDirs = null;
        }
        else
        {
            // With true, only sDir itself is read and its sub-directories are ignored.
            sXMLFileNames.addAll(getXMLFileNamesFromDirectory(sDir));
        }

        HashSet sNonLegUpdates = new HashSet();

        logger.finest("Getting all the Updates based on the XML files");
        Iterator i = sXMLFileNames.iterator();
        while (i.hasNext())
        {
            try
            {
                String sXMLFilename = (String) i.next();

                logger.info("Processing the XML File : " + sXMLFilename);

                // Any exception while building the update, including a malformed file, is taken to
                // mean "not an update". It is logged at INFO and the loop goes on with the next
                // file.
                NonLegacyUpdate nonLegUpdate = new NonLegacyUpdate(sXMLFilename, true);

                // OK, so it is a Simple Update so add it
                sNonLegUpdates.add(nonLegUpdate);
                logger.info("The XML file belongs to an Update");
            }
            catch (Exception e)
            {
                // If it failed to build the update object, it means that it is
                // NOT an Update.
                logger.log(Level.INFO, "The XML file does NOT belong to an Update", e);
            }
        }
        sXMLFileNames.clear();
        sXMLFileNames = null;

        logger.exiting(this.getClass().getName(), "getNonLegacyUpdatesFromDirectory()", sNonLegUpdates);
        return sNonLegUpdates;
    }

    /**
     * Returns the updates found as in getNonLegacyUpdatesFromDirectory(),
     * keeping only those that are applicable to this system.
     */
    public HashSet getApplicableNonLegacyUpdatesFromDirectory(String sDir, boolean findJustInThisDir) throws DirectoryNotFoundException
    {
        // Get all the updates in the directory
        HashSet sTmp = this.getNonLegacyUpdatesFromDirectory(sDir, findJustInThisDir);

        // Create a new one to Return
        HashSet sReturn = new HashSet();

        // Filter and add ONLY those updates which are fitable
        Iterator i = sTmp.iterator();
        while (i.hasNext())
        {
            NonLegacyUpdate nUpd = (NonLegacyUpdate) i.next();
            logger.log(Level.FINE, "Verify if the update fits on the machine " + nUpd.getId());

            if (nUpd.fitsOnSystem())
            {
                logger.log(Level.FINE, "The Update fits on the system");
                sReturn.add(nUpd);
            }
            else
            {
                logger.log(Level.FINE, "The Update does not fit on the system");                
            }
        }
        return sReturn;
    }


    /**
     * This is a manual run against a hard-coded Windows path. Any error is printed and not
     * rethrown.
     */
    public static void main(String[] args)
    {
        try
        {
            String sdir = "d:\\aaa\\updates\\repo\\ccc";

            NonLegacyupdateDirectory obj = new NonLegacyupdateDirectory();
            HashSet s = obj.getNonLegacyUpdatesFromDirectory(sdir);
            System.err.println("Number of Updates : " + s.size());
            System.err.println("Content : " + s);
        }
        catch (Exception e)
        {
            System.err.println("Error: " + e.getMessage());
        }
    }
}
