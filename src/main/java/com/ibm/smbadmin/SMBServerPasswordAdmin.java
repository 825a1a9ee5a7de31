/*
 * Handles password requests from a remote caller: doAction unwraps the string carried inside the
 * outer FieldPS and passes it to isPwdOK or setPwd. Each of these asks SMBidkDB for a result,
 * wraps that result or the IOException in an SMBreceiver, and returns it through sendRespond. A
 * request whose action matches neither name is only logged and gets no reply.
 */
package com.ibm.smbadmin;

import com.ibm.smbidk.SMBidkDB;
import com.ibm.smbidk.SMBreceiver;
import com.ibm.smbtasks.SMBSender;
import com.ibm.tspaces.FieldPS;
import com.ibm.tspaces.TupleSpaceException;

import ibm.upgrader.tools.Tools;

import java.io.IOException;

public class SMBServerPasswordAdmin 
{
	public static void doAction( String szHost, 
														String szSpaceToAnswer, 
														String szSender, 
														String szTarget, 
														String szAction, 
														FieldPS fieldData )
	{
		Tools.writeString( "SMBServerPasswordAdmin.doAction(): action = " + szAction, 3 ) ;
		// the data holds a password, so it is not written to the log
		Tools.writeString( "SMBServerPasswordAdmin.doAction(): data received", 3 ) ;
		// The incoming field nests a second FieldPS, so the password string sits two getValue()
		// calls deep.
		if ( szAction.equals( "isPwdOK" ) )
		{
			FieldPS szpassw = (FieldPS) fieldData.getValue();
			isPwdOK( szHost, szSpaceToAnswer, szSender, szTarget, (String) szpassw.getValue() );
		}
		else if ( szAction.equals( "setPwd" ) )
		{
			FieldPS szPwd = (FieldPS) fieldData.getValue();
			setPwd( szHost, szSpaceToAnswer, szSender, szTarget, (String) szPwd.getValue() );
		}
	}//doAction()

	public static void isPwdOK( String szHost, String szSpaceToAnswer, String szSender, String szTarget, String szpassw )
	{
		SMBreceiver receiver;
		try
		{
			// The reply carries whatever SMBidkDB.isPwdOK returns, so the caller must be ready for
			// either that value or an IOException inside the receiver.
			receiver = new SMBreceiver( SMBidkDB.isPwdOK( szpassw ) );
		}
		catch( IOException ioe )
		{
			System.out.println( "SMBDataBaseAdmin.isPwdOK IOException " + ioe );
			// Wrapping the exception instead of returning early means the caller still receives a
			// reply on failure and is not left waiting.
			receiver = new SMBreceiver( ioe );
		}
		System.out.println( "Returning results isPwdOK " + 
												"where szHost = " + szHost +
												" szSpaceToAnswer= " + szSpaceToAnswer +
												" szSender = " + szSender +
												" szTarget = " + szTarget );


		try
		{
			// The reply goes out under the action name "isPwdOK", which lets the caller match it
			// to its request.
			FieldPS isPwdOKStatus = new FieldPS( receiver );
			sendRespond( szHost, szSpaceToAnswer, szTarget, szSender, "isPwdOK", isPwdOKStatus );
		}
		catch ( TupleSpaceException tps )
		{
			Tools.writeString( "SMBServerPasswordAdminAdmin.isPwdOK(): tps " + tps, 1 ) ;
		}

	}//isPwdOK()

 	public static void setPwd( String szHost, String szSpaceToAnswer, String szSender, String szTarget, String szPwd )
	{
		SMBreceiver receiver;
		try
		{
			receiver = new SMBreceiver( SMBidkDB.setPwd( szPwd ) );
		}
		catch( IOException ioe )
		{
			System.out.println( "SMBDataBaseAdmin.setPwd() IOException " + ioe );
			receiver = new SMBreceiver( ioe );
		}

		try
		{
			FieldPS tsData = new FieldPS( receiver );
			// Unlike isPwdOK, this reply is sent with an empty action name.
			sendRespond( szHost, szSpaceToAnswer, szTarget, szSender, "", tsData );
		}
		catch ( TupleSpaceException tps )
		{
			Tools.writeString( "SMBServerPasswordAdminAdmin.setPwd(): tps " + tps, 1 ) ;
		}
	}//setPwd()

//This method is a helper method that puts the field data in the spaceToSend
//in the host szHost
private static void sendRespond( String szHost, String szSpaceToAnswer, String szTarget, 
									   									  String szSender, String szSpaceToSend, FieldPS fpsData )
{   
	// A new SMBSender is built for each reply, and no state is shared between calls.
	SMBSender sender = new SMBSender() ;   
	sender.send(szHost, szSpaceToAnswer, "", szTarget, szSender, szSpaceToSend, fpsData, null, null ) ;

}//sendRespond()
}//class
