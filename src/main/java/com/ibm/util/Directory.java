package com.ibm.util;

import ibm.upgrader.tools.NotSupportedException;
import ibm.upgrader.tools.Tools;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

/**
 * Convenience class for manipulating directories.
 */
public class Directory extends File {
    /**
     * Platform separator, used when building and trimming paths in this class.
     */
    public static final String FILE_SEP = System.getProperty("file.separator");




/**************************************************/ 

public static void main (String arg[]) throws Exception
    {
      // For testing purposes...
      Directory test = new Directory (arg[0]);

      test.erase ();
    }

/**************************************************/ 
  /**
   * Directory constructor requires the directory name.
   */
  public Directory (String fileName) 
    throws java.io.IOException {
    // A path that does not exist also fails isDirectory, so the constructor throws for it as well
    // as for a regular file.
    super (fileName);

    if (!isDirectory())
      throw new java.io.IOException (fileName + " is not a directory.");
  }

/**************************************************/ 
  /**
   * Erase the directory contents, including all subfolders, and the
   * directory itself.  Entries that could not be deleted now are
   * scheduled for delayed erase and collected in the returned list.
   */
  public static Vector delayedEraseList = new Vector ();
  /**
   * The returned list is the static delayedEraseList, shared by every Directory in this JVM. It
   * grows across calls, and recursive calls add to it without using their return value. Entries
   * are full paths even when the scheduled name is the short form.
   */
  public Vector erase ()
    throws IOException {

    String[] files = list ();

    // Loop on entries in this directory...
    for (int i=0; i < files.length; i++) {
      String fqfn = getAbsolutePath () + FILE_SEP + files[i];
      File file = new File (fqfn);

      // If file is a directory, recurse...
      if (file.isDirectory()) 
        new Directory (fqfn).erase();
      else {
		// A file that cannot be deleted now is scheduled by its short name where the platform
		// provides one, falling back to the full path.
		if ( !file.delete() ) {
			try {
			  String fqfnShort;
			  try {
				fqfnShort = ibm.upgrader.tools.Tools.getShortName( fqfn );
			  } catch ( NotSupportedException e ) {
			  	fqfnShort = fqfn;
			  }
			  ibm.upgrader.tools.Tools.delayedErase (fqfnShort);  
			  delayedEraseList.addElement(fqfn);                      
			}
			catch (java.lang.Throwable t) {
			  // Scheduling failures are only printed; the loop goes on with the next entry.
			  System.out.println("delay erase failed" + t);
			}
		}
      }
    }

    // The directory itself is deleted last, after its entries. The delete fails while anything
    // inside remains, and the directory is then scheduled too.
    if ( !delete () ) {
      try {
		/* if the directory delete fails, schedule it for delayed erase */ 
        ibm.upgrader.tools.Tools.delayedErase(getAbsolutePath ());
       	delayedEraseList.addElement(getAbsolutePath ());
      
    } catch (Throwable e) {
        System.out.println("delay erase failed" + e);
      }
    }

    return delayedEraseList;
  }

/**************************************************/ 
  /**
   * Eliminate the trailing slash.
   */
  public String getPath () {
    // Only one trailing separator is removed, so "C:\temp\" becomes "C:\temp".
    String path = super.getPath ();
    
    // Eliminate the trailing slash...
    if (path.endsWith(FILE_SEP))
      path = path.substring (0, path.length()-1);

    return path;
  }

/**************************************************/ 
  /**
   * Moves the contents of this directory into the target directory and
   * returns the list of created "dir:" and "file:" entries.
   */
  public Vector copyTo (Directory target) 
    throws IOException {
    Vector copied = new Vector ();
    copy (this.getPath(), target.getPath(), copied);
    return copied;
  }

/**************************************************/ 
  /**
   * Move files from this directory to another
   */
  private void copy (String source, String target, Vector copied) 
    throws IOException {
    File sourceFile = new File (source);
    File targetFile = new File (target);

    // If source is a directory, recurse...
    if (!sourceFile.isFile ()) {
      // Anything that is not a regular file is treated as a directory and recreated at the target.
      // Its "dir:" entry is added before its contents, so each directory precedes its children in
      // the list.
      targetFile.mkdir();
      copied.addElement ("dir:"+targetFile);
      String[] files = sourceFile.list ();
      for (int i=0; i<files.length; i++)
	copy (source + FILE_SEP + files[i], 
	      target + FILE_SEP + files[i], 
	      copied);
    }
    else {
      // An existing target file is removed first so the rename can take its place. If either step
      // fails, the move stops with an IOException and whatever was already moved stays moved.
      if ( targetFile.exists() && !targetFile.delete() )                
        throw new IOException ("Unable to rename file " + source + " to " + target);
      if ( !sourceFile.renameTo( targetFile ) )
        throw new IOException ("Unable to rename file " + source + " to " + target);
      copied.addElement ("file:"+targetFile);
    }
  }

/**************************************************/ 
  // A collection of convenience methods...
  public Vector getDirectoryList () {
    // Returns bare entry names, not paths. Entries that are neither a directory nor a file appear
    // in neither list.
    Vector dirList = new Vector ();
    String[] files = this.list ();
    for (int i=0; i<files.length; i++)
      if (new File(this,files[i]).isDirectory())
	dirList.addElement (files[i]);
    return dirList;
  }

  public Vector getFileList () {
    Vector fileList = new Vector ();
    String[] files = this.list ();
    for (int i=0; i<files.length; i++)
      if (new File(this,files[i]).isFile())
	fileList.addElement (files[i]);
    return fileList;
  }
}
