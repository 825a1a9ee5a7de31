/*
 * Serves the console client's requests for update data from the local repository folder named by
 * the smbRepository network property, and keeps the server-side settings the console reads and
 * changes. Request methods such as getSystemRecognizer and getDownloadUpdates start a thread and
 * check whether the repository already holds what is asked for. If it does, they answer directly
 * by writing the files with SMBTSFileManager.writeTSFiles and calling the client back; if not,
 * they hand off to a worker thread class that receives this instance. Readme and diskette lookups
 * check paths so that resolved folders stay below the repository. One shared instance, obtained
 * through getInstance, keeps the cancel table, the diskette listener handler and the MFD session,
 * while other settings go through Network and UCProperties.
 */
package com.ibm.uc.server;

import com.ibm.net.AutoProxyEvaluationException;
import com.ibm.net.AutoProxyRetrievalException;
import com.ibm.net.Network;
import com.ibm.net.ftp.FTPCancelException;
import com.ibm.net.http.HTTPRequest;
import com.ibm.smbcontrol.SMBKeyManager;
import com.ibm.smbidk.SMBNoConnectionException;
import com.ibm.smbidk.SMBidkGUI;
import com.ibm.smbidk.SMBreceiver;
import com.ibm.smbtasks.SMBTSFileManager;
import com.ibm.surfin.UCProperties;
import com.ibm.surfin.Update;
import com.ibm.surfin.UpdateStatus;
import com.ibm.uc.log.UCLog;
import com.ibm.uc.mfd.MFDSession;
import com.ibm.uc.mfd.MFDTask;
import com.ibm.uc.mfd.event.MFDTaskListener;
import com.ibm.uc.tasks.NetTasks;
import com.ibm.uc.util.NonLegacyUpdate;
import com.ibm.uc.util.NonLegacyupdateDirectory;
import com.ibm.uc.util.UcSdk;
import com.ibm.uc.util.UpdateTypeIdentifier;
import com.ibm.uc.util.database.DatabaseServices;
import com.ibm.uc.util.event.DisketteUpdateEvent;
import com.ibm.uc.util.event.DisketteUpdateEventHandler;
import com.ibm.uc.util.event.DisketteUpdateListener;
import com.ibm.uc.util.exception.DirectoryNotFoundException;
import com.ibm.uc.util.remote.ClientServicesRemoteInterface;
import com.ibm.uc.util.remote.RemoteInterfaces;
import com.ibm.uc.xml.FileAttributes;

import ibm.upgrader.tools.Tools;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * a services of the agent (with the console client) to know where you need to look
 * for updates
 */
public class ServerServices {
    
    final static Logger logger = UCLog.logger;
    
    /**
     * Created lazily by getInstance; the constructor is private, so that method is the only way to
     * get an instance.
     */
    private static ServerServices serverServicesInstance = null;

    /**
     * Read once when the class loads; writeUpdates, writeReadme and writeReadmeFromRepository use
     * it as the host for writeTSFiles, while writeSysReco reads the same property again into a
     * local of the same name.
     */
    static String szHost = Network.getProperty("smbServerName", "");

    /**
     * Lock objects: getReadmeFilePath synchronizes on syncReadme and getDisketteUpdateFilePath on
     * syncDisketteUpdate, so calls to each of those methods run one at a time.
     */
    private static String syncReadme = "syncReadme";
    private static String syncDisketteUpdate = "syncDisketteUpdate";
    /**
     * Holds the registered DisketteUpdateListeners; the add, remove and fire methods of this class
     * only delegate to it.
     */
    private final DisketteUpdateEventHandler disketteUpdateEventHandler = new DisketteUpdateEventHandler();
    /**
     * Keys are the machine name joined directly to the task id, so "PC1" and 42 give "PC142";
     * setTaskAsCanceled adds entries, isCanceling looks them up, and nothing in this class removes
     * them.
     */
    private Hashtable tableOfCanceledTasks = new Hashtable();
    /**
     * One MFD session per instance; the MFD listener, perform and cancel methods all delegate to
     * it.
     */
    private MFDSession mfdSession = new MFDSession();

    /**
     * constructor Services
     */
    private ServerServices() {
    }

    /**
     * Builds the instance on the first call and returns that same one on every later call.
     */
    public static ServerServices getInstance() {
        if (serverServicesInstance == null)
            serverServicesInstance = new ServerServices();
        return serverServicesInstance;
    }

    /**
     * call getRecognizers
     * 
     * @param szClientLevel
     * @param taskIDObject
     * @param client
     */
    public void getSystemRecognizer(String szClientLevel, Long taskIDObject,
            ClientServicesRemoteInterface client) {

        // Unboxed once so the inner thread captures a primitive; a null taskIDObject throws here,
        // in the caller's thread, before any thread starts.
        final long taskID = taskIDObject.longValue();

        // The lookup runs on its own thread so the remote caller returns at once; the answer
        // reaches the client later through a callback.
        Thread process = new Thread() {

            public void run() {

                // An empty string means the repository has no system recognizer folder for this
                // client level, so SystemRecognizerThread takes over; otherwise the files of the
                // returned folder are sent straight from the repository.
                String szRepositorySysReco = getSysRecoLocal(szClientLevel);
                if (szRepositorySysReco.equals("")) {
                    new SystemRecognizerThread(ServerServices.this, client, taskID, szClientLevel).start();
                } else {
                    writeSysReco(szRepositorySysReco, taskID, client);
                }
            }
        };

        process.start();
    }

    /**
     * Uses the Updates passed to know where to look for the updates and sends the
     * information to the Console
     * 
     * @param vectorToDownload - Vector - list of Updates to find
     * @param taskIDObject - Long
     * @param client - ClientServicesRemoteInterface
     */
    public void getDownloadUpdates(Vector vectorToDownload, Long taskIDObject,
            ClientServicesRemoteInterface client) {

        final long taskID = taskIDObject.longValue();
        Thread process = new Thread() {

            public void run() {

                // Besides building the answer, this sets each Update's status to INSTALLABLE or
                // DOWNLOAD_FAILED, and the loop below reads those statuses.
                Vector vectorDownloaded = getUpdatesLocal(vectorToDownload);

                // the repository answers only when it holds every update complete
                boolean allLocal = true;
                // allLocal stays true only if getUpdatesLocal marked every requested update
                // INSTALLABLE, meaning its files in the repository add up to its expected base
                // size.
                for (int i = 0; i < vectorToDownload.size(); i++) {
                    if (!UpdateStatus.INSTALLABLE.equals(((Update) vectorToDownload.elementAt(i)).getStatus()))
                        allLocal = false;
                }
                // The answer holds the repository path, one name per update and then the update
                // list, so N requests give N + 2 elements; for example, 3 complete updates give 5
                // and the direct path is taken. An unset repository, an empty request list or any
                // failed update sends the work to UpdatesDownloadThread.
                if (!allLocal || vectorDownloaded.size() == 0
                        || vectorDownloaded.size() != (vectorToDownload
                                .size() + 2)) {
                    new UpdatesDownloadThread(ServerServices.this, taskID,
                            client, vectorToDownload).start();
                } else {
                    // Sets up proxy settings and the connection before the files are written.
                    startNetSession();
                    writeUpdates(vectorDownloaded, taskID, client);
                }
            }
        };

        process.start();
    }


    /**
     * Fetches the update recognizers for the machine that the given properties describe and
     * sends them to the client, on a thread of its own
     * 
     * @param properties
     * @param clientLevel
     * @param taskIDObject
     * @param client
     */
    public void getUpdateRecognizers(Properties properties, String clientLevel,
            Long taskIDObject, ClientServicesRemoteInterface client) {

        final long taskID = taskIDObject.longValue();

        Thread process = new Thread() {

            public void run() {

                // The outer thread only starts UpdateRecognizersThread, so the caller returns at
                // once and all the work, including the reply, happens in that worker.
                new UpdateRecognizersThread(ServerServices.this, taskID, client,
                        properties, clientLevel).start();
            }
        };

        process.start();
    }

    /**
     * Returns null when the network is ready. Otherwise it returns an SMBreceiver wrapping the
     * first failure: a script that cannot be fetched and has no earlier copy, a script that fails
     * to evaluate, or a failed connect. Proxy script handling is skipped for dial-up connections,
     * and each later step runs only if the earlier ones succeeded.
     */
    public SMBreceiver startNetSession() {

        // if not isConnected, try to get scripts dial-up and connect
        SMBreceiver SMBrec = null;

        if (!Network.getProperty("connectType").equals("dialup")) {
            AutoProxyRetrievalException apre = null;
            AutoProxyEvaluationException apee = null;

            // With automatic proxy configuration the script is first fetched and then evaluated,
            // so evaluation works on whatever script the fetch left on disk.
            if (Network.isUsingAuto()) {
                try {
                    NetTasks.getInstance().getAutoProxyScript();

                } catch (AutoProxyRetrievalException ex) {

                    // If fetching fails but a script from an earlier run is still at
                    // AUTO_CONFIG_FILE, that copy is evaluated instead of failing the session.
                    File autoScript = new File(Network.AUTO_CONFIG_FILE);

                    if (!autoScript.exists()) {
                        logger.log(Level.WARNING, "error getting autoconfiguration script ", ex);
                        apre = ex;
                        SMBrec = new SMBreceiver(apre);
                        return SMBrec;
                    } else {
                        logger.log(Level.WARNING, "using previous autoconfiguration script due to ", ex);
                    }
                }
                try {
                    // An evaluation error ends the setup here, before credentials or the
                    // connection are touched.
                    NetTasks.getInstance().evaluateAutoProxyScript();

                } catch (AutoProxyEvaluationException ex) {

                    logger.log(Level.SEVERE, "error evaluating script ", ex);
                    apee = ex;
                    SMBrec = new SMBreceiver(apee);
                    return SMBrec;
                }
            }

        }
        // if NTLM auth, load auth properties
        if (Network.isUsingProxy()) {
            String szUser = null, szPwd = null;
            // The assignments inside the condition run left to right, so the password is read only
            // when the trimmed user name is not blank; credentials are set only when both are
            // non-blank, and the stored password is decoded just before it is given to HTTPRequest
            // for the proxy server.
            if ((!(szUser = Network.getProperty("ntlmUser").trim()).equals("")
                    && !(szPwd = Network.getProperty("ntlmPwd").trim()).equals("")))  {
                szPwd = SMBidkGUI.decodePwd(szPwd);
                HTTPRequest.setServerUseridPassword(Network.getProxyServer(),
                        szUser, szPwd);
                logger.log(Level.INFO, "setting authentication credentials "+szUser);
            }
        }

        // connect
        if (!NetTasks.getInstance().isConnected()) {
            // connect is tried only when not already connected; a false result is turned into an
            // SMBNoConnectionException inside the returned receiver.
            if (!(NetTasks.getInstance().connect())) {
                logger.log(Level.SEVERE, "NO CONNECTION !");
                SMBrec = new SMBreceiver(new SMBNoConnectionException("No Connection available"));
                return SMBrec;
            }
        }
        // Reaching this line means every step succeeded, so SMBrec is still null.
        return SMBrec;
    }

    /**
     * Returns the path of the system folder under the repository folder for the client level. It
     * returns an empty string when the repository property is unset, the level folder is missing
     * or empty, or the level folder has no system subfolder.
     */
    final String getSysRecoLocal(String szClientLevel) {

        logger.log(Level.FINE, "getting files locally ");
        String szRepoSysReco = Network.getProperty("smbRepository", "");
        if (szRepoSysReco.equals("")) {
            logger.log(Level.INFO, "Repository name not found ");
            return "";
        }

        // clientlevel -> "RALEIGH/5.00" tiene que cambiar a "RALEIGH_5.00"
        int iPos = szClientLevel.indexOf("/");
        // The level must contain a '/': the part before it and the part after it are joined with
        // '_' to name the folder, so "ABC/2.10" looks in ABC_2.10; without a '/', indexOf gives -1
        // and substring throws.
        String szPath = szClientLevel.substring(0, iPos);
        szPath = szPath + "_"
                + szClientLevel.substring(iPos + 1, szClientLevel.length());

        szRepoSysReco = szRepoSysReco + SMBKeyManager.FILE_SEP + szPath;

        File recoDir = new File(szRepoSysReco);

        if (recoDir.exists()) {

            String[] szFilesInDir = recoDir.list();
            // Both conditions must hold, so a level folder holding only other files still leads to
            // an empty result.
            if (szFilesInDir.length > 0 && new File(szRepoSysReco + SMBKeyManager.FILE_SEP + "system").isDirectory()) {
                logger.log(Level.FINE, "getting files from "+szRepoSysReco);
                return szRepoSysReco + SMBKeyManager.FILE_SEP + "system";
            } else {
                logger.log(Level.INFO, "no files found locally in "+szRepoSysReco);
            }
        } else {
            logger.log(Level.INFO, "no information found ");
        }
        return "";
    }

    /**
     * Checks each requested update against its repository folder and marks it INSTALLABLE when its
     * non-.int files add up to getBaseSize, or DOWNLOAD_FAILED otherwise. The result is the
     * repository path with a trailing separator, then every update name in request order, then a
     * Vector of the same Update objects. The result is empty when the repository is unset or every
     * update failed.
     */
    final Vector getUpdatesLocal(Vector vectorToDownload) {
        Vector vDownloaded = new Vector(0);
        Vector vUpdates = new Vector(0);
        String szRepo = Network.getProperty("smbRepository", "");

        if (szRepo.equals("")) {
            return vDownloaded;
        }

        Update upd = null;
        File updDir = null;
        String szPath = null;
        boolean noLegacy = false;
        Enumeration updates = vectorToDownload.elements();

        int failedCount = 0;

        // Element 0 is the repository path; writeUpdates reads it back from this position.
        vDownloaded.addElement(szRepo + SMBKeyManager.FILE_SEP);

        // mode 1 is the SM mode
        String szTypeDir = UcSdk.getInstance().getMode() == UcSdk.SELF_MANAGED ? Tools.getSessionDir() : szRepo + SMBKeyManager.FILE_SEP;

        while (updates.hasMoreElements()) {

            upd = (Update) updates.nextElement();

            // Whether an update is non-legacy is judged from its folder under szTypeDir, which is
            // the session folder in self-managed mode and the repository otherwise, but its files
            // are always read from the repository.
            UpdateTypeIdentifier updTypeID = new UpdateTypeIdentifier(new File(
                    szTypeDir + upd.getName()));

            // A non-legacy update keeps its files directly in its folder, while a legacy one keeps
            // them in a basefiles subfolder.
            noLegacy = updTypeID.isNoLegacy();
            if (noLegacy) {
                szPath = szRepo + SMBKeyManager.FILE_SEP + upd.getName();
            } else {
                szPath = szRepo + SMBKeyManager.FILE_SEP + upd.getName() + SMBKeyManager.FILE_SEP
                        + "basefiles";
            }

            updDir = new File(szPath);

            long expectedUpdSize = upd.getBaseSize();
            long realUpdSize = 0;

            if (updDir.exists()) {
                // checks if all the basefiles are there

                String[] realUpdBasefilesDirContent = updDir.list();

                // Sums the file lengths; for example, files of 1000 and 500 bytes plus a 20-byte
                // x.int give 1500, which matches a base size of 1500.
                for (int i = 0; i < realUpdBasefilesDirContent.length; i++) {

                    String fileName = realUpdBasefilesDirContent[i];
                    File file = new File(updDir, fileName);
                    // Names longer than three characters that end in .int are left out of the sum.
                    if (fileName.length() > 3 && fileName.endsWith(".int")) {
                        // skip .int files
                        continue;
                    }
                    logger.log(Level.INFO, "name & length :" + fileName + ", " + file.length());
                    realUpdSize += file.length();
                }

                // Only an exact match passes; a single missing or extra byte marks the update as
                // failed and counts it in failedCount.
                if (realUpdSize == expectedUpdSize) {
                    logger.log(Level.INFO, "Old update is correct!!!");
                    upd.setStatus(UpdateStatus.INSTALLABLE);
                } else {
                    logger.log(Level.INFO, "Old update is corrupted!");
                    upd.setStatus(UpdateStatus.DOWNLOAD_FAILED);
                    failedCount++;
                }
                vUpdates.addElement(upd);
                vDownloaded.addElement(upd.getName());
            } else {
                // A missing folder also counts as a failure, but the update is still added to both
                // lists, so the answer keeps one name per requested update.
                upd.setStatus(UpdateStatus.DOWNLOAD_FAILED);
                vUpdates.addElement(upd);
                vDownloaded.addElement(upd.getName());
                failedCount++;
            }

        }
        // If no update passed, the answer is emptied so callers see size 0; otherwise the Update
        // list goes last, giving N + 2 elements.
        if (failedCount == vectorToDownload.size()) {
            vDownloaded.removeAllElements();
        } else {
            vDownloaded.addElement(vUpdates);
        }
        return vDownloaded;
    }

    /**
     * Sends every file of the given folder to the client. The full paths with '/' separators go to
     * writeTSFiles in the space SYSTEM_RECO_ plus the client's space name, and the bare names go
     * back in an SMBreceiver under SYSTEM_RECO. Any exception, including one from the client call,
     * is only logged.
     */
    final void writeSysReco(final String szSysRecoPath, final long taskID,
            ClientServicesRemoteInterface client) {
        SMBreceiver receiver = null;

        logger.log(Level.FINE,  "ready to write files ");

        try {
            char backslash = '\\';
            char slash = '/';

            File allFilesInDir = new File(szSysRecoPath);
            String[] arrFileNames = allFilesInDir.list();
            Vector vectorFiles = new Vector(0);
            // vectorFiles keeps the bare names for the client, while arrFileNames is overwritten
            // in place with full paths; for example, sr.xml in C:\repo\system becomes
            // C:/repo/system/sr.xml.
            for (int i = 0; i < arrFileNames.length; i++) {
                String szFile = szSysRecoPath + "/" + arrFileNames[i];
                vectorFiles.addElement(arrFileNames[i]);
                szFile = szFile.replace(backslash, slash);
                arrFileNames[i] = szFile;
            }

            // write arrFilesNames to the TS
            String szHost = Network.getProperty("smbServerName", "");
            // The answer space is named from the client's own machine name, converted by
            // RemoteInterfaces.
            String szSpaceToAnswer = "SYSTEM_RECO_"
                    + RemoteInterfaces.convertMachineNameToSpaceName(client
                            .getThisMachineName());

            logger.log(Level.INFO, "Server SystemRecognizer files = " + arrFileNames.length);

            // The files are written before the client is called, with \session\system\ given as
            // the target location to writeTSFiles.
            SMBTSFileManager.writeTSFiles(szHost, szSpaceToAnswer,
                    arrFileNames, "\\session\\system\\");
            logger.log(Level.INFO, "returnig "+vectorFiles);
            receiver = new SMBreceiver(vectorFiles);
            client.receiveFiles(receiver, "SYSTEM_RECO");
        } catch (Exception tpe) {
            logger.log(Level.SEVERE, "error responding to client "+tpe);
        }
    }

    /**
     * Expects the layout built by getUpdatesLocal: the repository path, then the update names,
     * then the Update list. For each update it writes the base files and, when present, the docs
     * files to the client's DOWNLOAD_UPDATES_ space. It then calls the client with the relative
     * names of all written files followed by the Update list. Errors are logged, not thrown.
     */
    final void writeUpdates(Vector vDownloaded, final long taskID,
            ClientServicesRemoteInterface client)  {
        SMBreceiver receiver = null;
        String szSpaceToAnswer = null;

        // If the client cannot give its machine name, szSpaceToAnswer stays null and the writes
        // below still go ahead with it.
        try {
            szSpaceToAnswer = "DOWNLOAD_UPDATES_"+ RemoteInterfaces.convertMachineNameToSpaceName(client.getThisMachineName());
        }catch(Exception ex) {
            logger.log(Level.SEVERE, "Couldn't do client.getThisMachineName ", ex);
        }

        try {
            logger.log(Level.INFO, "vectorDownloaded "+vDownloaded);
            Vector vectorFiles = new Vector(0);
            String szRepositoryPath = (String) vDownloaded.elementAt(0);
            int iLastElement = vDownloaded.size() - 1;
            // The Update list is taken off the end so that only the path and the names remain for
            // the loop; this changes the caller's vector.
            Vector vUpdList = (Vector) vDownloaded.elementAt(iLastElement);
            vDownloaded.removeElementAt(iLastElement);
            logger.log(Level.INFO, "Repository = " + szRepositoryPath
                    + " ilast = " + iLastElement + " vUplist = " + vUpdList
                    + " vSize = " + vUpdList.size());

            String szPath = null;
            String szUpdateName = null;
            File allFilesInDir = null;
            String[] arrFileNames = null;
            boolean noLegacy = false;

            logger.log(Level.INFO, "vDownloaded.size() = " + vDownloaded.size());
            // Starts at 1 to skip the repository path in element 0.
            for (int nSize = 1; nSize < vDownloaded.size(); nSize++) {
                szUpdateName = (String) vDownloaded.elementAt(nSize);

                // mode 1 is the SM mode
                if (UcSdk.getInstance().getMode() == UcSdk.SELF_MANAGED) {
                    // As in getUpdatesLocal, self-managed mode judges the update type from the
                    // session folder, and other modes judge it from the repository path.
                    UpdateTypeIdentifier updTypeID = new UpdateTypeIdentifier(
                            new File(Tools.getSessionDir()
                                    + szUpdateName));

                    noLegacy = updTypeID.isNoLegacy();
                    logger.config("This is the SM mode & look for the Updates in "+Tools.getSessionDir()+szUpdateName );
                } else {
                    UpdateTypeIdentifier updTypeID = new UpdateTypeIdentifier(
                            new File(szRepositoryPath
                                    + szUpdateName));
                    noLegacy = updTypeID.isNoLegacy();
                    logger.config("This is the SMB mode & look for the Updates in "+szRepositoryPath+szUpdateName );
                }
                logger.config("The Update is noLegacy: "+noLegacy);
                if (noLegacy)
                    szPath = szRepositoryPath + SMBKeyManager.FILE_SEP + szUpdateName;
                else
                    szPath = szRepositoryPath + SMBKeyManager.FILE_SEP + szUpdateName + SMBKeyManager.FILE_SEP + "basefiles";
                
                allFilesInDir = new File(szPath);
                arrFileNames = allFilesInDir.list();
                // list() gives null for a folder that is missing or not a directory, and that
                // update is then skipped without sending any files.
                if (arrFileNames == null)
                    continue;

                logger.log(Level.INFO, "arrFileNames = " + arrFileNames);

                char backslash = '\\';
                char slash = '/';

                int i = 0;

                // Each file gets a relative name for the client (the update name, basefiles for
                // legacy updates, then the file name, joined by FILE_SEP) and a full '/' path for
                // writing.
                for (i = 0; i < arrFileNames.length; i++) {
                    String szFile = szPath + "/" + arrFileNames[i];
                    if (noLegacy)
                        vectorFiles.addElement(szUpdateName + SMBKeyManager.FILE_SEP + arrFileNames[i]);
                    else {
                        vectorFiles.addElement(szUpdateName + SMBKeyManager.FILE_SEP
                                + "basefiles" + SMBKeyManager.FILE_SEP + arrFileNames[i]);
                    }
                    szFile = szFile.replace(backslash, slash);
                    arrFileNames[i] = szFile;
                }

                logger.log(Level.INFO, "arrFileNames2 = " + arrFileNames);

                // The target location given to writeTSFiles repeats the relative layout under a
                // session folder.
                if (noLegacy) {
                    SMBTSFileManager.writeTSFiles(szHost, szSpaceToAnswer,
                            arrFileNames, SMBKeyManager.FILE_SEP + "session"
                                    + SMBKeyManager.FILE_SEP + szUpdateName);
                } else {
                    SMBTSFileManager.writeTSFiles(szHost, szSpaceToAnswer,
                            arrFileNames, SMBKeyManager.FILE_SEP + "session"
                                    + SMBKeyManager.FILE_SEP + szUpdateName + SMBKeyManager.FILE_SEP
                                    + "basefiles");
                }
                // Docs come from a docs subfolder for legacy updates; for non-legacy updates this
                // path is the same update folder used above.
                if (noLegacy)
                    szPath = szRepositoryPath + SMBKeyManager.FILE_SEP + szUpdateName;
                else
                    szPath = szRepositoryPath + SMBKeyManager.FILE_SEP + szUpdateName + SMBKeyManager.FILE_SEP + "docs";
                allFilesInDir = new File(szPath);

                // Docs are optional; the folder is listed and written only if it exists.
                if (allFilesInDir.exists()) {
                    arrFileNames = allFilesInDir.list();

                    for (i = 0; i < arrFileNames.length; i++) {
                        String szFile = szPath + "/" + arrFileNames[i];
                        if (noLegacy) {
                            logger.log(Level.INFO, "adding file " + szUpdateName + arrFileNames[i]);
                            vectorFiles.addElement(szUpdateName + SMBKeyManager.FILE_SEP + arrFileNames[i]);
                        } else {
                            logger.log(Level.INFO, "adding file " + szUpdateName + SMBKeyManager.FILE_SEP +"docs"+ arrFileNames[i]);
                            vectorFiles.addElement(szUpdateName + SMBKeyManager.FILE_SEP + "docs" + SMBKeyManager.FILE_SEP + arrFileNames[i]);
                        }
                        szFile = szFile.replace(backslash, slash);
                        arrFileNames[i] = szFile;

                    }
                    if (noLegacy) {
                        SMBTSFileManager.writeTSFiles(szHost, szSpaceToAnswer,
                                arrFileNames, SMBKeyManager.FILE_SEP + "session"
                                        + SMBKeyManager.FILE_SEP + szUpdateName);
                    } else {
                        SMBTSFileManager.writeTSFiles(szHost, szSpaceToAnswer,
                                arrFileNames, SMBKeyManager.FILE_SEP + "session"
                                        + SMBKeyManager.FILE_SEP + szUpdateName + SMBKeyManager.FILE_SEP
                                        + "docs");
                    }
                    }
            }
            // The Update list is appended last, so the client receives every relative file name
            // followed by the status of each update.
            vectorFiles.addElement(vUpdList);
            receiver = new SMBreceiver(vectorFiles);

            // arrFileNames holds only the last batch written, or null if nothing was listed, so
            // the logged count covers that batch alone.
            if (arrFileNames == null)
                arrFileNames = new String[0];
            logger.log(Level.INFO, "Server UpdateRecognizers files = " + arrFileNames.length);
            logger.log(Level.INFO, "Sending respond back");
            client.receiveFiles(receiver, "DOWNLOAD_UPDATES");
        } catch (Exception tps) {
            logger.log(Level.SEVERE, "Exception ", tps);
        }
    }

    final void startUTS(final String szHost, final String szClientToUpdate,
            final ClientServicesRemoteInterface client) {

        // Hands the update of szClientToUpdate to UtsStartThread and returns at once.
        new UtsStartThread(this, szClientToUpdate, szHost, client).start();
    }

    /**
     * This method loads the MFD update from its .upd file in the cache repository
     * 
     * @param sUpdateId
     * @return the update
     */

    final Update loadMFDUpdate(String sUpdateId) {
        // Returns null when the .upd file cannot be loaded; the exception is logged, not thrown.
        // The path is joined with backslashes whatever the platform separator is.
        Update update = null;
        try {
            String scacheRepoUpdateFile = Network.getProperty("smbRepository", "");

            StringBuffer sbUpdPath = new StringBuffer(scacheRepoUpdateFile);
            sbUpdPath.append("\\");
            sbUpdPath.append(sUpdateId);
            sbUpdPath.append("\\");
            sbUpdPath.append(sUpdateId);
            sbUpdPath.append(".upd");

            //UPD file path: {smbRepository}\aaa\aaa.upd 
            logger.info ("Looking the MFD Update: "+ sbUpdPath.toString());

            update = Update.load(sbUpdPath.toString());

            logger.info ("The update file was found" + update);
            sbUpdPath = null;

            return update;
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Unable to find the MFD Update", e);
        }
        return update;

    }

    /**
     * This method takes all the files of the update, except the .upd file, and
     * moves them to the Docs directory of the update<br>
     * <pre>
     * ex:
     * {smbRepository}\aaa\aaa.upd       stays
     * {smbRepository}\aaa\readme.txt -> {smbRepository}\aaa\Docs\readme.txt
     * </pre>
     * @param sUpdateId
     */
    final void moveDocsFiles(String sUpdateId) {

        //Find the update location, and move the doc files.
        String scacheRepoUpdateFile = Network.getProperty("smbRepository", "");

        // The update folder and its Docs folder are built with backslashes, joined onto the
        // repository property.
        StringBuffer sbUpdPath = new StringBuffer(scacheRepoUpdateFile);
        sbUpdPath.append("\\");
        sbUpdPath.append(sUpdateId);

        File fUpdPath = new File(sbUpdPath.toString());

        logger.info ("Getting the files from"+ sbUpdPath.toString());
        // The folder is listed before Docs is created, so a newly made Docs folder is not among
        // the entries to move.
        File[] docsfiles = fUpdPath.listFiles();

        StringBuffer sbDocsDirectoryPath = new StringBuffer(scacheRepoUpdateFile);
        sbDocsDirectoryPath.append("\\");
        sbDocsDirectoryPath.append(sUpdateId);
        sbDocsDirectoryPath.append("\\Docs");

        File fDocsDir = new File(sbDocsDirectoryPath.toString());

        // mkdirs returns false both when Docs already exists and when creation fails; the result
        // is only logged.
        boolean btmp = fDocsDir.mkdirs();
        logger.info ("the docs directory was created ?"+btmp);

        logger.info ("Files to move : "+docsfiles.length );
        for (int i = 0; i < docsfiles.length; i++) {
            File srcFile = docsfiles[i];

            logger.info ("Processing the File : "+docsfiles[i]);

            //ignore the update file.
            if (srcFile.getName().toLowerCase().endsWith(".upd"))
                continue;

            // Every entry except names ending in .upd, compared case-insensitively, is moved with
            // renameTo; a failed rename only logs false and the loop goes on.
            File dstFile = new File(sbDocsDirectoryPath+"\\"+srcFile.getName());

            //lets move the file
            logger.info ("moving "+srcFile.getAbsolutePath()+" to "+dstFile.getAbsolutePath());
            boolean tmpb = srcFile.renameTo(dstFile);
            logger.info ("the file was moved : "+tmpb);
        }
    }

    /**
     * Gets the readme files associated to the szdata and sends them to the client
     * userinterface
     * 
     * @param szdata
     * @param szMachine
     * @param szLocalLocation
     * @param console
     * @param ticketObject
     */
    public void getReadme(String szdata, String szMachine,
            String szLocalLocation, ClientServicesRemoteInterface console,
            Object ticketObject) {
        // Returns at once; ReadmeSearchThread does the search and sends the reply.
        new ReadmeSearchThread(this, ticketObject, szdata, szMachine, szLocalLocation, console).start();
    }

    /**
     * Gets the path of the where the information about the given updateID is kept
     * local to the SMBRepository and call method to write it to the TS
     * 
     * @param szdata
     * @param szLocalLocation
     * @param console
     * @param ticketObject
     */
    final void writeReadme(String szdata, String szLocalLocation,
            ClientServicesRemoteInterface console, Object ticketObject) {

        // The reply vector always starts with the caller's ticket, followed either by the String[]
        // of readme file names or by an exception; console.receiveReadmeFiles gets it wrapped in
        // an SMBreceiver.
        Vector infoAboutReadmeFiles = new Vector(0);
        infoAboutReadmeFiles.addElement(ticketObject);

        SMBreceiver receiver;
        String szFilePath = null;
        String szSpaceToAnswer = "GET_README_";
        try {
            // An IOException from the lookup goes back to the console as the second element
            // instead of a file list, and the method stops.
            szFilePath = getReadmeFilePath(szdata);
        } catch (IOException ioe) {
            logger.log(Level.SEVERE, "IOException ", ioe);
            infoAboutReadmeFiles.addElement(ioe);
            receiver = new SMBreceiver(infoAboutReadmeFiles);
            try {
                console.receiveReadmeFiles(receiver);
            } catch (Exception tps) {
                logger.log(Level.SEVERE, "tps "+tps);
            }
            return;
        }
        try {

            if (szFilePath != "PathNotFound") {
                File allFilesInDir = new File(szFilePath);
                String[] arrFileNames = allFilesInDir.list();
                // The folder is listed twice: arrFileNames is overwritten with full '/' paths for
                // writeTSFiles, while arrFileNamesToSend keeps the bare names for the console.
                String[] arrFileNamesToSend = allFilesInDir.list();
                char backslash = '\\';
                char slash = '/';
                Vector vectorFiles = new Vector(0);
                for (int i = 0; i < arrFileNames.length; i++) {
                    String szFile = szFilePath + "/" + arrFileNames[i];
                    vectorFiles.addElement(arrFileNames[i]);
                    szFile = szFile.replace(backslash, slash);
                    arrFileNames[i] = szFile;
                }
                // write arrFilesNames to the TS
                logger.log(Level.FINER, "returning results getReadme File where szHost = "
                        + szHost+" szSpaceToAnswer= "+szSpaceToAnswer);

                // The files are written to szLocalLocation in the GET_README_ space on the static
                // host before the console is told their names.
                SMBTSFileManager.writeTSFiles(szHost, szSpaceToAnswer,
                        arrFileNames, szLocalLocation);
                infoAboutReadmeFiles.addElement(arrFileNamesToSend);
                receiver = new SMBreceiver(infoAboutReadmeFiles);
            } else {

                // A docs folder that is missing, empty or outside the repository is reported as an
                // IOException with the message PathNotFound.
                infoAboutReadmeFiles.addElement(new IOException("PathNotFound"));
                receiver = new SMBreceiver(infoAboutReadmeFiles);
            }
            console.receiveReadmeFiles(receiver);
        } catch (Exception tps) {
            logger.log(Level.SEVERE, "tps "+tps);
        }
    }

    /**
     * gets the diskette update files and writes them to the TS
     * 
     * @param szData
     * @param szLocalLocation
     * @param console
     * @param ticketObject
     */
    public void getDisketteUpdateFiles(String szData, String szLocalLocation,
            ClientServicesRemoteInterface console, Object ticketObject) {
        // Returns at once; DisketteUpdateThread does the work.
        new DisketteUpdateThread(this, ticketObject, szData, szLocalLocation, console).start();
    }

    /**
     * returns the dial-up network entries of the server
     */
    public String[] getServerDUN() {

        String dunList = null;
        try {
            dunList = Tools.getDUNList();
        } catch (Exception e) {
            dunList = "PathNotFound";
        }
        // The list arrives as one string split on ';', so "Home;Office" gives two entries and an
        // empty string gives an empty array; if Tools.getDUNList throws, the single entry
        // PathNotFound is returned.
        StringTokenizer st = new StringTokenizer(dunList, ";");
        List list = new ArrayList();
        while (st.hasMoreTokens()) {
            list.add(st.nextToken());
        }
        return (String[]) list.toArray(new String[0]);
    }

    /**
     * returns today's date set to the current hour and minute of the server
     */
    public Date getServerTime() {
        // Starts from the current date and time; only the hour and minute are replaced, so seconds
        // and milliseconds stay those of the current moment.
        GregorianCalendar todayCalendar = new GregorianCalendar();

        try {
            String szCurrentTime = Tools.getCurrentSystemTime();
            // Tokens are split on ':', so "14:05:33" sets hour 14 and minute 5; any parse failure
            // leaves the calendar at the current time.
            StringTokenizer st = new StringTokenizer(szCurrentTime);
            String szHourOfDay = st.nextToken(":");
            Integer nHourOfDay = new Integer(szHourOfDay);
            String szMinute = st.nextToken(":");
            Integer nMinute = new Integer(szMinute);
            todayCalendar.set(Calendar.HOUR_OF_DAY, nHourOfDay.intValue());
            todayCalendar.set(Calendar.MINUTE, nMinute.intValue());
        } catch (Exception e) {
        }
        return todayCalendar.getTime();
    }

    public String getMachineNameWhereConsoleIsOpen() {
        String machineName = null;
        try {
            // Returns null when the database lookup throws.
            machineName = DatabaseServices.getInstance()
                    .getMachineNameWhereConsoleIsOpen();
        } catch (Exception ex) {
            logger.log(
                    Level.SEVERE,
                    "couldn't get the machine name where console is open "
                            + ex);
        }

        return machineName;
    }

    public boolean isCanceling(String szTarget, long taskID) {

        // True once setTaskAsCanceled was called with the same name and id, since the key is the
        // plain concatenation of both.
        return tableOfCanceledTasks.containsKey(szTarget + taskID);
    }

    /**
     * Returns the machine network and proxy settings
     * @return a copy of the network settings
     */
    public Properties getConnectivitySettings() {
        // Entries are copied one by one into a new Properties, so callers can change the result
        // without touching Network.SETTINGS; a key that is not a String makes the cast throw.
        Properties props = new Properties();

        Properties network = Network.SETTINGS;
        Iterator i = network.keySet().iterator();
        while (i.hasNext()) {
            String key = (String)i.next();
            String value = network.getProperty(key);
            props.setProperty(key, value);
        }
        return props;
    }

    /**
     * Saves the network and proxy settings
     * @param connectivitySettings
     */
    public void setConnectivitySettings(Properties connectivitySettings) {
        // Each given entry overwrites the setting with the same key, and keys not given keep their
        // values; a save failure is only logged, not thrown.
        Iterator i = connectivitySettings.keySet().iterator();
        while (i.hasNext()) {
            String key = (String)i.next();
            String value = connectivitySettings.getProperty(key);
            Network.put(key,value);
        }
        try {
            Network.saveSettings();
        } catch (IOException e) {
            logger.log(Level.SEVERE, "Couldn't save Network properties" , e);
        }
    }

    /**
     * This method gets the readme of the Update_ID (aFixID) passed as a parameter
     * @param szUpdateID - String
     * @return String
     * @throws IOException
     */
    private String getReadmeFilePath(String szUpdateID) throws IOException {
        // Returns the update's docs folder, or the string PathNotFound when that folder resolves
        // outside the repository, does not exist or is empty. exists() is tested first, so the
        // null that list() gives for a missing folder is not read.
        synchronized (syncReadme) {
            String szRepositoryPath = Network.getProperty("smbRepository");
            String szFilesPath = szRepositoryPath + SMBKeyManager.FILE_SEP
                    + szUpdateID + SMBKeyManager.FILE_SEP + "docs";

            // The check uses canonical paths, so an id such as ../other is refused even though the
            // joined string starts with the repository path.
            if (!isInsideRepository(szRepositoryPath, szFilesPath)) {
                Tools.writeString("SMBRepository.getReadme(): path outside repository "
                        + szUpdateID);
                return "PathNotFound";
            }

            File fileUp = new File(szFilesPath);

            File allFilesInDir = new File(szFilesPath);
            String[] arrFileNames = allFilesInDir.list();
            if ((!fileUp.exists()) || (arrFileNames.length == 0)) {
                Tools.writeString("SMBRepository.getReadme(): path exist ?"
                        + fileUp.exists());
                return "PathNotFound";
            }
            return szFilesPath;
        }
    }

    final String getDisketteUpdateFilePath(String szUpdateID) throws IOException {
        // Applies the same checks as getReadmeFilePath to the update's basefiles folder, under its
        // own lock.
        synchronized (syncDisketteUpdate) {
            String szRepositoryPath = Network.getProperty("smbRepository");
            String szFilesPath = szRepositoryPath + SMBKeyManager.FILE_SEP
                    + szUpdateID + SMBKeyManager.FILE_SEP + "basefiles";

            if (!isInsideRepository(szRepositoryPath, szFilesPath)) {
                Tools.writeString("SMBRepository.getDisketteUpdate(): path outside repository "
                        + szUpdateID);
                return "PathNotFound";
            }

            File fileUp = new File(szFilesPath);

            File allFilesInDir = new File(szFilesPath);
            String[] arrFileNames = allFilesInDir.list();

            if ((!fileUp.exists()) || (arrFileNames.length == 0)) {
                Tools.writeString("SMBRepository.getDisketteUpdate(): path exist ?"
                                + fileUp.exists());
                return "PathNotFound";
            }
            return szFilesPath;
        }
    }

    /**
     * Returns the full path of UpgradeReadme.html in the update's docs folder. It returns an empty
     * string when the repository is unset, the folder is outside the repository, missing or empty,
     * or that file is absent. getReadmeOnRepository only tests the result for emptiness.
     */
    final String getReadmeLocal(String szUpdate) {

        logger.log(Level.FINE,  "getting readme files locally ");
        String szRepoReadme = Network.getProperty("smbRepository", "");
        if (szRepoReadme.equals("")) {
            logger.log(Level.INFO, "Repository name not found ");
            return "";
        }

        String szRepoBase = szRepoReadme;
        szRepoReadme = szRepoReadme + SMBKeyManager.FILE_SEP + szUpdate
                + SMBKeyManager.FILE_SEP + "docs";

        if (!isInsideRepository(szRepoBase, szRepoReadme)) {
            logger.log(Level.INFO, "no information found ");
            return "";
        }

        File readmeDir = new File(szRepoReadme);

        if (readmeDir.exists()) {

            String[] szFilesInDir = readmeDir.list();

            if (szFilesInDir.length > 0) {
                logger.log(Level.FINE, "getting readme files from "+szRepoReadme);
                // A non-empty docs folder still counts only if it holds UpgradeReadme.html.
                String sReadMe = szRepoReadme + SMBKeyManager.FILE_SEP + "UpgradeReadme.html";
                File ftmp = new File(sReadMe);
                if (ftmp.exists())
                    return szRepoReadme + SMBKeyManager.FILE_SEP + "UpgradeReadme.html";
                else
                    return "";
            } else {
                logger.log(Level.INFO, "no files found locally in "+szRepoReadme);
            }
        } else {
            logger.log(Level.INFO, "no information found ");
        }
        return "";
    }

    /**
     * Tells whether the given path lies below the given repository directory
     */
    private static boolean isInsideRepository(String szBase, String szPath) {
        // Compares canonical forms, so '..' segments are resolved first: /data/repo/../other/docs
        // becomes /data/other/docs and fails. A separator is added to the base, so /data/repo2/x
        // is not inside /data/repo, and the base itself is not inside either. Any IOException
        // while resolving gives false.
        try {
            String base = new File(String.valueOf(szBase)).getCanonicalPath();
            String path = new File(String.valueOf(szPath)).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return path.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    //DISKETTE UPDATE STUFF

    public void addDisketteUpdateListener(DisketteUpdateListener listener) {
        logger.log(Level.FINE, "Adding DisketteUpdate listener: "+listener);
        disketteUpdateEventHandler.addListener(listener);
    }

    public void removeDisketteUpdateListener(DisketteUpdateListener listener) {
        logger.log(Level.FINE, "Removing DisketteUpdate listener: "+listener);
        disketteUpdateEventHandler.removeListener(listener);
    }

    public void fireDisketteUpdateEvent(DisketteUpdateEvent e) {
        // Passes the event to the handler, which dispatches it to the registered listeners.
        disketteUpdateEventHandler.fireDisketteUpdateEvent(e);
    }

    public void setTaskAsCanceled(String machineName,long taskID){
        System.out.println("^^^^^^^^^^^^^^^ADDING A Canecled tasks^^^^^^^^^^^^^^^^");
        // Marks the task so isCanceling(machineName, taskID) returns true from now on; only the
        // key is looked up, not the stored value.
        tableOfCanceledTasks.put(machineName +taskID,new Boolean(true));
        System.out.println(tableOfCanceledTasks.toString());
    }

    /**
     *
     * @return the name of this machine
     */
    public String getMachineName(){
        return UcSdk.getInstance().getThisMachineName();
    }

    /**
     *
     * @return the current mode of the SDK
     */
    public Integer getMode(){
        // Wraps the SDK mode, which this class compares with UcSdk.SELF_MANAGED, in an Integer.
        return new Integer(UcSdk.getInstance().getMode());
    }

    public void addMFDTaskListener(MFDTaskListener listener)  {
        // Listener registration, task runs and cancels all go to the one MFD session of this
        // instance.
        mfdSession.addMFDTaskListener(listener);
    }

    public void cancelCurrentTask() {
        mfdSession.cancelCurrentTask();
    }

    public void performMFDTask(MFDTask task) {
        mfdSession.performMFDTask(task);
    }

    public void removeMFDTaskListener(MFDTaskListener listener)  {
        mfdSession.removeMFDTaskListener(listener);
    }
    /**
     * a method to get the local repositories availables simply reading properties
     * and loading from the config file 
     * @return pLRA - Properties
     * */
    public Properties getLocalRepositoriesAvailables() {
        // Reads localrepositories.properties from the UC install folder; if the file is missing or
        // unreadable, the error is logged and an empty Properties is returned.
        Properties pLRA = new Properties();
        try {
            //get the local repositories availables
            FileInputStream in = new FileInputStream(
                    Tools.getUCInstallDir()+"localrepositories.properties");
            // The inner finally closes the stream even when load throws.
            try {
                pLRA.load(in);
            } finally {
                in.close();
            }
            } catch (IOException ex) {
                logger.log(Level.SEVERE, "An error ocurred while failure of reading and writing properties with the local repositories availables..the file will be created if doesn't exist ", ex);
            }
        return pLRA;        
    }

    public void setLocalRepositoriesAvailables(Properties pLRA) {
        Iterator i = pLRA.keySet().iterator();
        while (i.hasNext()) {
            String key = (String)i.next();
            String value = pLRA.getProperty(key);
            pLRA.put(key,value);
        }
        try {            
            // Overwrites localrepositories.properties in the UC install folder with pLRA, creating
            // the file if it is absent; failures are logged, not thrown.
            FileOutputStream out = new FileOutputStream(
                    Tools.getUCInstallDir()+"localrepositories.properties");
            try {
                pLRA.store(out, "localrepositoriesavailables");
            } finally {
                out.close();
            }
            logger.log(Level.INFO, "uc isntall dir is " + Tools.getUCInstallDir());
        } catch (IOException e) {
            logger.log(Level.SEVERE, "Couldn't save the local repositories availables", e);
        }
    }
    
    private void setFindUpdatesOnHelpCenter(boolean findOnHC) throws IOException {
        // Stored as yes or no and saved right away, so a failed save reaches the caller as an
        // IOException.
        UCProperties.put("findUpdatesOnHelpCenter", findOnHC? "yes" : "no");
        UCProperties.saveSettings();
    }
    
    /**
     * set that we are going to look for updates on the helpcenter
     * 
     * @throws IOException
     */

    public void setFindingUpdatesOnHelpCenter() throws IOException {
        setFindUpdatesOnHelpCenter(true);
    }
    
    public boolean isFindingUpdatesOnHelpCenter() {
        // An unset value counts as yes, and any stored value other than yes counts as no.
        return UCProperties.getProperty("findUpdatesOnHelpCenter", "yes").equals("yes");
    }
    
    public void setCurrentRepositoryPath(String sPath) throws DirectoryNotFoundException, IOException {
        // The path is stored and saved as given, without checking that it exists.
        UCProperties.put("currentRepositoryPath", sPath );
        UCProperties.saveSettings();
    }
    
    public String getCurrentRepositoryPath() {
        // Empty string when no path was saved.
        return UCProperties.getProperty("currentRepositoryPath", "");
    }
    
    /**
     * Sends the given exception to the client as the LIST_UPDATES answer, replacing the receiver
     * argument. Like cancelTaskOnClientbyUser, getUpdatesFromRepository and writeFilesToTSS, it
     * synchronizes on the instance, so these methods do not run at the same time on it.
     */
    public synchronized void cancelTaskOnClientbyProcess(ClientServicesRemoteInterface client, SMBreceiver receiver, Exception exc) {
        System.out.println("Server getUpdateRecognizers 2a !!! ");
        receiver=new SMBreceiver(exc);
        try { 
            client.receiveFiles(receiver, "LIST_UPDATES"); 
        } catch (Exception ex) {
            logger.log(Level.SEVERE, "Couldn't do client.receiveFiles "+ex);
        }
    }
    
    public synchronized void cancelTaskOnClientbyUser(ClientServicesRemoteInterface client, SMBreceiver receiver) {
        System.out.println("Server getUpdateRecognizers 2a !!! ");
        // A cancel by the user reaches the client as an FTPCancelException on the LIST_UPDATES
        // answer.
        FTPCancelException fce = new FTPCancelException("Task canceled by the user");
        receiver=new SMBreceiver(fce);
        try { 
            client.receiveFiles(receiver, "LIST_UPDATES"); 
        } catch (Exception ex) {
            logger.log(Level.SEVERE, "Couldn't do client.receiveFiles "+ex);
        }
    }
    /**
     * Uses the Updates passed to know where to look for the Updates and sends the
     * information to the Console
     * 
     * @param taskIDObject - Long
     * @param client - ClientServicesRemoteInterface
     * @param srepositoryPath - String
     * @param bAllFiles - Boolean
     * @param sUpdatesToDownload - HashSet - list of Updates to find
     */
    public synchronized void getUpdatesFromRepository(Long taskIDObject,
            ClientServicesRemoteInterface client,
            String srepositoryPath,
            Boolean bAllFiles, HashSet sUpdatesToDownload) {

        final long taskID = taskIDObject.longValue();
        
        // The method's lock is held only while this thread is started; RepositoryUpdateThread then
        // works without it.
        Thread process = new Thread() {

            public void run() {

                new RepositoryUpdateThread(ServerServices.this,
                        sUpdatesToDownload,srepositoryPath, client,
                        taskID, bAllFiles).start();

                
            }
        };

        process.start();
    }
    
    /**
     * Expects element 0 to be a String, copied to the result unchanged, and each later element to
     * be a Vector whose element 0 is a name and element 1 a folder. Every file of each folder is
     * written to szSpaceToAnswer under \session\ plus the name, and the result lists name\file for
     * each file. On error, the entries gathered so far are returned.
     */
    public synchronized Vector writeFilesToTSS(Vector vUpdateRecognizers, String szHost,
            String szSpaceToAnswer) {
        Vector vFiles = new Vector(0);
        try {
            logger.log(Level.INFO, "  vUpdateRecognizers "+ vUpdateRecognizers);
            vFiles.addElement((String) vUpdateRecognizers.elementAt(0));
            Vector vField = null;
            String szPath = null;
            File allFilesInDir = null;
            String[] arrFileNames = null;
            String szFile = null;
            char backslash = '\\';
            char slash = '/';

            for (int nSize = 1; nSize < vUpdateRecognizers.size(); nSize++) {
                vField = (Vector) vUpdateRecognizers.elementAt(nSize);
                szPath = (String) vField.elementAt(1);
                allFilesInDir = new File(szPath);
                // A missing folder makes list() return null; the exception that follows ends the
                // loop and the partial result is returned.
                arrFileNames = allFilesInDir.list();
                new UpdateTypeIdentifier(new File(szPath));
                for (int i = 0; i < arrFileNames.length; i++) {
                    szFile = szPath + "/" + arrFileNames[i];
                    System.out.println("File   :"+szFile);
                    vFiles.addElement((String) vField.elementAt(0) + "\\" + arrFileNames[i]);
                    szFile = szFile.replace(backslash, slash);
                    arrFileNames[i] = szFile;
                }
                SMBTSFileManager.writeTSFiles(szHost, szSpaceToAnswer,
                        arrFileNames, "\\session\\" + (String) vField.elementAt(0) + "\\");

                logger.log(Level.INFO, "Server UpdateRecognizers files = " + arrFileNames.length);

            }
            return vFiles;
        } catch (Exception e) {
            System.err.println("Error " + e.getMessage());
        }
        return vFiles;
    }
    
    /**
     * get the updates that are on the specific repository
     * @throws DirectoryNotFoundException
     * @throws Exception
     */
    private NonLegacyUpdate getReadmePathFromRepository(String sUpdPath, String updId)
    throws DirectoryNotFoundException, Exception {
        logger.info("Getting updates from: " + sUpdPath);
        logger.info("Update to find : " + updId);
        try {
            // An id that resolves outside sUpdPath throws here, and the catch below turns that
            // into the full scan.
            if (!isInsideRepository(sUpdPath, sUpdPath + "\\" + updId)) {
                throw new IOException("Update not located in the repository: " + updId);
            }
            NonLegacyupdateDirectory nDir = new NonLegacyupdateDirectory();
            logger.info("Getting updates the Update : " + sUpdPath
                    + "\\" + updId);
            HashSet s = nDir.getNonLegacyUpdatesFromDirectory(sUpdPath
                    + "\\" + updId, true);
            Iterator i = s.iterator();
            
            if (i.hasNext()) {
                NonLegacyUpdate nonUpdate = (NonLegacyUpdate) i.next();
                logger.info("The update was found in the repository: "
                        + sUpdPath);
                return nonUpdate;
            } else {
                s.clear();
            }
        } catch (Exception e) {
            logger.log(Level.INFO, "Unable to find the update quickly, Let's find it on all the repository", e);
        }

        try {
            NonLegacyupdateDirectory nupdDir = new NonLegacyupdateDirectory();
            HashSet sAll = nupdDir.getNonLegacyUpdatesFromDirectory(sUpdPath);
            Iterator j = sAll.iterator();

            while (j.hasNext()) {
                NonLegacyUpdate nonUpdate = (NonLegacyUpdate) j.next();
                logger.info("Update to find : " + updId
                        + " Update found: " + nonUpdate.getId());
                if (nonUpdate.getId().equals(updId)) {
                    logger.info("Update foud");
                    return nonUpdate;
                }
            }
        } catch (Exception e) {
            logger.log(Level.INFO, "Unable to find the update in all the repository", e);
        }
        
        throw new Exception ("Unable to load the Update from : " + sUpdPath);
    }

    //find readme on repository
    
    public boolean getReadmeOnRepository(String szdata, String szMachine, String szLocalLocation,
            ClientServicesRemoteInterface console,
            Object ticketObject) {
        //lets look for the readme on the cache repository (old legacy way.
        String szPathReadme = getReadmeLocal(szdata);
        // Tries three sources in order and stops at the first that works: the legacy docs folder
        // in the cache repository, a non-legacy update in the cache repository, and then each
        // repository from UcSdk's local repository list. Returns false only when all of them fail,
        // logging each failure.
        logger.info ("looking for the Read me File in the cache (Legacy)");
        if (!szPathReadme.equals(""))  {
            // getReadmeLocal only chooses this branch; writeReadme looks up the docs folder again
            // and sends all of its files, not just UpgradeReadme.html.
            writeReadme(szdata, szLocalLocation, console, ticketObject);
            return true;
        } else {
            logger.info ("Unable to find the update in the cache Repository (Legacy)");
            //if there is no readme, lets check to the cache repository
            logger.info ("looking for the Read me File in the cache (Non Legacy)");
            try {
                String baseDir = Network.getProperty("smbRepository");
                NonLegacyUpdate nonUpdate = getReadmePathFromRepository(baseDir,szdata);
                logger.info ("Sending the file to the User : "+ nonUpdate);
                writeReadmeFromRepository(szdata, szLocalLocation, console, ticketObject, nonUpdate.getBasePathName(),nonUpdate);
                return true;
                
            } catch (Exception e) {
                logger.log(Level.INFO, "Unable to find the update in the cache Repository (Non Legacy)", e);
                logger.info ("looking for the Read me File in the Repositories (Non Legacy)");
                try {
                    //get local repositories
                    Properties pRepos = UcSdk.getInstance().getLocalRepositoriesAvailables();
                    // Properties is a hash table, so the repositories are tried in no fixed order,
                    // and a failure in one moves on to the next.
                    Collection collection = pRepos.values();
                    Iterator i = collection.iterator();
                    while (i.hasNext()) {
                        String baseDir = (String) i.next();
                        logger.info ("look in the Repository : "+baseDir);
                        try {
                            NonLegacyUpdate nonUpdate = getReadmePathFromRepository(baseDir,szdata);
                            writeReadmeFromRepository(szdata, szLocalLocation, console, ticketObject, nonUpdate.getBasePathName(),nonUpdate);
                            return true;
                        } catch (Exception err) {
                          logger.log(Level.INFO, "Unable to find the update in "+baseDir);
                        }
                    }
                } catch (Exception e1) {
                    logger.log(Level.SEVERE, "Unable to find the Update", e1);
                }
            }
        }
        logger.info ("Unable to find the update in the respositories");
        return false;
    }
    
    /**
     * Sends the update's documentation files, taken from nonUpdate rather than from a folder
     * listing, as paths under baseDir. The reply vector has the same layout as in writeReadme: the
     * ticket, then the names or an exception.
     */
    final void writeReadmeFromRepository(String szdata, String szLocalLocation,
            ClientServicesRemoteInterface console, Object ticketObject, String baseDir, NonLegacyUpdate nonUpdate) {

        Vector infoAboutReadmeFiles = new Vector(0);
        infoAboutReadmeFiles.addElement(ticketObject);

        SMBreceiver receiver;
        String szFilePath = null;
        String szSpaceToAnswer = "GET_README_";
        szFilePath = baseDir;
        logger.fine ("baseDir    "+baseDir);
        logger.fine ("nonUpdate.getParentDirectoryName() "+nonUpdate.getParentDirectoryName());
        logger.fine ("nonUpdate.getXMLFileName() "+nonUpdate.getXMLFileName());
        logger.fine ("szFilePath "+szFilePath);

        try {

            if (szFilePath != "PathNotFound") {

                HashSet sDosFiles = nonUpdate.getDocumentationFiles();

                // Both arrays are sized from the set and filled in the iterator's order.
                String[] arrFileNames = new String[sDosFiles.size()];
                String[] arrFileNamesToSend = new String[sDosFiles.size()];

                //collect the names of the documentation files of the update
                int inumber = 0;

                logger.info("Getting docs files from : "+ nonUpdate.getId());
                logger.info("Processing the docs files from update : "+sDosFiles);
                Iterator i = sDosFiles.iterator();
                while (i.hasNext()) {
                    FileAttributes fattrib = (FileAttributes) i.next();
                    String sfileName = fattrib.getName();
                    logger.info("Doc File : "+ sfileName);
                    arrFileNames[inumber] = sfileName;
                    arrFileNamesToSend[inumber] = sfileName;
                    inumber++;
                }

                char backslash = '\\';
                char slash = '/';
                Vector vectorFiles = new Vector(0);
                // Names are joined to baseDir with '/' and every backslash is turned into '/'; for
                // example, baseDir C:\r\U1 and readme.txt give C:/r/U1/readme.txt.
                for (int i1 = 0; i1 < arrFileNames.length; i1++) {
                    String szFile = szFilePath + "/" + arrFileNames[i1];
                    vectorFiles.addElement(arrFileNames[i1]);
                    szFile = szFile.replace(backslash, slash);
                    arrFileNames[i1] = szFile;
                }
                // write arrFilesNames to the TS
                logger.log(Level.FINER, "returning results getReadme File where szHost = "
                                + szHost
                                + " szSpaceToAnswer= "
                                + szSpaceToAnswer);

                SMBTSFileManager.writeTSFiles(szHost, szSpaceToAnswer,
                        arrFileNames, szLocalLocation);
                infoAboutReadmeFiles.addElement(arrFileNamesToSend);
                receiver = new SMBreceiver(infoAboutReadmeFiles);
            } else {

                infoAboutReadmeFiles.addElement(new IOException("PathNotFound"));
                receiver = new SMBreceiver(infoAboutReadmeFiles);
            }
            console.receiveReadmeFiles(receiver);
        } catch (Exception tps) {
            logger.log(Level.SEVERE, "tps "+tps);
        }
    }
    
    /**
     * We got the name of the current repository
     * we need to save it for later .
     * @param sName
     * @throws IOException 
     */

    public void setCurrentRepositoryName(String sName) throws IOException {
        logger.log(Level.SEVERE,"Current repo name is "+ sName);
        // Unlike setCurrentRepositoryPath, the value is put but saveSettings is not called here.
        UCProperties.put("currentRepositoryName", sName);
    }
    
    public String getCurrentRepositoryName( ) {
        return UCProperties.getProperty("currentRepositoryName","");
    }
    
    /**
     * set that we not are ging to look for update on the helpcenter
     * 
     */

    public void setFindingUpdatesOnLocalRepository() throws IOException {
        //this is set to no, since there is one repository we are looking for local information.
        setFindUpdatesOnHelpCenter(false);
    }
    
     /**
     * We got the name of the MFD target repository
     * we need to save it for later .
     * @param sName
     * @throws IOException 
     */

    public void setMFDTargetRepositoryName(String sName) throws IOException {
        logger.log(Level.SEVERE,"MFD TargetRepository name is "+ sName);
        // As with setCurrentRepositoryName, the value is put but saveSettings is not called here.
        UCProperties.put("mfdTargetRepositoryName", sName);
    }
    
    public String getMFDTargetRepositoryName( ) {
        // Empty string when no name was stored.
        return UCProperties.getProperty("mfdTargetRepositoryName","");
    }
};
