package com.ibm.surfin;

import com.ibm.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.NotActiveException;
import java.io.ObjectInputStream;
import java.io.OptionalDataException;
import java.io.StreamCorruptedException;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This class contains a database of updates, each keyed by the update name.
 */
public class UpdateDatabase {

  public static final String FILE_SEP = System.getProperty("file.separator");
  public static final String SAVE_FILE_EXTENSION = ".upd";

  public static String getSaveFile(Update update, File dir) {
    return getSaveFile(update.getName(), dir);
  }

  public static String getSaveFile(String updateName, File dir) {
    String sep = "";
    if (!dir.toString().endsWith(FILE_SEP)) {
      sep = FILE_SEP;
    }
    return dir.toString() + sep + updateName + FILE_SEP + updateName +
          SAVE_FILE_EXTENSION;
  }

  public static Update load(String name, File dir) throws OptionalDataException, IOException, StreamCorruptedException, FileNotFoundException, ClassNotFoundException {
    return Update.load(getSaveFile(name, dir));
  }

  /**
   * Keyed by update name. Only m_props is serialized.
   */
  private Properties m_props;
  private transient File m_dir;
  private transient Vector m_listeners;

  // recreate the transient listener list on a restored object
  private void readObject(java.io.ObjectInputStream in)
              throws ClassNotFoundException, java.io.IOException,
                     java.io.NotActiveException {
    // m_dir stays null on a restored object, so save() does nothing until load(File) sets it.
    in.defaultReadObject();
    m_listeners = new Vector();

  }


  public UpdateDatabase() {
    m_props = new Properties();
    m_dir = null;
    m_listeners = new Vector();
  }

  public Enumeration elements() {
    return m_props.elements();
  }

  public void addDatabaseListener(DatabaseListener obj) {
    m_listeners.addElement(obj);
  }

  public void removeDatabaseListener(DatabaseListener obj) {
    m_listeners.removeElement(obj);
  }

  // fire update added/removed event
  // "action" can be "add" or "remove"
  private void fireEvent(Update update, String action) {
    DatabaseEvent event = new DatabaseEvent(this, update);
    Vector listeners;
    DatabaseListener listener;
    int i;

    // take a copy of the listeners under lock, then dispatch from the copy
    synchronized(this) {
      // Listeners may add or remove themselves during dispatch without disturbing this pass.
      listeners = (Vector) m_listeners.clone();
      listener = null;
      i = 0;
    }

    for (; i < listeners.size(); i++) {
      listener = (DatabaseListener) listeners.elementAt(i);
      // Any action other than "add" is dispatched as a removal.
      if (action.equalsIgnoreCase("add")) {
        listener.dbAddItem(event);
      }
      else {
        listener.dbRemoveItem(event);
      }
    }
  }

  /**
   * Every entry in dir is treated as an update name. An entry without a loadable save file is
   * logged and skipped while the rest still load. Each loaded update fires an add event, and dir
   * is kept for save().
   */
  public void load(File dir) {
    Log.put("UpdateDatabase loading from directory:  " + dir);
    m_dir = dir;

    String files[] = dir.list();
    String file = null;
    Update update = null;
    String sep = "";

    if (!dir.toString().endsWith(FILE_SEP)) {
      sep = FILE_SEP;
    }

    // A directory that does not exist yet lists nothing.
    for (int i=0; files != null && i<files.length; i++) {
      try {
        file = dir + sep+ files[i] + FILE_SEP  + files[i]+SAVE_FILE_EXTENSION;
        Log.put("  UpdateDatabase loading:  " + file);
        update = Update.load(file);
        Log.put("  UpdateDatabase loaded:  " + file);
        addUpdate(update);
        Log.put("  Added update:");
        Log.put("  " + update);
      }
      catch (Exception e) {
        Log.put("  *** Unable to load update for " + file +
                        ":  " + e);     }
    }
  }

  /**
   * Does nothing until load(File) has set the directory.
   */
  public void save() {
    if (m_dir != null) {
      save(m_dir);
    }
  }

  // save all the updates into their respective package directories
  public void save(File dir) {
    Log.put("Saving update database to directory " + dir);
    Enumeration updates = m_props.elements();
    Update update = null;
    File saveDir = null;
    String saveFile = null;
    String sep = "";

    if (!dir.toString().endsWith(FILE_SEP)) {
      sep = FILE_SEP;
    }

    while (updates.hasMoreElements()) {
      update = (Update) updates.nextElement();
      Log.put("saving:  " +update);

      try {
        // The subdirectory is created first because the save file lives inside it. One failed
        // update is logged and the others are still saved.
        saveDir = new File(dir.toString() + sep +  update.getName() +
                           FILE_SEP);
        if (!saveDir.exists()) {
          // directory doesn't exist...create it
          saveDir.mkdirs();
        }
        saveFile = getSaveFile(update, dir);
        update.save(saveFile);
      }
      catch (Exception e) {
        Log.put("save:  unable to save update " + update);
        Log.put("  " + e);
      }

    }

    Log.put("Completed saving update database to directory " + dir);
  }

  public void printAll()
  {
    Enumeration updates = m_props.elements();
    while (updates.hasMoreElements())
    {
        Log.put(updates.nextElement());
    }
  }

  /**
   * Add the update provided to the update database, replacing any update
   * with the same name, and notify the listeners.
   */
  public void addUpdate(Update update) {
    m_props.put(update.getName(), update);
    Log.put("**added update " + update);
    fireEvent(update, "add");
    Log.put("**fired add event");
  }

  public void addUpdates(Vector updates) {
    Update update = null;
    for (int i=0; i < updates.size(); i++) {
      update = (Update) updates.elementAt(i);
      addUpdate(update);
    }
  }

  /**
   * Matches by status code, so restored statuses match the constants.
   */
  public Vector getAllWithState(UpdateStatus targetState) {
    Vector hits = new Vector();
    Enumeration updates = m_props.elements();
    while (updates.hasMoreElements()) {
      Update update = (Update) updates.nextElement();
      if (update.getStatus().equals(targetState)) {
        hits.addElement(update);
      }
    }
    return hits;
  }


  public Vector getAllUpdates() {
    Vector hits = new Vector();
    Enumeration updates = m_props.elements();
    while (updates.hasMoreElements()) {
      Update update = (Update) updates.nextElement();

        hits.addElement(update);

    }
    return hits;
  }



  /**
   * Changes statuses in place and returns the updates that were changed. An empty Vector means
   * none matched.
   */
  public Vector changeAllWithState(UpdateStatus oldState, UpdateStatus newState) {
    Vector hits = new Vector();
    Enumeration updates = m_props.elements();
    while (updates.hasMoreElements()) {
      Update update = (Update) updates.nextElement();
      if (update.getStatus().equals(oldState)) {
        hits.addElement(update);
        update.setStatus(newState);

      }
    }
    return hits;
  }

  public Update changeUpdateState(String updName, UpdateStatus newState) {

    Enumeration updates = m_props.elements();
    Update update = null;

    while (updates.hasMoreElements()) {

       update = (Update) updates.nextElement();
       if (update.getName().equals(updName))
        {
          update.setStatus(newState);
          return update;
        }
    }
    return null;
  }

  // return sum of the given field values from the given updates
  //
  // begin-method: getByteTotal
  // begin-arguments
  // updateList update list in which to get values
  // fieldName name of field to sum
  // end-arguments
  // begin-explanation
  // This method returns the sum of the values in the field specified
  // from the set of updates specified.  The set of updates is specified
  // as a string containing a space separated list of update names.
  // end-explanation
  // end-method: getByteTotal
  public int getByteTotal(String updateList, String fieldName) {
    // Names are split on whitespace, so the trailing space from getList() yields no empty name.
    // Every name must be present with the field holding a decimal integer, or the exception
    // propagates. Fields 100 and 250 give 350, and the int sum wraps on overflow.
    StringTokenizer updates = new StringTokenizer(updateList);
    String updateName;
    int bump;
    int total = 0;

    while (updates.hasMoreTokens()) {
      updateName = updates.nextToken().trim();
      bump = Integer.parseInt(get(updateName,fieldName));
      total += bump;
    }

    return total;
  }

  // return sum of the given field values from all updates
  // begin-method: getByteTotal
  // begin-arguments
  // fieldName name of field to sum
  // end-arguments
  // begin-explanation
  // This method returns the sum of the values in the field specified
  // over all updates.
  // end-explanation
  // end-method: getByteTotal
  public int getByteTotal(String fieldName) {
    return getByteTotal(getList(),fieldName);
  }

  /**
   * Returns matching names, each followed by a space, for example "a b ", or "" when none match.
   * The value comparison ignores case, and the order is the Properties enumeration order.
   */
  public String getList(String fieldName, String fieldValue) {
    Enumeration updateNames = m_props.propertyNames();
    String updateID;
    String valueList = "";

    while (updateNames.hasMoreElements()) {
      updateID = (String) updateNames.nextElement();
      if (get(updateID,fieldName).equalsIgnoreCase(fieldValue)) {
        valueList += updateID + " ";
      }
    }
    return valueList;
  }

   public Enumeration getEnum() {
    Enumeration updateNames = m_props.propertyNames();

    return updateNames;
  }

  /**
   * Same format as the filtered list, taken over all names.
   */
  public String getList() {
    Enumeration updateNames = m_props.propertyNames();
    String updateID;
    String valueList = "";

    while (updateNames.hasMoreElements()) {
      updateID = (String) updateNames.nextElement();

          valueList += updateID + " ";


    }
    return valueList;
  }

  public Update get(String updateID) {
    return (Update) m_props.get(updateID);
  }

  public String get(String updateID,String field) {
    Properties pkgProps = (Properties) m_props.get(updateID);
    return pkgProps.getProperty(field);
  }

  // begin-method: remove
  // begin-arguments
  // updateID update id to remove
  // end-arguments
  // begin-explanation
  // This method removes the given update id from the update database.
  // The update definition is removed from the update database property set.
  // begin-notes
  // If the file that contains the persistent image of this update still
  // exists at the time of another update database load, the update will
  // come back in again.  That file is not deleted as part of this
  // processing.
  // end-notes
  // end-explanation
  // end-method: remove
  public boolean remove(String updateID) {
    // An absent name returns false without firing an event.
    Update update = (Update) m_props.get(updateID);
    if (update != null &&
        m_props.remove(updateID) != null) {
      Log.put("Removed update " + updateID);
      fireEvent(update, "remove");
      return true;
    }
    Log.put("Update " + updateID + " could not be removed.");
    Log.put("It is not present in the update database.");
    return false;
  }

  public void removeAll() {
    Log.put("Removing all updates from update database.");
    String updateName;
    Enumeration updates = m_props.keys();

    while (updates.hasMoreElements()) {
      updateName = (String) updates.nextElement();
      // Each removal fires its own remove event.
      if (remove(updateName) != true) {
        Log.put("Failed to remove update " + updateName);
      }
    }
    Log.put("Completed removing all updates from update database.");
  }
}
