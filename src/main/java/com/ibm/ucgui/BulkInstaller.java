/*
 * Runs a batch of updates on its own thread, either installing or uninstalling them, and builds an
 * HTML report of each update's outcome. A caller primes it with install() or uninstall(), then
 * starts the thread; run() fires "status" property changes from INIT to INSTALLING or UNINSTALLING
 * and then DONE. Around the work it fires progress events: START with the update count, then a
 * MESSAGE and an INCREMENT of 1 per update, then END. Each update's exception or status flags are
 * mapped to a localized message appended to m_messages, which getMessages() returns.
 */
package com.ibm.ucgui;

import com.ibm.event.ProgressChangeSupport;
import com.ibm.event.ProgressEvent;
import com.ibm.event.ProgressGenerator;
import com.ibm.event.ProgressListener;
import com.ibm.surfin.RecognizerFailedException;
import com.ibm.surfin.Surfin;
import com.ibm.surfin.Update;
import com.ibm.surfin.UpdateStatus;
import com.ibm.util.Log;

import ibm.upgrader.installer.DiskFullException;
import ibm.upgrader.tools.netware.NetwareServerException;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Installs or uninstalls in a bulk fashion.  Responsible also
 * for formatting the install message preamble and detecting
 * for aborted installs and translating the message appropriately.
 */
class BulkInstaller extends Thread implements ProgressGenerator
{
   /**
    * Values of the "status" property; m_state starts at INIT and run() moves it to INSTALLING or
    * UNINSTALLING, then to DONE.
    */
   public final static String INIT = "init";
   public final static String INSTALLING = "installing";
   public final static String UNINSTALLING = "uninstalling";
   public final static String DONE = "done";
   
   protected   PropertyChangeSupport         m_propertyChangeSupport = new PropertyChangeSupport(this);
   protected   ProgressChangeSupport   m_progressSupport = new ProgressChangeSupport();
   /**
    * Set by install() or uninstall() and must be non-null before the thread starts, since run()
    * reads its size and elements.
    */
   private Vector m_updates;
   /**
    * Defaults to true, so starting the thread without calling either primer takes the install
    * path.
    */
   private boolean m_installing = true;
   /**
    * Report text: one h2 heading, then one paragraph per update.
    */
   private StringBuffer m_messages = new StringBuffer("");
   private String m_state = INIT;
   
   
   /**
    * Implements the ProgressGenerator interface to broadcast
    * progress messages when beginning and ending the install gui
    * operation.
    */
   public void addProgressListener(ProgressListener obj)
   {
      m_progressSupport.addProgressListener(obj);
   }
   
   public void removeProgressListener(ProgressListener obj)
   {
      m_progressSupport.removeProgressListener(obj);
   }
   
   /**
    * Implement property change support to notify changed state
    * to event listeners.
    */
   public void addPropertyChangeListener(PropertyChangeListener l)
   {
      m_propertyChangeSupport.addPropertyChangeListener(l);
   }
   
   public void removePropertyChangeListener(PropertyChangeListener l)
   {   
      m_propertyChangeSupport.removePropertyChangeListener(l);
   }
   
   /**
    * Listeners are called synchronously on the installer thread, not on the Swing event thread.
    */
   private void setState(String state)
   {
      String oldStatus = m_state;
      
      m_state = state;
      
      m_propertyChangeSupport.firePropertyChange("status", oldStatus, state);
   }
   
   /**
    * Read before DONE is fired, this returns a partial report.
    */
   public String getMessages()
   {
      return m_messages.toString();
   }
   
   public boolean isInstalling()
   {
      return m_installing;
   }
   
   /**
    * Primes the installer with Updates to work
    */
   public void install(Vector updates)
   {
      // Replaces any earlier list but leaves m_messages as is, so running again appends a second
      // report section.
      m_updates = updates;
      m_installing = true;
   }
   
   public void uninstall(Vector updates)
   {
      m_updates = updates;
      m_installing = false;
   }
   
   /**
    * The worker thread's body; DONE is fired only after the whole loop and its END progress event
    * finish.
    */
   public void run()
   {
      if (m_installing)
      {
         setState(INSTALLING);
         updatesInstall();
      }
      else
      {   
         setState(UNINSTALLING);
         updatesUninstall();
      }
      
      setState(DONE);
   }
   
   private void updatesInstall()
   {
      // The START event carries m_updates.size() as its total, so with 3 updates three INCREMENTs
      // of 1 bring the count to 3.
      startProgressEvents(Surfin.STRINGS.get("WORD_Installing") + "...");
      
      m_messages.append("<h2>");
      m_messages.append(Surfin.STRINGS.get("MSG_INSTMSG"));
      m_messages.append("</h2>");
      
      // iterate through each update
      for (Enumeration updates = m_updates.elements();
           updates.hasMoreElements(); )
      {
         Update update = (Update)updates.nextElement();
         
         // Send progress message.
         sendProgressMessage(Surfin.STRINGS.get("WORD_Installing") +
                             ":  " + update.getDescription());
         
         // An empty message means no failure so far; each catch fills it, and the success branch
         // below runs only while it stays empty.
         String installMessage = "";
         
         try
         {
            // install the update
            update.install();
         }
         catch (NetwareServerException ex)
         {
            // A stopped NetWare server is reported as a cancellation, with the server note
            // appended to the message.
            Log.put("Netware server demon is not running.  Treating as if install cancelled.");
            installMessage = Surfin.STRINGS.get("MSG_INSTALLCANCELLED",
                                                update.getDescription()) +
              Surfin.STRINGS.get("MSG_NETWARE_SERVER");
            
         }
         catch (RecognizerFailedException ex)
         {
            Log.put("Recognizer failed during install.  No longer applies to this system.");

            installMessage = Surfin.STRINGS.get("MSG_UPDATERECOFAILED", update.getDescription());
            
            // A failed zap is only logged, so the recognizer message is still reported and the
            // loop goes on.
            try
            {
               update.zap();
            }
            catch (Exception ex2)
            {
               Log.put("Failed to zap " + update);
               Log.put("Exception was:  " + ex2);
            }
            
         }
         catch (DiskFullException ex)
         {
            Log.put("Exception during install:  " + ex);
            installMessage = Surfin.STRINGS.get("MSG_INSTALLDISK",
                                                update.getDescription());
         }
         catch (Throwable ex)
         {
            // Catches Errors as well as exceptions; this is the only branch that marks the update
            // INSTALL_FAILED.
            Log.put("Exception during install:  " + ex);
            ex.printStackTrace();
            installMessage = Surfin.STRINGS.get("MSG_INSTALLHOSED",
                                                update.getDescription());
            
            update.setStatus(UpdateStatus.INSTALL_FAILED);
         }
         finally
         {
            // Advance progress.
            bumpProgressEvents(Surfin.STRINGS.get("WORD_Installing") +
                               ":  " + update.getDescription(),
                               1);
         }
         
         // if no errors report success
         if (installMessage.equals(""))
         {
            // Cancellation outranks the reboot and ok cases, and the flag is reset so a later run
            // of the same Update does not report it again.
            if (update.isInstallCancelled())
            {
               Log.put("Install cancelled.");
               installMessage =
                  Surfin.STRINGS.get("MSG_INSTALLCANCELLED", update.getDescription());
               
               update.setInstallCancelled(false);
            }
            else if (update.isRebootRequired())
            {
               Log.put("Reboot required.");
               
               // Diskette installs get an extra message.
               installMessage =
                  Surfin.STRINGS.get("MSG_REBOOTREQUIRED", update.getDescription());
               
               // For a diskette install needing a reboot, both messages are joined, reboot text
               // first.
               if (update.isDisketteInstall())
                  installMessage += Surfin.STRINGS.get("MSG_DISKETTE",
                                                       update.getDescription());
            }
            else
            {
               Log.put("Install ok.");
               
               if (update.isDisketteInstall())
               {
                  // Get static message when diskettes used.
                  installMessage =
                     Surfin.STRINGS.get("MSG_DISKETTE", update.getDescription());
               }
               else
               {
                  // Standard success message.
                  installMessage =
                     Surfin.STRINGS.get("MSG_INSTALLOK", update.getDescription());
               }
            }
         }
         
         // record result
         m_messages.append("<p>")
                   .append(installMessage)
                   .append("  ")
                   .append(update.getInstallMessages());
      }
      
      // Every per-update exception is caught inside the loop, so END is fired even when some
      // updates failed.
      endProgressEvents();
   }

   /**
    * Unlike the install loop, this has no reboot or diskette cases, failures do not change the
    * update's status, and results are separated with a br tag.
    */
   private void updatesUninstall()
   { 
      startProgressEvents(Surfin.STRINGS.get("WORD_Uninstalling") + "...");
      
      m_messages.append("<h2>");
      m_messages.append(Surfin.STRINGS.get("MSG_UNINSTMSG"));
      m_messages.append("</h2>");
            
      // iterate through each update
      for (Enumeration updates = m_updates.elements();
           updates.hasMoreElements(); )
      {
         Update update = (Update)updates.nextElement();
         
         // Send progress message.
         sendProgressMessage(Surfin.STRINGS.get("WORD_Uninstalling") +
                             ":  " + update.getDescription());
         
         String uninstallMessage = "";

         try
         {    
            update.uninstall();
            
            // Checked only when uninstall() returns normally; an exception skips this check.
            if (update.isInstallCancelled())
            {
               Log.put("Uninstall cancelled.");
               uninstallMessage =
                  Surfin.STRINGS.get("MSG_INSTALLCANCELLED", update.getDescription());
               
               update.setInstallCancelled(false);
            }
         }
         catch (NetwareServerException ex)
         {
            Log.put("Netware server demon is not running.  Treating as if install cancelled.");
            uninstallMessage = Surfin.STRINGS.get("MSG_INSTALLCANCELLED",
                                                  update.getDescription()) +
              Surfin.STRINGS.get("MSG_NETWARE_SERVER");
         }
         catch (Throwable ex)
         {
            Log.put("Exception uninstalling " + update);
            Log.put("Exception was:  " + ex);
            
            // Built from the description plus a fixed suffix, rather than a message with the
            // description inserted.
            uninstallMessage = update.getDescription() + " " +
               Surfin.STRINGS.get("TEXT_Uninstall_Failed");
         }
         finally
         {
            // Advance progress.
            bumpProgressEvents(Surfin.STRINGS.get("WORD_Uninstalling") +
                               ":  " + update.getDescription(),
                               1);
         }
         
         // if no errors report success
         if (uninstallMessage.equals(""))
         {
            // Reached both on plain success and never after a cancellation, since that path
            // already set the message.
            uninstallMessage =
               Surfin.STRINGS.get("MSG_UNINSTALLOK", update.getDescription());
         }
                  
         // record result
         m_messages.append("<p>")
                   .append(uninstallMessage)
                   .append("<br>")
                   .append(update.getUninstallMessages());
      }
      
      endProgressEvents();
   }
   
   /**
    * Range is 0 to the update count; called before the loop, so the count is fixed even if the
    * Vector changes later.
    */
   private void startProgressEvents(String statusMessage)
   {
      ProgressEvent evt =
         new ProgressEvent(this, ProgressEvent.START, statusMessage, 0, m_updates.size());
      m_progressSupport.fireProgressEvent(evt);
   }
   
   /**
    * Both loops pass 1, so the progress count advances once per update whatever its outcome.
    */
   private void bumpProgressEvents(String statusMessage, int bump)
   {
      ProgressEvent evt =
         new ProgressEvent(this, ProgressEvent.INCREMENT, statusMessage, bump);
      m_progressSupport.fireProgressEvent(evt);
   }
   
   private void sendProgressMessage(String statusMessage)
   {
      ProgressEvent evt =
         new ProgressEvent(this, ProgressEvent.MESSAGE, statusMessage);
      m_progressSupport.fireProgressEvent(evt);
   }
   
   /**
    * An empty message marks the end of the batch.
    */
   private void endProgressEvents()
   {
      ProgressEvent evt =
         new ProgressEvent(this, ProgressEvent.END, "");
      m_progressSupport.fireProgressEvent(evt);
   }
}
