package com.ibm.smbcontrol;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.GregorianCalendar;
import java.util.Vector;

/**
* The database is just a file not a real database. The file is stored in the
* current working directory.
*/

public class SMBobjectDataBase {
	private static final String FILE_REPOSITORY = "objectDB.SMB" ;

	/**
	* It's used to save an object into the objectDB.
	*
	* @param object The object to save.
	*/
	public static void writeDBobject(SMBobject object)
		throws java.io.IOException
	{
		int objectPos;
		Vector objectsDB=loadDB();
		// IDs match case-insensitively and the first match wins, so "Task" replaces a stored
		// "task".
		objectPos=indexOfInDB(objectsDB,object.getID());
		if (objectPos>=0) {
			System.out.println("SMBobjectDataBase.writeDBobject: overwriting object <"+object.getID()+">");
			// Replacing in place keeps the entry's position in the file.
			objectsDB.setElementAt(object ,objectPos);
		} else {
			System.out.println("SMBobjectDataBase.writeDBobject: adding object <"+object.getID()+"> to DB");
			objectsDB.addElement(object);
		};
		// Every write rewrites the whole file with the full Vector.
		saveDB(objectsDB);
	}

	/**
	* It's used to read an object from the database.
	*
	*@param objectID The object name key for search into the DB.
	*@return A <b>Object</b> with the object.
	*/
	public static Object readDBobject(String objectID)
		throws SMBobjectNotFoundException
	{
		SMBobject object=null;
		int objectPos;
		Vector objectsDB;
		try{
			objectsDB=loadDB();
		} catch(java.io.IOException exc){
			// A file that can't be read holds no object to find.
			objectsDB=new Vector(0);
		}
		objectPos=indexOfInDB(objectsDB,objectID);
		if (objectPos<0){
			System.out.println("SMBobjectDataBase.writeDBobject: object <"+objectID+"> not found in DB");
			throw new SMBobjectNotFoundException(objectID);
		}
		object=(SMBobject)objectsDB.elementAt(objectPos);
		// The caller gets the wrapped payload, not the SMBobject holder.
		return (object.getObject());
	}

	/**
	* Load the entire database file and returns it as a Vector object (empty if there is no file yet)
	*/
	private static Vector loadDB()
		throws java.io.IOException
	{
		System.out.println("SMBobjectDataBase.load: loading database "+FILE_REPOSITORY) ;
		// A missing file leaves this empty Vector, and the next write saves a file holding only the
		// new object. A file that is there but can't be read is an error, so no write saves over it.
		Vector myDB=new Vector(0);
		try{
			FileInputStream fin=new FileInputStream(FILE_REPOSITORY);
			try{
				ObjectInputStream in=new ObjectInputStream(fin) ;
				myDB=(Vector)in.readObject();
				in.close();
			} finally {
				fin.close();
			}
		} catch(Exception exc){
			System.out.println("SMBobjectDataBase.load: "+exc);
			if (new java.io.File(FILE_REPOSITORY).exists())
				throw new java.io.IOException("SMBobjectDataBase.load: "+exc);
		}
		return (myDB);
	}

	/**
	* saves the entire database gived (its in  a Vector format) to a external file.
	*/
	private static void saveDB(Vector db)
		throws java.io.IOException
	{
		// FileOutputStream truncates the file before writing.
		FileOutputStream fout=new FileOutputStream(FILE_REPOSITORY);
		try{
			ObjectOutputStream out=new ObjectOutputStream(fout) ;
			out.writeObject(db) ;
			out.close() ;
		} finally {
			fout.close();
		}
		System.out.println("SMBobjectDataBase: DB saved");
	}

	/**
	* Checks if the object is stored in the database vector.
	*/
	private static boolean isObjectInDB(Vector db,String objectID){
		SMBobject thisObject;
		for (int i=0;i<db.size();i++){
			thisObject=(SMBobject)db.elementAt(i);
			if (objectID.equalsIgnoreCase(thisObject.getID()))
				return true;
		};
		return false;
	}

	/**
	* Returns the index where the object is stored in the database vector, if the object is not founded  returns -1.
	*/
	private static int indexOfInDB(Vector db,String objectID){
		SMBobject thisObject;
		for (int i=0;i<db.size();i++){
			thisObject=(SMBobject)db.elementAt(i);
			// A null objectID throws NullPointerException here. Every element must be an
			// SMBobject, or the cast above fails.
			if (objectID.equalsIgnoreCase(thisObject.getID()))
				return i;
		};
		return -1;
	}


	static public void main(String args[]) throws java.io.IOException{
		SMBtask task=SMBtask.getOnceInstance("Name Once","Download",new GregorianCalendar(2000,8,18,23,59),null);
		String stringObject="only a string";
		Object object=new SMBobject("task",task);

			try{
				object=readDBobject("sampleuser");
				System.out.println("reading "+object);
				object=readDBobject("task");
				System.out.println("reading " + object + "->");
				((SMBtask)object).print();
			}catch(Exception exc){
				System.out.println("exc1:"+exc);
				System.out.println("exc2:"+exc.getMessage());
				System.err.println("exc3:"+exc.getMessage());
				System.out.print("exc4:");
				exc.printStackTrace();
			}
		Vector tasksDB=loadDB();
		System.out.println("*******************ALL BD");
		for (int i=0;i<tasksDB.size();i++)
			System.out.println(i+".-"+((SMBobject)tasksDB.elementAt(i)).getID());
		System.exit(1);
	}

}
