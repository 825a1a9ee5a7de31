/*
 * Answers a console-status query. It reads the recorded console machine from the properties file
 * consoledata.dat, in which keyCon holds a machine name or the literal "Blocked" and keyWho holds
 * the machine that blocked it. It then asks that machine, or the blocker, over a tuple space and
 * waits on an SMBBlockingThread until an answer or a timeout. If no true Boolean comes back, the
 * console is marked offline. The reply to the sender is a Vector of status and name. When there is
 * no console, the file is then marked Blocked by the sender. All state is static, and
 * setConsoleOnline/setConsoleOffline share the same Properties object and file.
 */
package com.ibm.smbcontrol;

import com.ibm.smbidk.SMBSpace;
import com.ibm.smbidk.SMBidkDB;
import com.ibm.smbidk.SMBidkGUI;
import com.ibm.smbidk.SMBreceiver;
import com.ibm.smbtasks.SMBListener;
import com.ibm.smbtasks.SMBSender;
import com.ibm.tspaces.FieldPS;
import com.ibm.tspaces.TupleSpaceException;
import com.ibm.util.ToolsImplFactory;

import ibm.upgrader.tools.Tools;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;
import java.util.Vector;

/********************************************************************/
/* CLASS DESCRIPTION:                                               */
/* Methods of this class can tell us some status about the console  */
/********************************************************************/
public class SMBconsoleStatus {    
       ToolsImplFactory t = new ToolsImplFactory();
       private static    String        szHost;
       private static    String        szSpaceToAnswer;
       private static    String        szSender;
       private static    String        szTarget;
       /**
        * Shared Properties that both isConsoleRunning and saveConsoleStatus load into. Because
        * load() merges into the existing object, keys from earlier loads stay until they are
        * overwritten.
        */
       private static    Properties    console = new Properties();
       /**
        * The install directory is joined to the file name with no separator, so it must already
        * end in one.
        */
       private final     static String  szPathToRead = Tools.getUCInstallDir() + "consoledata.dat";
       private final     static File    SapFile = new File(szPathToRead);
       private           static String  szMachConName;  //console machine name.
       /**
        * Value of keyWho: the machine to ask when keyCon is "Blocked".
        */
       private           static String  szWhoBlocked;

    /*****************************************************************/
    /* Checks whether a console is running.                          */
    /*           1. read the console machine name from the file.     */
    /*           2. if a console machine name is known, ask that     */
    /*              machine and wait for the answer with a timeout.  */
    /*           3. if the console is blocked, ask the machine which */
    /*              blocked it.                                      */
    /*           4. if no valid answer arrives, mark the console as  */
    /*              blocked by the sender in the file.               */
    /*           5. send the console status back to the sender.      */
    /*****************************************************************/

    public static void isConsoleRunning( String iszHost,
                                         String iszSpaceToAnswer,
                                         String iszSender,
                                         String iszTarget
                                      )
    {
        // The request values are kept so that the final reply can be addressed back to the sender.
        szHost = iszHost;
        szSpaceToAnswer = iszSpaceToAnswer;
        szSender = iszSender;
        szTarget = iszTarget;

        /**********************************************************/
        /** the answer which should be sent back to the sender    */
        /**********************************************************/
        Vector vConsoleStatusName = new Vector();
        try
        {
            // A missing file counts as "no console known", and the name fields get empty strings.
            if ( SapFile.exists() )
            {
                FileInputStream in = new FileInputStream ( SapFile );
                try { console.load ( in ); } finally { in.close(); }
                szMachConName = console.getProperty ( "keyCon" );
                szWhoBlocked = console.getProperty ( "keyWho" );
            }
            else // There is no file exists.
            {
                Tools.writeString ( "SMBconsoleStatus.isConsoleRunningThread-> 1. File not found . ." , 2);
                szMachConName = "";
                szWhoBlocked = "";
            }
        }
        catch ( FileNotFoundException fio )
        {
            System.out.println( "SMBconsoleStatus.isConsoleRunningThread() ---> FileNotFoundException: " + fio );
            Tools.writeString ( "SMBconsoleStatus ----> FileNotFoundException " , 2);
            szMachConName = "";
            szWhoBlocked = "";
        }
        catch ( IOException io )
        {
            System.out.println( "SMBconsoleStatus.isConsoleRunningThread() ---> IOException: " + io );
            Tools.writeString ( "SMBconsoleStatus ----> IOException " , 2);
            szMachConName = "";
            szWhoBlocked = "";
        }
        // A real machine name marks the node database online before the ping. An empty name or
        // "Blocked" leaves the status as it was.
        if ( !szMachConName.equals("") && !szMachConName.equals("Blocked"))
        {
            SMBNodeDataBase.b_Consolestatus = new Boolean(true);
            SMBNodeDataBase.m_ConsoleMachineName = szMachConName;
        }

        // Starting at false means that every path without a Boolean true answer ends in the
        // offline branch.
        Boolean b_ConsoleValidation = new Boolean(false);
        SMBSender ConsoleStatusSender = new SMBSender();
        // One blocking thread serves both branches below. Those branches exclude each other, since
        // only one sees "Blocked", so start() is called at most once.
        SMBBlockingThread blockingThread = new SMBBlockingThread();
        SMBListener listener = null;

        // This test reads the static SMBNodeDataBase.b_Consolestatus, which may have been set just
        // above or may still hold a value from an earlier call.
        if ( SMBNodeDataBase.b_Consolestatus && !szMachConName.equals("Blocked") )
        {
            blockingThread.start();
            try
            {
                // The "test" request goes to "ConsoleStatusSpace" plus the console machine, and
                // the answer is expected in "ConsoleStatusAnswerSpace" plus this machine, as a
                // Boolean. The returned listener is what collects that answer.
                listener = ConsoleStatusSender.send( SMBidkGUI.getThisMachineName(),
                                                     "ConsoleStatusSpace" + szMachConName,
                                                     "ConsoleStatusAnswerSpace" + SMBidkGUI.getThisMachineName(),
                                                     SMBidkGUI.getThisMachineName(),
                                                     szMachConName,
                                                     "AllActions",
                                                     new FieldPS(new FieldPS( "test" )),
                                                     new FieldPS(Boolean.class),
                                                     blockingThread
                                                   );
                String szMess = "isConsoleRunning Wait....validating isConsoleRunning in : " + szMachConName + " ==>LOG: ";
                Tools.writeString ( szMess + 1 );
                // A timeout listener is armed so that a silent console ends the wait, not only a
                // reply.
                listener.startTimeOutListen( SMBSpace.CONSOLE_TIME_OUT_LISTENER );
            }
            catch ( TupleSpaceException tse )
            {
                String szException = "SMBconsoleStatus.isConsoleRunningThread():TupleSpaceException : " + tse;
                Tools.writeString ( szException + 2 );
                // The blocking thread is released after a failed send, so the join below does not
                // wait forever.
                blockingThread.interruptALL();
            }
    
            try
            {
                // Waits until the answer arrives, the timeout fires, or the interrupt above.
                blockingThread.join();
            }
            catch ( InterruptedException ie )
            {
                String szException = "SMBconsoleStatus.isConsoleRunningThread():InterruptedException : " + ie;
                Tools.writeString ( szException + 2 );
            }
    
            try
            {
                // After a failed send the listener is null, so this line throws
                // NullPointerException. A null from getData does the same. Either way the catch
                // leaves b_ConsoleValidation false and skips the cleanup.
                FieldPS information = listener.getData();
                // The answer's value decides the result: a reply of false also counts as no
                // console.
                b_ConsoleValidation = (Boolean)information.getValue();
                listener.stopTimeOutListen();
                listener.unRegister();
            }
            catch ( NullPointerException tp )
            {
                System.out.println( "isConsoleRunning TimeOut happened in " + szMachConName );
            }
        }
        /*****************************************************************/
        /* If the console is blocked, ask the machine which blocked it   */
        /* through its password dialog space and wait for the answer.    */
        /*****************************************************************/
        if ( szMachConName.equals ( "Blocked" ) )
        {
            blockingThread.start();
            try
            {
                // From here szMachConName names the blocker, so the request and the logs target
                // that machine.
                szMachConName = szWhoBlocked;
                // Same exchange as above, but it uses the password-dialog spaces and an
                // empty-string payload.
                listener = ConsoleStatusSender.send( SMBidkGUI.getThisMachineName(),
                                                     "PasswordDialogSpace" + szMachConName,
                                                     "PasswordDialogNodeAnswer" + SMBidkGUI.getThisMachineName(),
                                                     SMBidkGUI.getThisMachineName(),
                                                     szMachConName,
                                                     "AllActions",
                                                     new FieldPS(new FieldPS( "" )),
                                                     new FieldPS(Boolean.class),
                                                     blockingThread
                                                   );
                String szMess = "Blocked isConsoleRunning Wait....validating isConsoleRunning in :" + szMachConName + " ==>LOG: ";
                Tools.writeString ( szMess + 1 );
                // Same timeout arming as in the unblocked case.
                listener.startTimeOutListen( SMBSpace.CONSOLE_TIME_OUT_LISTENER );
            }
            catch ( TupleSpaceException tse )
            {
                String szException = "SMBconsoleStatus.isConsoleRunningThread():TupleSpaceException : " + tse;
                Tools.writeString ( szException + 2 );
                // Releases the blocking thread after a failed send so the join below returns.
                blockingThread.interruptALL();
            }
            try
            {
                blockingThread.join();
            }
            catch ( InterruptedException ie )
            {
                String szException = "SMBconsoleStatus.isConsoleRunningThread():InterruptedException " + ie;
                Tools.writeString ( szException + 2 );
            }
            try
            {
                // As above, a null listener or null data lands in the catch with validation still
                // false.
                FieldPS information = listener.getData();
                b_ConsoleValidation = (Boolean)information.getValue();
                listener.stopTimeOutListen();
                listener.unRegister();
            }
            catch ( NullPointerException tp )
            {
                String szMess = "isConsoleRunning TimeOut happened in :" + szMachConName + " ";
                Tools.writeString ( szMess + 1 );
            }
        }

        // no valid answer (e.g. timeout): the console is offline
        if ( !b_ConsoleValidation )
        {
             // The node database and the local fields are both cleared, so the reply reports false
             // and an empty name.
             SMBidkDB.setConsoleOffline();
             SMBNodeDataBase.b_Consolestatus = new Boolean(false);
             SMBNodeDataBase.m_ConsoleMachineName = "";            
        }

        // Index 0 holds the status Boolean and index 1 the machine name. The Boolean object is
        // captured here, so the reassignment at 556 does not change the reply.
        vConsoleStatusName.addElement( SMBNodeDataBase.b_Consolestatus );
        vConsoleStatusName.addElement( SMBNodeDataBase.m_ConsoleMachineName );
        
        /*************************************************************/
        /* in case there is no console, mark the console as blocked  */
        /* by the sender of this message in the file                 */
        /*************************************************************/
        if ( SMBNodeDataBase.b_Consolestatus == false )
        {
             // The node switches to true while the reply already holds false. For example, with no
             // answer: reply [false, ""], node status true, file keyCon=Blocked, keyWho=sender.
             SMBNodeDataBase.b_Consolestatus = new Boolean(true);
             try
             {
                 // The Blocked record is written only into an existing file; this path never
                 // creates it.
                 if ( SapFile.exists() )
                 {
                          console.put( "keyCon", "Blocked");
                          console.put( "keyWho", szSender );
                          FileOutputStream out = new FileOutputStream(SapFile);
                          try { console.save ( out,"" ); } finally { out.close(); }
                 }
                 else
                 {
                     String szMess = "SMBNodeDataBase can not save the console machine name on Password File:";
                     Tools.writeString ( szMess + 1 );
                 }
             }
             catch ( FileNotFoundException fio )
             {
                 String szMess = "SMBconsoleStatus.isConsoleRunningThread() ---> FileNotFoundException : " + fio + " ";
                 Tools.writeString ( szMess + 1 );
             }
             catch ( IOException io )
             {
                 String szMess = "SMBconsoleStatus.isConsoleRunningThread() ---> IOException : " + io + " ";
                 Tools.writeString ( szMess + 1 );
             }    
        }

        /***********************************************/
        /* send the answer to the specified sender     */
        /***********************************************/
        try
        {
            // The status Vector is wrapped in an SMBreceiver inside a FieldPS and sent as one
            // payload.
            SMBreceiver receiver = new SMBreceiver( vConsoleStatusName );

            FieldPS consoleStatus = new FieldPS( receiver );
            SMBSender tppsender = new SMBSender();
            // The 4th argument is the sending side and the 5th is the destination, so the reply
            // comes from szTarget and goes to szSender in szSpaceToAnswer on szHost. No answer
            // template or blocking thread is given.
            tppsender.send( szHost,
                            szSpaceToAnswer,
                            "",
                            szTarget,
                            szSender,
                            "isConsoleRunning",
                            consoleStatus,
                            null,
                            null
                          );
        }
        catch( TupleSpaceException tps )
        {
             // A failed reply is only printed, and the node state set above stays as it is.
             System.out.println( "SMBconsoleStatus.isConsoleRunning():TupleSpaceException " + tps );
        }
    }


    /*****************************************************************/
    /* Sets SMBNodeDataBase.b_Consolestatus to true, stores the      */
    /* console machine name in SMBNodeDataBase.m_ConsoleMachineName  */
    /* and saves it in the console file.                             */
    /*****************************************************************/
    public static synchronized void setConsoleOnline( String szConsoleMachineName )
    {
        // This method and setConsoleOffline are synchronized on the class, but isConsoleRunning is
        // not, so it does not take that lock.
        SMBNodeDataBase.b_Consolestatus = new Boolean(true);
        SMBNodeDataBase.m_ConsoleMachineName = szConsoleMachineName;
        try
        {
            // File errors are only logged, so the node database stays online even when the file is
            // not updated.
            saveConsoleStatus( szConsoleMachineName );
        }
        catch ( FileNotFoundException fio )
        {
            String szMess = "SMBconsoleStatus.setConsoleOnline() ---> FileNotFoundException: " + fio + " ";
            Tools.writeString ( szMess + 1 );
        }
        catch ( IOException io )
        {
            String szMess = "SMBconsoleStatus.setConsoleOnline() ---> IOException: " + io + " ";
            Tools.writeString ( szMess + 1 );
        }
    }


    /*****************************************************************/
    /* Sets SMBNodeDataBase.b_Consolestatus to false and erases the  */
    /* console machine name, also in the console file.               */
    /*****************************************************************/
    public static synchronized void setConsoleOffline()
    {
        // The file keeps no name after this, so a later isConsoleRunning finds no console to ask.
        SMBNodeDataBase.b_Consolestatus = new Boolean(false);
        SMBNodeDataBase.m_ConsoleMachineName = "";
        try
        {
            saveConsoleStatus ( "" );
        }
        catch ( FileNotFoundException fio )
        {
            String szMess = "SMBconsoleStatus.setConsoleOffline() ---> FileNotFoundException: " + fio + " ";
            Tools.writeString ( szMess + 1 );
        }
        catch ( IOException io )
        {
            String szMess = "SMBconsoleStatus.setConsoleOffline() ---> IOException: " + io + " ";
            Tools.writeString ( szMess + 1 );
        }
    }


    /**
     * Reloads the file so that other keys survive, or starts a fresh Properties when the file is
     * absent. It then sets keyCon, clears keyWho, which removes any Blocked owner, and rewrites
     * the file, creating it if needed.
     */
    private static void saveConsoleStatus( String szNewKeyValue ) throws IOException, FileNotFoundException
    {   
        if ( SapFile.exists() )
        {
             FileInputStream in = new FileInputStream ( SapFile );
             try { console.load ( in ); } finally { in.close(); }
        }
        else
        {
            // Replacing the shared object here discards keys from earlier loads, so only the two
            // keys below are saved.
            console = new Properties();
        }
        console.put( "keyCon", szNewKeyValue );
        console.put( "keyWho", "");
        FileOutputStream out = new FileOutputStream(SapFile);
        try { console.save( out,"" ); } finally { out.close(); }
    }

}//end of class
