/*
 * Handles node status requests that arrive by action name and either writes node data through
 * SMBidkDB or queries it and sends the result back. doAction is the single entry point:
 * registration and offline actions unwrap an SMBNode and return nothing, while query and delete
 * actions go through a helper method. Each helper wraps its result in an SMBreceiver inside a
 * FieldPS and hands it to sendRespond. The reply is tagged with the same action name as the
 * request, so the requester can match answers to what it asked.
 */
package com.ibm.smbadmin;

import com.ibm.smbcontrol.SMBNode;
import com.ibm.smbidk.SMBidkDB;
import com.ibm.smbidk.SMBreceiver;
import com.ibm.smbtasks.SMBSender;
import com.ibm.tspaces.FieldPS;
import com.ibm.tspaces.TupleSpaceException;

import ibm.upgrader.tools.Tools;

import java.io.IOException;
import java.util.Vector;

public class SMBNodeStatusAdmin
{
    /**
     * Dispatches on the exact, case-sensitive action string, and an action that matches no branch
     * is silently ignored. For the node actions, data holds a FieldPS whose own value is the
     * SMBNode, so it is unwrapped twice.
     */
    public static void doAction(String szHost,
                                String szSpaceToAnswer,
                                String szSender,
                                String szTarget,
                                String szAction,
                                FieldPS data)
    {
        Tools.writeString("SMBNodeStatusAdmin.doAction(): action = ", 3);
        Tools.writeString("SMBNodeStatusAdmin.doAction(): data = ", 3);

        // selfRegister, registerProperties and registerUpdates all take the same path into
        // SMBidkDB.selfRegister, and none of them sends a reply.
        if (szAction.equals("selfRegister"))
        {
            FieldPS fieldData = (FieldPS) data.getValue();
            SMBidkDB.selfRegister((SMBNode)fieldData.getValue());
        }
        else if (szAction.equals("registerProperties"))
        {
            FieldPS fieldData = (FieldPS) data.getValue();
            SMBidkDB.selfRegister((SMBNode)fieldData.getValue());
        }        
        else if (szAction.equals("registerUpdates"))
        {
            FieldPS fieldData = (FieldPS) data.getValue();
            SMBidkDB.selfRegister((SMBNode)fieldData.getValue());
         }        
        else if (szAction.equals("getMachines"))
        {
            getMachines(szHost, szSpaceToAnswer, szSender, szTarget);
        }
        else if ( szAction.equals("getOnlineNodesAction") )
        {
          getOnlineNodes(szHost, szSpaceToAnswer, szSender, szTarget);          
        }
        else if ( szAction.equals("setMachineOffline") )
        {
                      
          // Marks the node offline in the database without answering the sender.
          FieldPS fieldData = (FieldPS) data.getValue();
          SMBidkDB.setMachineOffline((SMBNode)fieldData.getValue());
 
        }
        else if ( szAction.equals("deleteThisNodeAction") )
        {
          deleteInactiveMachines(szHost, szSpaceToAnswer, szSender, szTarget, (FieldPS) data.getValue());
        }
        else if (szAction.equals("GetInactiveMachinesAction"))
        {
            getInactiveMachines(szHost, szSpaceToAnswer, szSender, szTarget);
        }

    }

	public static void getMachines(String szHost,
                                    String szSpaceToAnswer,
                                    String szSender,
                                    String szTarget)
	{
		Vector listActiveMachines = new Vector(0);
         
		// SMBidkDB fills the supplied vector in place rather than returning one, so the empty
		// vector must exist before the call.
		SMBidkDB.getMachines(listActiveMachines);
		SMBreceiver receiver = new SMBreceiver(listActiveMachines);

		System.out.println("returning results getActiveMachines where szHost = "+szHost+
							" szSpaceToAnswer= "+szSpaceToAnswer+
							" szSender = "+szSender+
							" szTarget = "+szTarget);
		try
		{
			// FieldPS construction can throw TupleSpaceException, and that case is only logged, so
			// the requester receives no answer at all.
			FieldPS dataList = new FieldPS(receiver);
			sendRespond(szHost, szSpaceToAnswer, szTarget, szSender, "getMachines", dataList);
		}
		catch(TupleSpaceException tps)
		{
			Tools.writeString("SMBNodesStatusAdmin.getMachines(): tps "+tps, 1);
		}
	}

	public static void getInactiveMachines(String szHost,
                                           String szSpaceToAnswer,
                                           String szSender,
                                           String szTarget)
	{
		Vector listInactiveMachines = new Vector(0);
        // Here the database returns its own vector, which replaces the empty one created on the
        // line above.
        listInactiveMachines = SMBidkDB.getInactiveMachines();

		SMBreceiver receiver = new SMBreceiver(listInactiveMachines);
		System.out.println("returning results getInactiveMachines where szHost = "+szHost+
							" szSpaceToAnswer= "+szSpaceToAnswer+
							" szSender = "+szSender+
							" szTarget = "+szTarget);
		try
		{
			FieldPS dataList = new FieldPS(receiver);
			sendRespond(szHost, szSpaceToAnswer, szTarget, szSender, "GetInactiveMachinesAction", dataList);
		}
		catch(TupleSpaceException tps)
		{
			Tools.writeString("SMBNodesStatusAdmin.getInactiveMachines(): tps "+tps	, 1);
		}
	}  
	
	public static void getOnlineNodes(String szHost,
											String szSpaceToAnswer,
											String szSender,
											String szTarget)
	{
        // The database returns a single Integer here, so the reply carries that value rather than
        // a list.
        Integer onlineNodes = SMBidkDB.getOnlineNodes();
        SMBreceiver receiver = new SMBreceiver(onlineNodes);
		 
		System.out.println("returning results getOnlineNodes where szHost = "+szHost+
														 " szSpaceToAnswer= "+szSpaceToAnswer+ 
														 " szSender = "+szSender+
														 " szTarget = "+szTarget);
		try
		{
      		FieldPS data = new FieldPS(receiver);
			sendRespond(szHost, szSpaceToAnswer, szTarget, szSender, "getOnlineNodesAction", data); 
		}
		catch(TupleSpaceException tps)
		{
			Tools.writeString("SMBNodesStatusAdmin.getOnlineNodes(): tps "+tps ,1);	
		}
	
	} 
	
	 public static void deleteInactiveMachines(String szHost,
                                        String szSpaceToAnswer, 
                                        String szSender,
                                        String szTarget,
                                        FieldPS fieldData)
	   {
		 // The reply is sent whether or not the delete succeeded, with 0 on success and 0x00000256
		 // after an IOException, so the requester always learns the outcome.
		 Integer resultCode;
		 try 
		 {
			// The value inside fieldData must be a Vector, or the cast fails with
			// ClassCastException before any reply is sent.
			SMBidkDB.deleteInactiveMachines((Vector)fieldData.getValue());
			resultCode = new Integer(0);
		 } catch(IOException io){
			resultCode = new Integer(0x00000256);
		 }
		 
		 try
		 {
			SMBreceiver receiver = new SMBreceiver(resultCode);
			FieldPS tsData = new FieldPS(receiver);
		    sendRespond(szHost, szSpaceToAnswer, szTarget, szSender, "deleteThisNodeAction", tsData);
		 }
		 catch(TupleSpaceException tps)
		 {
		 	Tools.writeString("SMBNodesStatusAdmin.deleteInactiveMachines(): tps "+tps, 1);	
		 }
	    
	   }

    /**
     * Callers pass szTarget and szSender in swapped order compared with the request. The answer
     * therefore travels from the node that was asked back to the node that asked.
     */
    private static void sendRespond(String szHost,
                                    String szSpaceToAnswer,
                                    String szTarget,
                                    String szSender,
                                    String szSpaceToSend,
                                    FieldPS fpsData)
    {
        new SMBSender();
        // An empty answer space and null listener and blocking thread make this a one-way send
        // that does not wait for anything in return.
        SMBSender.send(szHost, szSpaceToAnswer, "", szTarget, szSender, szSpaceToSend, fpsData, null, null);
    }

} //end SMBNodeStatusAdmin
