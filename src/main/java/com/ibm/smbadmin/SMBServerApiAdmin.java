package com.ibm.smbadmin;

import com.ibm.smbcontrol.SMBobject;
import com.ibm.smbcontrol.SMBobjectNotFoundException;
import com.ibm.smbidk.SMBidkDB;
import com.ibm.smbidk.SMBreceiver;
import com.ibm.smbtasks.SMBSender;
import com.ibm.smbtasks.SMBTSFileManager;
import com.ibm.tspaces.FieldPS;
import com.ibm.tspaces.TupleSpaceException;

import ibm.upgrader.tools.Tools;

import java.io.File;
import java.io.IOException;
import java.util.GregorianCalendar;
import java.util.Vector;

public class SMBServerApiAdmin
{
	public static void doAction( String szHost,
												String szSpaceToAnswer,
												String szSender,
												String szTarget,
												String szAction,
												FieldPS fieldData )
	{
		Tools.writeString( "SMBServerApiAdmin.doAction(): action = ", 3 ) ;
		Tools.writeString( "SMBServerApiAdmin.doAction(): data = " , 3 ) ;

		if ( szAction.equals( "writeData" ) )
		{
			FieldPS data = (FieldPS) fieldData.getValue();
			writeDBObject( szHost, szSpaceToAnswer, szSender, szTarget, (SMBobject)data.getValue() );
		}
		else if ( szAction.equals( "readData" ) )
		{
			FieldPS data = (FieldPS) fieldData.getValue();
			readDBObject( szHost, szSpaceToAnswer, szSender, szTarget, (String) data.getValue() );

		}
		else if ( szAction.equals("getReadme") )
		{
			FieldPS data = (FieldPS) fieldData.getValue();
			getReadme( szHost, szSpaceToAnswer, szSender, szTarget, (Vector) data.getValue() );

		}
		else if ( szAction.equals("getHistory") )
		{
			FieldPS data = (FieldPS) fieldData.getValue();
			getHistory( szHost, szSpaceToAnswer, szSender, szTarget, (String) data.getValue() );
		}
		else if ( szAction.equals("setConsoleOnline") )
		{
			SMBidkDB.setConsoleOnline(szSender);
		}
		else if ( szAction.equals("setConsoleOffline") )
		{
			SMBidkDB.setConsoleOffline();
		}
		else if ( szAction.equals("isConsoleRunning") )
		{
			SMBidkDB.isConsoleRunning(szHost, szSpaceToAnswer, szSender, szTarget);
		}
		else if ( szAction.equals("getServerProperties") )
		{
			getsNetworkProperties(szHost, szSpaceToAnswer, szSender, szTarget);
		}
		else if (szAction.equals("setServerProperties"))
		{
			FieldPS vNetProps = ( FieldPS ) fieldData.getValue() ;
			setNetworkProperties( (Vector) vNetProps.getValue()) ;
		}

		else if (szAction.equals("getDialUpConnectionAction"))
			getsDialupConnections(szHost, szSpaceToAnswer, szSender, szTarget);

		else if(szAction.equals("getServerTimeAction"))
		{
			getServerTime(szHost, szSpaceToAnswer, szSender, szTarget);
		}
		else if ( szAction.equals("GetDiskUpdateFilesAction") )
		{
			FieldPS data = (FieldPS) fieldData.getValue();
			getDiskUpdateFiles( szHost, szSpaceToAnswer, szSender, szTarget, (Vector) data.getValue() );
		}

	}//doAction()

	/**
	 * @param szHost
	 * @param szSpaceToAnswer
	 * @param szSender
	 * @param szTarget
	 * <p>
	 *	This quest will get the allowed administered network properties
	 *  and sends the data to the console.
	 */
	public static void getsNetworkProperties(String szHost, String szSpaceToAnswer, String szSender, String szTarget)
	{
		Vector vNetProps = SMBidkDB.getsNetworkProperties();

		SMBreceiver receiver = new SMBreceiver( vNetProps );
		//Put in the field the network properties
		try
		{
			FieldPS tsData = new FieldPS( receiver );
			sendRespond( szHost, szSpaceToAnswer, szTarget, szSender, "NoneAction", tsData );
		}
		catch ( TupleSpaceException tps )
		{
			Tools.writeString( "SMBServerApiAdmin.getsNetworkProperties(): tps " + tps, 1 ) ;
		}
 }

  public static void setNetworkProperties( Vector vNetProps	)
 {
		SMBidkDB.setNetworkProperties( vNetProps )	;

 }

/**
 * <p>
 * This quest will get all the dial connections on the server currently,
 * then get the information and send it to the console.
 * </p>

 */
 public static void getsDialupConnections(String szHost, String szSpaceToAnswer, String szSender, String szTarget)
{
		String szDialupList = SMBidkDB.getsDialupConnections();

		SMBreceiver receiver = new SMBreceiver( szDialupList );
		try
		{
			FieldPS tsData = new FieldPS( receiver );
			sendRespond( szHost, szSpaceToAnswer, szTarget, szSender, "NoneAction", tsData );
		}
		catch ( TupleSpaceException tps )
		{
			Tools.writeString( "SMBServerApiAdmin.getsDialupConnections(): tps " + tps, 1 ) ;
		}

}

 public static void writeDBObject( String szHost, String szSpaceToAnswer,
																  String szSender, String szTarget, SMBobject object )
 {
		SMBreceiver receiver;

		try
		{
			SMBidkDB.writeDBobject( object );
			receiver = new SMBreceiver( "Nothing to return" );
		}
		catch( IOException exc )
		{
			System.out.println( "SMBDataBaseAdmin.writeDBObject " + exc );
			receiver = new SMBreceiver( exc );
		}
		System.out.println( "SMBDataBaseAdmin.writeDBObject : returning results "  +
												"where szHost = " + szHost +
												" szSpaceToAnswer= " + szSpaceToAnswer +
												" szSender = " + szSender +
												" szTarget = " + szTarget );
		try
		{
			FieldPS dataList = new FieldPS( receiver );
			sendRespond( szHost, szSpaceToAnswer, szTarget, szSender, "writeData", dataList );
		}
		catch ( TupleSpaceException tps )
		{
			Tools.writeString( "SMBServerApiAdmin.writeDBObject(): tps " + tps, 1 ) ;
		}

 }//writeDBObject()

/**
 * Reads the object with the given ID and sends it, or the not-found exception, back to the sender.
 */
 public static void readDBObject( String szHost,
																String szSpaceToAnswer,
																String szSender,
																String szTarget,
																String objectID )
 {
		SMBreceiver receiver;
		try
		{
			receiver = new SMBreceiver( SMBidkDB.readDBobject( objectID ) );
		}
		catch( SMBobjectNotFoundException exc )
		{
			System.out.println( "SMBDataBaseAdmin.readDBObject " + exc );
			receiver = new SMBreceiver( exc );
		}
		System.out.println( "SMBDataBaseAdmin.readDBObject : returning results "  +
												"where szHost = " + szHost +
												" szSpaceToAnswer= " + szSpaceToAnswer +
												" szSender = " + szSender +
												" szTarget = " + szTarget );
		try
		{
			FieldPS dataList = new FieldPS( receiver );
			sendRespond( szHost, szSpaceToAnswer, szTarget, szSender, "readData", dataList );
		}
		catch ( TupleSpaceException tps )
		{
			Tools.writeString( "SMBServerApiAdmin.readDBObject(): tps " + tps, 1 ) ;
		}

 }//readDBObject()

 /*
     *szHost = Host the call tuple is in
     *szSpaceToAnswer = The results space to send the return value to
     *szSender = The machine to return the call back to (the machine that made the call)
     *szTarget = The machine that is receiving the call (the callee)
     *vecParam = the readme key and the local location to write the files to
*/
 public static void getReadme( String szHost,
															String szSpaceToAnswer,
															String szSender,
															String szTarget,
															Vector vecParam )
 {
		String szFilePath = null;
		String szdata = (String)vecParam.elementAt(0);
		String szLocalLocation = ( String ) vecParam.elementAt( 1 ) ;
		try
		{
			szFilePath = SMBidkDB.getReadme( szdata );
		}
		catch( IOException ioe )
		{
			System.out.println( "SMBDataBaseAdmin.getReadme IOException " + ioe );
			SMBreceiver receiver = new SMBreceiver( ioe );
			szFilePath = "PathNotFound";
		}
		catch( ClassNotFoundException cnf )
		{
			System.out.println( "SMBDataBaseAdmin.getReadme ClassNotFoundException " + cnf );
			SMBreceiver receiver = new SMBreceiver( cnf );
			szFilePath = "PathNotFound";
		}

		try
		{
			SMBreceiver receiver;
			if( szFilePath != "PathNotFound" )
			{
				// call to the dir to get all files names in it one by one
				// then send the all to the target
				File allFilesInDir = new File(szFilePath);
				String[] arrFileNames = allFilesInDir.list();
				String[] arrFileNamesToSend = allFilesInDir.list();
				char backslash = '\\';
				char slash = '/';

				Vector vectorFiles = new Vector(0);
				for(int i = 0; i < arrFileNames.length; i++)
				{
					String szFile = szFilePath + "/" + arrFileNames[i];
					vectorFiles.addElement( arrFileNames[i] );
					szFile = szFile.replace( backslash, slash );
					arrFileNames[i] = szFile;

				}
				System.out.println( "returning results getReadme File where szHost = " + szHost +
											" szSpaceToAnswer= " + szSpaceToAnswer +
											" szSender = " + szSender +
											" szTarget = " + szTarget );

				//Use TSFileManager to write array of files to a specified host

				SMBTSFileManager.writeTSFiles( szHost, szSpaceToAnswer, arrFileNames, szLocalLocation );

				receiver = new SMBreceiver( arrFileNamesToSend );//We don't want to send the full path just the name of the file
			}
			else
			{
				String[] szErrorPath = new String[1];
				szErrorPath[0] = "PathNotFound";
				receiver = new SMBreceiver( szErrorPath );
			}
			FieldPS tsData = new FieldPS( receiver );
			sendRespond( szHost, szSpaceToAnswer, szTarget, szSender, "getReadme", tsData );

		}
		catch ( TupleSpaceException tps )
		{
			Tools.writeString( "SMBServerApiAdmin.getReadme(): tps " + tps, 1 ) ;
		}

 }//getReadme()

 public static void getHistory( String szHost,
															String szSpaceToAnswer,
															String szSender,
															String szTarget,
															String szMachineName )
 {
		Vector vHistoryData = SMBidkDB.getHistory( szMachineName );
		SMBreceiver receiver = new SMBreceiver( vHistoryData );
		try
		{
			FieldPS tsData = new FieldPS( receiver );
			sendRespond( szHost, szSpaceToAnswer, szTarget, szSender, "getHistory", tsData );
			SMBSender sender = new SMBSender();
		}
		catch( TupleSpaceException tps )
		{
			System.out.println( "SMBDataBaseAdmin.getHistory:" + "TupleSpaceException " + tps );
		}
 }//getHistory()

 //This method is a helper method that puts the field data in the spaceToSend
 //in the host szHost
 private static void sendRespond( String szHost, String szSpaceToAnswer, String szTarget,
														  String szSender, String szSpaceToSend, FieldPS fpsData )
 {
	SMBSender sender = new SMBSender() ;
	sender.send(szHost, szSpaceToAnswer, "", szTarget, szSender, szSpaceToSend, fpsData, null, null ) ;

 }//sendRespond()

 /*
 <p>
  On this quest, Infoconsole will get the server time
  and will put the information to the field part.
 </p>
 @param szHost is the  host name
 @param szSpaceToAnswer is the resource space to which it will be sent
 @param szSender  is the sender info
 @param szTarget  the client host name
 */
public static void  getServerTime( String szHost, String szSpaceToAnswer, String szSender, String szTarget )

{

	GregorianCalendar ServertodayCalendar = new GregorianCalendar();

	ServertodayCalendar = SMBidkDB.getServerTime();


	SMBreceiver receiver = new SMBreceiver( ServertodayCalendar );
	//Put in the field the Server time
	try
	{
		FieldPS tsData = new FieldPS( receiver );
		sendRespond( szHost, szSpaceToAnswer, szTarget, szSender, "getServerTimeAction", tsData );
	}
	catch ( TupleSpaceException tps )
	{
		Tools.writeString( "SMBServerSchedulerAdmin.getServerTime(): tps " + tps, 1 ) ;
	}

 }//getServerTime()

 public static void getDiskUpdateFiles( 	String szHost,
 																					String szSpaceToAnswer,
 																					String szSender,
 																					String szTarget,
 																					Vector vParams)
 {
 		String szFilePath = null ;
 		String szdata = ( String ) vParams.elementAt( 0 ) ;
 		String szLocalLocation = ( String ) vParams.elementAt( 1 ) ;

		try
		{
			szFilePath = SMBidkDB.getDiskUpdateFiles( szdata );
		}
		catch( IOException ioe )
		{
			Tools.writeString( "SMBServerApiAdmin.getDiskUpdateFiles(): ioexception " + ioe, 1 ) ;
			SMBreceiver receiver = new SMBreceiver( ioe );
			szFilePath = "PathNotFound";
		}
		catch( ClassNotFoundException cnf )
		{
			System.out.println( "SMBServerApiAdmin.getDiskUpdateFiles(): ClassNotFoundException " + cnf );
			SMBreceiver receiver = new SMBreceiver( cnf );
			szFilePath = "PathNotFound";
		}

		try
		{
			SMBreceiver receiver;
			if( szFilePath != "PathNotFound" )
			{
				// call to the dir to get all files names in it one by one
				// then send the all to the target
				File allFilesInDir = new File( szFilePath );
				String[] arrFileNames = allFilesInDir.list();
				String[] arrFileNamesToSend = allFilesInDir.list();
				char backslash = '\\';
				char slash = '/';

				Vector vectorFiles = new Vector(0);
				for( int i = 0; i < arrFileNames.length; i++ )
				{
					String szFile = szFilePath + "/" + arrFileNames[i];
					vectorFiles.addElement( arrFileNames[i] );
					szFile = szFile.replace( backslash, slash );
					arrFileNames[i] = szFile;

				}
				Tools.writeString( "SMBServerAPiAdmin.getDiskUpdateFiles(): sending disk update files back ", 3 ) ;

				//Use TSFileManager to write array of files to a specified host

				SMBTSFileManager.writeTSFiles( szHost, szSpaceToAnswer, arrFileNames, szLocalLocation );

				receiver = new SMBreceiver( arrFileNamesToSend );//We don't want to send the full path just the name of the file
			}
			else
			{
				String[] szErrorPath = new String[1];
				szErrorPath[0] = "PathNotFound";
				receiver = new SMBreceiver( szErrorPath );
			}
			FieldPS tsData = new FieldPS( receiver );
			sendRespond( szHost, szSpaceToAnswer, szTarget, szSender, "getReadme", tsData );
		}
		catch ( TupleSpaceException tps )
		{
			Tools.writeString( "SMBServerApiAdmin.getDiskUpdateFiles(): tps " + tps, 1 ) ;
		}

 } //getDiskUpdateFiles



}//class
