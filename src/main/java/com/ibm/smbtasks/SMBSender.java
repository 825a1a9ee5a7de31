package com.ibm.smbtasks;

import com.ibm.tspaces.FieldPS;
import com.ibm.tspaces.SuperTuple;
import com.ibm.tspaces.Tuple;
import com.ibm.tspaces.TupleSpace;

/**
 * SMBSender
 * This class is for all communication. Sending to tuple spaces and listening for replays.
 */
public class SMBSender {

	/**
	 * Expiry in milliseconds for every sent tuple. It is static, so setTupleExpirationTime on any
	 * instance changes all later sends.
	 */
	private static long DELETE_IMMEDIATELY = 60000;  /* A minute delay. */

	public void setTupleExpirationTime(long timeInMiliSeconds){
		DELETE_IMMEDIATELY = timeInMiliSeconds;
	}
	/**
	 * send
	 * Send method
	 * This method sends a tuple to the received tuple space and changes his state
	 * according to his genral state (nodes or users). Also listens to a space in order
	 * to receive an answer if asked.
	 */
	public static SMBListener send(String szHost, String szHostToAnswer, String szSendToSpaceName, String szReceiveInSpaceName, String szSenderMachine, String szReceiverMachineName, String szAction, FieldPS objData, FieldPS objToReceive, Thread threadToInterrupt) {

	    SMBListener listener=null;
	    try {

		   // The space is named after the receiving machine on szHost.
		   TupleSpace spaceSendToSpaceName = new TupleSpace(szReceiverMachineName,szHost);

		  //Write the sping tuple that identifiers the node for the recieving space.
		 Tuple tupleToSend = new Tuple(szSenderMachine,szReceiveInSpaceName,szSendToSpaceName,szAction,objData);
		  //  If expect replay listen to spaceToReceive then write the tuple.
		  if (szReceiveInSpaceName.length() > 0 ) {

			  new TupleSpace(szReceiveInSpaceName, szHostToAnswer);

			  listener = new SMBListener();

			  listener.setThisMachineName(szSenderMachine);


			  // The listener is registered before the request is written, so an early reply is not
			  // missed. It waits for the action name with "answer" appended, from the receiver to
			  // the sender.
			  listener.listen(szHostToAnswer,szReceiveInSpaceName,szReceiverMachineName,szSenderMachine,szAction +"answer",new FieldPS(objToReceive.getType()),threadToInterrupt);
		  }

		  ((SuperTuple)tupleToSend).setExpire(DELETE_IMMEDIATELY);
		  spaceSendToSpaceName.write(tupleToSend);
	    } catch (Exception exc){
			System.out.println("Send exc = "+exc);
			// Any failure, including listener setup, interrupts the waiting thread so it does not
			// wait forever. A listener created before the failure is still returned.
			if( null!=threadToInterrupt ) {
				threadToInterrupt.interrupt();
			}
	    }
	    return listener;
	}

	/**
	 * send
	 * Send method
	 * This method sends a tuple to the received tuple space and changes his state
	 * according to his genral state (nodes or users). Also listens to a space in order
	 * to receive an answer if asked.
	 */
	public static SMBListener send(String szHost, String szSendToSpaceName, String szReceiveInSpaceName, String szSenderMachine, String szReceiverMachineName, String szAction, FieldPS objData, FieldPS objToReceive, Thread threadToInterrupt) {
		// Replies are expected on the same host the request goes to.
		return send(szHost, szHost, szSendToSpaceName, szReceiveInSpaceName, szSenderMachine, szReceiverMachineName, szAction, objData, objToReceive, threadToInterrupt);
	}

}
