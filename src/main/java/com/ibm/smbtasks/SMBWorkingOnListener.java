/*
 * Answers requests arriving on the working-on space with whether this machine is online. Each call
 * starts a timeout sender, then sends the online flag as a Boolean back to the requester's answer
 * space, and stops the timeout sender once that send returns.
 */
package com.ibm.smbtasks;

import com.ibm.smbcontrol.SMBTimeOutSender;
import com.ibm.smbidk.SMBidkGUI;
import com.ibm.tspaces.FieldPS;
import com.ibm.tspaces.TupleSpaceException;

public class SMBWorkingOnListener extends SMBListener
{
   public SMBWorkingOnListener()
   {
      try {
         init("WorkingOnSpace", "AllActions", new FieldPS(FieldPS.class));
      }
	catch (TupleSpaceException exc){
         System.out.println("TupleSpaceException exc " + exc);
      }
   }


   public void execute(String szHost, String szSpaceToAnswer, String szSender, String szTarget, String szAction, FieldPS fieldData)
   {

      System.out.println("-->-->-->-->-->***CREATING SENDING TIME OUT***<--<--<--<--<--<--<--<--<--<--" );
      // The timeout sender posts to the answer space name with "TIME_OUT" appended, and passes
      // target before sender, so it is addressed back to the requester.
      SMBTimeOutSender timeOutSender =  new SMBTimeOutSender(szHost, szSpaceToAnswer+"TIME_OUT", szTarget, szSender, 2000L);
      timeOutSender.start();
      Boolean blnIsNodeOnline = new Boolean(SMBidkGUI.isThisMachineOnline());
      System.out.println(" ~~~~~~~~~~~~~~~~~~~~ SMBWorkingOnListener::isNodeOnline :"+blnIsNodeOnline);

      try {
         new SMBSender();
         FieldPS tsData = new FieldPS(blnIsNodeOnline);
         // Target and sender are swapped here as well, so the reply reaches whoever asked.
         SMBSender.send(szHost, szSpaceToAnswer, "", szTarget, szSender, "NoneAction", tsData, null, null);
         // Reached only when the send does not throw.
         timeOutSender.stop();
      }
      catch (TupleSpaceException tps){
         System.out.println("Validation SMBWorkingOnListener.isNodeOnline():TupleSpaceException "+tps);
      }
         
   }

}
