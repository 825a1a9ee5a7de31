/*
 * Runs NTLM authentication against a proxy for one HTTP request, with native Windows calls
 * producing the tokens. The constructor turns on a static flag only when os.name is one of the
 * four listed Windows names and the native init returns 0. sendNTLM takes credentials from a
 * per-proxy cache, or else from properties. It then sends the first token, reads the proxy's
 * challenge, sends the computed response and returns the final reply. Credentials whose final
 * status parses below 400 are cached under the trimmed proxy server name.
 */
package com.ibm.net.http;

import com.ibm.net.Network;
import com.ibm.smbidk.SMBidkGUI;
import com.ibm.ucgui.PasswordDialog;
import com.ibm.util.Log;

import ibm.upgrader.tools.CBlewUpException;
import ibm.upgrader.tools.Tools;
import ibm.upgrader.tools.windows.ToolsForWindows;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.Socket;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Hashtable;

public class NTLMControl {
	protected ToolsForWindows wTools;
	/**
	 * Static, so one constructor's result applies to all instances; an instance whose native init
	 * throws sets it back to false.
	 */
	private static boolean ntlmSupported = false;
	/**
	 * Maps trimmed proxy server name to UserPwd; shared by all instances and never cleared here.
	 */
	private static Hashtable htPasswords = new Hashtable();
	protected PasswordDialog passwordDialog;
	
	public NTLMControl() {
		
		int nRC = 0;
		String targetPlatform = System.getProperty("os.name");
		if (targetPlatform.equals("Windows 95") ||
		    targetPlatform.equals("Windows NT") ||
		    targetPlatform.equals("Windows 98") ||
		    targetPlatform.equals("Windows 2000") ) {
		    wTools = new ToolsForWindows();
		    try {
	            nRC = wTools.ntlmInitialize();
		    	if (nRC == 0) {
	            	ntlmSupported =true;
	            }
	        }catch(CBlewUpException e) {
	            ntlmSupported = false;
	        }
		}
	}

	

	/**
	 * A later put for the same server replaces the earlier credentials.
	 */
	private void setServerUserPwd(String sServer, String sUserID, String sPassword) {
		htPasswords.put(sServer,new UserPwd(sUserID, sPassword));
	}
	private UserPwd getServerUserPwd(String sServer) {
		if (sServer != null) {
			return((UserPwd) htPasswords.get(sServer));
		} else {
			return null;
		}
	}
	/**
	 * Synchronized because the native token calls on wTools keep handshake state between first
	 * token, response and close.
	 */
	public synchronized HTTPReply sendNTLM(HTTPRequest oldRequest)
		throws UnknownHostException, IOException {
		HTTPReply reply =null;
		int nRC =0;
		boolean fEof = false;
		String code = null;

		if (ntlmSupported == false) {
			throw new UnknownHostException("NTLM not supported");
		}

		UserPwd userPwd = getServerUserPwd(Network.getProxyServer().trim());
			
		if ( (userPwd == null) || (userPwd.getUser() == null) || (userPwd.getPassword() == null) ){
			
			// Fall back to the credentials stored in the properties
			String szUser = Network.getProperty("ntlmUser").trim();
            String szPwd;

            // The password property is read only when the user property is non-empty after
            // trimming. It is stored encoded, and decodePwd turns it back into plain text.
            if (!szUser.equals("") && !(szPwd = Network.getProperty("ntlmPwd").trim()).equals("")) {
            	
            	szPwd = SMBidkGUI.decodePwd( szPwd );
                userPwd = new UserPwd(szUser, szPwd);
		Tools.writeString(new StringBuffer("NTLMControl.sendNTLM(): userID from properties file ").append(szUser).toString());
            }
		
		}
		
		if ( (userPwd == null) || (userPwd.getUser() == null) || (userPwd.getPassword() == null) ){
	
			Log.put("NTLMControl.sendNTLM(): No user/password was provided");
			throw new java.net.UnknownHostException("NTLM authentication was canceled by user");
		}

		while (true) {
			
			if (fEof) break;
			if ( (userPwd == null) || (userPwd.getUser() == null) || (userPwd.getPassword() == null) ){
				throw new java.net.UnknownHostException("NTLM authentication login and password are not correct");
			}
			URL url = oldRequest.getURL();
			// A one-element array, so the native call can hand back the token string.
			String[] asToken = new String[1];
			int port;
			
			try {
				Log.put("NTLM:Getting first token");
				nRC = wTools.ntlmGetFirstToken(userPwd.getUser().trim(), userPwd.getPassword().trim(), url.getHost().trim(),asToken);
				if (nRC!=0){
					Log.put(new StringBuffer("ntlmGetFirstToken failed with rc=").append(nRC).toString());
					throw new UnknownHostException(new StringBuffer("ntlmGetFirstToken failed:").append(nRC).toString());
				}
			} catch(CBlewUpException eBlew) {
				Log.put(new StringBuffer("ntlmGetFirstToken raise exception:").append(eBlew).toString());
				throw new UnknownHostException("ntlmGetFirstToken failed");
			}
			port = url.getPort();
			Log.put(new StringBuffer("NTLM: port: ").append(port).toString());
			if (port ==-1) 
				port = 80;
			
			Log.put("NTLM: Creating new socket");
			Socket sock = new Socket(url.getHost().trim(), port);
			// Seconds are converted to milliseconds, e.g. 30 gives 30000; a value of 0 means no
			// read timeout.
			sock.setSoTimeout(oldRequest.getTimeOutSeconds() * 1000);
			
			InputStream in = sock.getInputStream();
			PrintStream out = new PrintStream(sock.getOutputStream());
			Mime mime = oldRequest.getMime();
	
			// Keep-Alive lets the challenge and the response travel on this same socket, which
			// NTLM needs. These headers are written into the request's own Mime.
			mime.put("Proxy-Connection", "Keep-Alive" );
			mime.put("Proxy-Authorization", new StringBuffer("NTLM ").append(asToken[0]).toString());
			Log.put("NTLM: Sending first token");
			out.print(oldRequest.getHeader() + HTTPRequest.CRLF);
			out.print(mime + HTTPRequest.CRLF);
			out.print(oldRequest.getContent());
			out.flush();

			Mime replyMime;
			try {
			Log.put("NTLM: Getting challenge");
			reply = new HTTPReply(in);
			code = reply.getCode();

			replyMime = reply.getMime();

			Log.put("NTLM: Discarding content of challenge");
			// The challenge body must be drained so the next HTTPReply on the same stream starts
			// at the next response.
			reply.getContentNoClose();
			String sNtlmChallenge = replyMime.getProperty("proxy-Authenticate", "");
				
			if (sNtlmChallenge == null || sNtlmChallenge.indexOf("NTLM") == -1) {
				Log.put("NTLM:Could not get challenge.");
				out.close();
				try { wTools.ntlmClose(); } catch(CBlewUpException e) {}
				throw new UnknownHostException("Could not get challenge");
			}
		
			// Skips "NTLM" and trims the space after it, so "NTLM abc" leaves "abc".
			sNtlmChallenge = sNtlmChallenge.substring(sNtlmChallenge.indexOf("NTLM")+4).trim();
		
			Log.put("NTLM: Getting response with challenge");
			
			String[] asResponse = new String[1];
			
			try {
				
				// Passes the text after "NTLM" to the native call, and the Type 3 response comes
				// back in asResponse[0].
				nRC = wTools.ntlmGetResponse(sNtlmChallenge.trim(), url.getHost().trim(), asResponse); 
				
				if (nRC != 0){
					Log.put(new StringBuffer("NTLM: ntlmGetResponse failed with rc=").append(nRC).toString());
					out.close();
					try { wTools.ntlmClose(); } catch(CBlewUpException e) {}
					throw new UnknownHostException(new StringBuffer("ntlmGetResponse failed:").append(nRC).toString());
				}
			} catch(CBlewUpException eBlew) {
				Log.put(new StringBuffer("NTLM:ntlmGetResponse generate Exception:").append(eBlew).toString());
				out.close();
				try { wTools.ntlmClose(); } catch(CBlewUpException e) {}
				throw new UnknownHostException("ntlmGetResponse failed");
			} 

			mime = oldRequest.getMime();
			mime.put("Proxy-Connection", "Keep-Alive" );
			mime.put("Proxy-Authorization", new StringBuffer("NTLM ").append(asResponse[0]).toString());
			Log.put("NTLM: Sending response");
			out.print(oldRequest.getHeader() + HTTPRequest.CRLF);
			out.print(mime + HTTPRequest.CRLF);
			out.print(oldRequest.getContent());
			out.flush();
	
			Log.put("NTLM: Getting real stream");
			reply = new HTTPReply(in);
			code = reply.getCode();
			replyMime = reply.getMime();
	
			Log.put(new StringBuffer("NTLM Mime:").append(replyMime).toString());
			} catch (UnknownHostException e) {
				throw e;
			} catch (IOException e) {
				out.close();
				try { wTools.ntlmClose(); } catch(CBlewUpException eClose) {}
				throw e;
			}
			
			// Ends the native handshake context before the status is checked, whether or not the
			// login succeeded.
			try { wTools.ntlmClose();} catch (CBlewUpException e){};
		
			fEof = true;
		
		
			if (code.indexOf(HTTPReply.CODE_PROXY_AUTHENTICATE)!=-1) {
				String sKey = replyMime.getProperty("proxy-authenticate", "");
				if (sKey != null && sKey.indexOf("NTLM") != -1){ 
					fEof = false;
					userPwd = null;
					out.close();
				}
			}
		}

		// A code that does not parse stays 400, so nothing is cached. For example, "200" caches
		// the credentials and "407" does not.
		int nCode = 400;
		try {
			nCode = (new Integer(code)).intValue();	
		} catch (Exception e) {
		}
		if (nCode < 400 ) {
			if (userPwd != null ) {
				setServerUserPwd(Network.getProxyServer().trim(),userPwd.getUser().trim(),userPwd.getPassword().trim());
			}
		}

		// The socket stays open on return; the caller reads the body from the reply.
		reply.setKeepAlive(true);
		Log.put("NTLM: end with this request"); 
		return reply;
	}
	/**
	 * The constructor trims both values, so null arguments throw NullPointerException and built
	 * objects never hold null.
	 */
	class UserPwd {
		private String sUser = null;
		private String sPassword = null;

		public UserPwd(String sUser, String sPassword) {
			this.sUser= new String(sUser.trim());
			this.sPassword= new String(sPassword.trim());
		}
		public String getUser() {
			return sUser;
		}
		public String getPassword() {
			return sPassword;
		}
	}
}
