/*
 * Decides at construction whether the shared-directory update feature is on. Callers can then load
 * the applicable updates found in that directory, copy them into the session repository and
 * register them in the update database, or delete them. The constructor reads an enabled flag from
 * draco.properties in the install directory and the directory from the IBMShare system property.
 * Any failure there leaves the feature disabled. The enabled flag and the cached set of applicable
 * updates are shared state, and the set starts empty, so loadApplicableUpdatesFromDracoDirectory
 * must run before hasApplicableUpdates or moveDracoApplicableUpdatesToUCSessionRepository see
 * anything.
 */
package com.ibm.uc.interfaces.draco;

import com.ibm.surfin.Update;
import com.ibm.surfin.UpdateDatabase;
import com.ibm.surfin.UpdateStatus;
import com.ibm.uc.log.UCLog;
import com.ibm.uc.util.NonLegacyUpdate;
import com.ibm.uc.util.NonLegacyupdateDirectory;
import com.ibm.uc.util.exception.DirectoryNotFoundException;

import ibm.upgrader.tools.Tools;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class IBMDracoInterface {
    public static final String DRACO_TASK_NAME = "DRACOTASK"; 
    /**
     * No separator is inserted, so the install directory string must already end with one for this
     * path to be right.
     */
    private static final String DRACO_PROPERTIES_FILE = Tools.getUCInstallDir() + "draco.properties";
    private static final String DRACO_ENABLED_KEY = "dracoenabled";
    private static final String TRUE = "true";
    private static final String FALSE = "false";
    private static final String DRACO_SHARED_DIRECTORY_VARIABLE = "IBMShare";
    /**
     * Starts false and is set only in the constructor; loadApplicableUpdatesFromDracoDirectory,
     * hasApplicableUpdates and hasFilesToProcess check it first.
     */
    private boolean enabled = false;
    private String sDracoDirectoryName = null;
    /**
     * Raw HashSet of NonLegacyUpdate objects; it stays empty until a load succeeds, and a failed
     * load keeps the previous set.
     */
    private HashSet sDracoApplicableUpdates = new HashSet();

    private static final Logger logger = UCLog.logger;

    public IBMDracoInterface() {
        logger.log(Level.INFO, "Loading the properties");
        try {
            logger.log(Level.INFO, "Getting the enabled property");
            // Enabled is set before the directory is validated, so a bad directory still reaches
            // the catch below, which switches it back off.
            setEnabled(getDracoEnabledPropertyFromFile());

            logger.log(Level.INFO, "Getting the directory name");
            // An unset property gives null, and new File(null) throws NullPointerException, which
            // the catch below turns into disabled.
            setDracoDirectoryName(getDracoDirectoryNameFromEnvironment());
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Error on getting the properties, disabling Draco", e);
            setEnabled(false);
        }
        logger.log(Level.INFO, "Draco is enabled ? " + isEnabled());
    }

    private boolean getDracoEnabledPropertyFromFile() throws FileNotFoundException, IOException {

        Properties p = new Properties();
        logger.log(Level.INFO, "Loading the enabled property from :" + DRACO_PROPERTIES_FILE);
        // A missing file throws FileNotFoundException, which the constructor treats as disabled.
        FileInputStream fis = new FileInputStream(DRACO_PROPERTIES_FILE);
        try {
            p.load(fis);
        } finally {
            fis.close();
        }
        logger.info("The Draco properties loaded are : " + p);
        // A missing key defaults to "false", and only "true" in any case enables, so values such
        // as "yes" or "1" count as disabled.
        if (TRUE.equalsIgnoreCase(p.getProperty(DRACO_ENABLED_KEY, FALSE))) {
            logger.log(Level.INFO, "is Draco property file enabled? true");
            return true;
        } else {
            logger.log(Level.INFO, "is Draco property file enabled? false");
            return false;
        }
    }

    private String getDracoDirectoryNameFromEnvironment() {
        logger.log(Level.INFO, "Loading the Shared Directory");
        // Reads a JVM system property (for example set with -DIBMShare=...), not an OS environment
        // variable, and returns null when it is unset.
        String dracoDirName = System.getProperty(DRACO_SHARED_DIRECTORY_VARIABLE);
        logger.log(Level.INFO, "The shared directory is : " + dracoDirName);
        return dracoDirName;
    }

    public void loadApplicableUpdatesFromDracoDirectory() {
        try {
            logger.info("Check if Draco is able to run");
            if (isEnabled()) {
                logger.info("Starting to load the applicable updates from Draco");
                NonLegacyupdateDirectory nonLegacyDir = new NonLegacyupdateDirectory();
                // The returned collection is copied into a new HashSet, so entries equal by equals
                // collapse and the cache does not share the returned collection.
                sDracoApplicableUpdates =
                    new HashSet(nonLegacyDir.getApplicableNonLegacyUpdatesFromDirectory(getDracoDirectoryName(), true));
                logger.log(Level.INFO, "The applicable updates in Draco are " + sDracoApplicableUpdates);
            } else {
                logger.info("draco feature is disabled");
            }
        } catch (Exception e) {
            // Failures are only logged as warnings, and the previously cached set stays in place.
            logger.log(Level.WARNING, "Error on loading the Aplicable Updates from Dracos's directory", e);
        }
    }

    public boolean hasApplicableUpdates() {
        if (!isEnabled()) {
            return false;
        }

        // could be an iterator to check for the status but for now is fine
        logger.info("The getDracoApplicableUpdates().size() = " + getDracoApplicableUpdates().size());
        if (getDracoApplicableUpdates().size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    public void moveDracoApplicableUpdatesToUCSessionRepository(UpdateDatabase updateDatabase,
                                                                HashSet sExceptUpdates) {
        // moves all the applicable updates to the ucsession updates directory and updates UC update database.
        //       1. if the update database has the update and the update is installable.
        //           -Then just go to the next update
        //       2. if the update database has the update but it is not status installable.
        //           -Update the status to installable.
        //       3. if the update database does not have the update
        //           -Register the update in the Database.

        Tools.createDir(Tools.getSessionDir());
        // Works only on the set cached by the last load and does not check the enabled flag; with
        // no prior load the loop does nothing and only the save below runs.
        HashSet sDracoNonLegacyUpd = getDracoApplicableUpdates();
        logger.info("Moving the Draco Updates except : " + sExceptUpdates);
        for (Iterator i = sDracoNonLegacyUpd.iterator(); i.hasNext(); ) {
            NonLegacyUpdate dracoNonUpd = (NonLegacyUpdate)i.next();
            logger.info("Processing the Draco Update ID: " + dracoNonUpd.getId());
            logger.info("Processing the Draco Update in directory: " + dracoNonUpd.getParentDirectoryName());
            try {
                // Looked up before the exclusion check; a null result means the database has no
                // entry with this ID and later selects addUpdate.
                Update upd = updateDatabase.get(dracoNonUpd.getId());
                // Exclusion wins over everything else: an excluded ID is skipped even when its
                // database entry is not installable.
                if (sExceptUpdates.contains(dracoNonUpd.getId())) {
                    logger.info("go for the next update, reason : The except update list has the update: " +
                                dracoNonUpd.getId());
                    continue;
                } else if (upd != null && upd.getStatus().equals(UpdateStatus.INSTALLABLE)) {
                    logger.info("go for the next update, reason : The update database has the update: " +
                                dracoNonUpd.getId() + " with status " + upd.getStatus());
                    continue;
                } else {

                    // Files are copied once while the update still points at its current
                    // repository. The repository is then switched to the session, with the parent
                    // directory set to the ID both before and after the switch, and the files are
                    // copied again.
                    dracoNonUpd.copyAllFilesToRepository();
                    logger.info("Moving the Update to the cache repository" + dracoNonUpd);
                    dracoNonUpd.setParentDirectoryName(dracoNonUpd.getId());
                    dracoNonUpd.setUCSessionAsRepository();
                    dracoNonUpd.setParentDirectoryName(dracoNonUpd.getId());

                    dracoNonUpd.copyAllFilesToRepository();

                    // The record is built from the moved update and forced to INSTALLABLE. For
                    // example, an ID absent from the database is added, while one present with
                    // another status only has its state changed by name.
                    Update update = dracoNonUpd.createOldUpdateInformation();
                    update.setStatus(UpdateStatus.INSTALLABLE);
                    if (upd == null) {
                        updateDatabase.addUpdate(update);
                    } else {
                        updateDatabase.changeUpdateState(update.getName(), UpdateStatus.INSTALLABLE);
                    }
                }
            } catch (Exception e) {
                // A failure affects only this update, and the loop continues with the next one.
                logger.log(Level.WARNING, "Error Processing an Update:", e);
            }

        }
        // Saved once after the loop, even when every update was skipped or failed.
        updateDatabase.save();

    }

    public boolean hasFilesToProcess() {
        if (!isEnabled()) {
            logger.info("Draco is not enabled so does not matter the files");
            return false;
        }
        // The directory name cannot be null here while enabled, because the constructor disables
        // the feature whenever directory validation fails.
        File fDracoDire = new File(getDracoDirectoryName());
        if (!fDracoDire.isDirectory()) {
            logger.info("The Draco shared directory is not a Directory");
            return false;
        } else {
            // Any entry counts, whether a file or a subdirectory.
            if (fDracoDire.list().length > 0) {
                logger.info("Draco has files in the shared directory");
                return true;
            } else {
                logger.info("Draco does not have files in the shared directory");
                return false;
            }
        }
    }

    /**
     * @return the sDracoDirectoryName
     */
    private String getDracoDirectoryName() {
        return sDracoDirectoryName;
    }

    /**
     * @param sDracoDir the sDracoDirectoryName to set
     * @throws DirectoryNotFoundException
     */
    private void setDracoDirectoryName(String sDracoDir) throws DirectoryNotFoundException {
        // Validated before storing, so on failure the field stays null and the exception
        // propagates to the constructor.
        File f = new File(sDracoDir);
        if (!f.isDirectory()) {
            throw new DirectoryNotFoundException("The Draco Directory does not exist or is not a Directory");
        }
        f = null;
        sDracoDirectoryName = sDracoDir;
    }

    private void setEnabled(boolean tmpenabled) {
        this.enabled = tmpenabled;
    }

    private boolean isEnabled() {
        return enabled;
    }


    /**
     * @return the sDracoApplicableUpdates
     */
    public HashSet getDracoApplicableUpdates() {
        return sDracoApplicableUpdates;
    }


    public void deleteAllDracoUpdates() {
        try {
            NonLegacyupdateDirectory nonLegacyDir = new NonLegacyupdateDirectory();
            // Uses the unfiltered listing, so every update in the shared directory is targeted,
            // not just applicable ones, and the enabled flag is not consulted.
            HashSet DracoUpds = new HashSet(nonLegacyDir.getNonLegacyUpdatesFromDirectory(getDracoDirectoryName(), true));
            logger.info("Updates to delete from the Draco shared directory : " + DracoUpds);
            for (Iterator i = DracoUpds.iterator(); i.hasNext(); ) {

                NonLegacyUpdate nUpdate = (NonLegacyUpdate)i.next();
                logger.info("Deleting the Update files : " + nUpdate.getId());
                nUpdate.deleteAllUpdateFiles();
            }
        } catch (Exception e) {
            // The try wraps the whole loop, so the first failing deletion ends it and later
            // updates are not processed.
            logger.log(Level.SEVERE, "Error on deleting the Draco Updates", e);
        }
    }


    /**
     * Manual entry point that only constructs and loads, so the result is visible only in the log.
     */
    public static void main(String[] args) {
        try {
            IBMDracoInterface draco = new IBMDracoInterface();
            draco.loadApplicableUpdatesFromDracoDirectory();


        } catch (Exception e) {
            System.err.println("Error: " + e.getMessage());
        }
    }

}
