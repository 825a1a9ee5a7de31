package com.ibm.surfin;

import com.ibm.net.ftp.FTPFile;
import com.ibm.net.ftp.FTPRecordException;
import com.ibm.net.ftp.FTPRecordTransferTypeException;
import com.ibm.util.Log;
import com.ibm.util.StringParser;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Title:        Surf-In
 */

public class CandidateList extends Vector
{

/**
 * creates a CandidateList object from the database passed in by the code server
 * calls getUpdate for each Fix-ID header found in the database
 *
 * @param String a String extracted from the document returned to the client
 *               by the code server.
 */
    public CandidateList(String dbString)
        throws DBCreationException
    {
        super();
        StringParser packages;
        String pkg = "";

        packages = new StringParser(dbString);
        packages.parse(" [ ").trim();

        while(packages.hasMoreTokens()==true)
        {
            pkg = packages.parse(" [ ").trim();
            Log.put("  pkg = " + pkg);

            if(pkg.equals("")==false) //packages.parse(" [ ") can return empty tokens;
                {
				StringTokenizer records = new StringTokenizer(pkg);
    			String pkgHeader = records.nextToken("=").trim();
                Log.put("  header = " + pkgHeader);
				String pkgName = records.nextToken("}").trim().substring(1);
				Log.put("  name = " + pkgName);
				Log.put("  ");
                Log.put("parsing package:  " + pkgName);

                if(pkgHeader.trim().equalsIgnoreCase("Fix-ID"))
    				{
                    try
                    {
                    	Update u = getUpdate(pkgName, records.nextToken("["));
    					addElement(u);
                        Log.put("CandidateList:  added update " + u);
                    }
                    catch(Exception e)
                    {
						Log.put("Exception creating update for " + pkgName);
						Log.put("  " + e);
                    }
                }
                else
                    Log.put("Unable to create update.  Fix-ID header was invalid.");
                }
        }
    }

/**
 *  builds an Update from the records of one Fix-ID, each in the form of:
 *
 *  key = { value }
 *
 *  @param String name of the fix to be created
 *  @param String records of the fix as sent by the code server
 */
    private Update getUpdate(String fixName, String fileData)
        throws FTPRecordTransferTypeException, FTPRecordException
    {
        Update newUpdate;
        String key = "";
        String valField = "";

        newUpdate = new Update(fixName,"");

        StringTokenizer records = new StringTokenizer(fileData);

    	while(records.hasMoreTokens())
		   	{
		    key = records.nextToken("=").trim();
			valField = records.nextToken("}").trim().substring(1);
		    Log.put("  key:  " + key);
			Log.put("  val:  " + valField);

    		if(key.endsWith("Fix-Description"))
                newUpdate.setDescription(valField);
    		else if(key.endsWith("Fix-Class"))
                newUpdate.setPriority(valField);
    		else if(key.endsWith("Recognizer-Files"))
                newUpdate.setRecoFiles(parseFileList(valField));
    		else if(key.endsWith("Recognizer-Total-Size"))
                newUpdate.setRecoSize(Integer.parseInt(valField));
    		else if(key.endsWith("Fix-Files"))
                newUpdate.setBaseFiles(parseFileList(valField));
    		else if(key.endsWith("Fix-Total-Size"))
                newUpdate.setBaseSize(Integer.parseInt(valField));
    		else if(key.endsWith("Doc-Files"))
                newUpdate.setDocFiles(parseFileList(valField));
    		else if(key.endsWith("Doc-Total-Size"))
                newUpdate.setDocSize(Integer.parseInt(valField));
            }

    return newUpdate;
    }

/**
 * called by getUpdate, this function iterates through a list of files
 * and creates an FTPFile object for each, which it stores in a Vector.
 *
 * @param String fileList a list of file records, separated by ";"
 */
    private static Vector parseFileList(String fileList)
        throws FTPRecordException, FTPRecordTransferTypeException
    {
 		Vector fileVector;
        fileVector = new Vector();

		StringTokenizer files = new StringTokenizer(fileList);
        while (files.hasMoreTokens()==true)
            {
            fileVector.addElement(new FTPFile(files.nextToken(";")));
            }

        return fileVector;
    }

	public void printAll()
		{
		for (int i = 0; i < size(); i++)
			{
            Log.put(elementAt(i) + "");
			}
		}
}
