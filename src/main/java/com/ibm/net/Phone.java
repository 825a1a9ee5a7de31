package com.ibm.net;

import ibm.upgrader.tools.Tools;

/**
 * Wraps the native dial-up calls from the phone library. A constructor that throws leaves phone
 * null, so the next getInstance tries again.
 */
public class Phone {

private static Phone phone = null; 
private static boolean dllIsLoaded = false;

public static Phone getInstance() throws Exception {

		if (phone != null)
			return phone;
		else
		{
			phone = new Phone();
			return phone;
		}
	}

private Phone() throws Exception {
		
        if (!Tools.IsDUNInstalled())
        	throw new Exception("Dial-up access is not supported");

        // Loads the library at most once per JVM.
        if (dllIsLoaded)
        	return;

		// loadLibrary() will throw an UnsatisfiedLinkError if there is some problem
		// finding phone.dll.  This allows the Phone or cup programmer to catch the
		// error condition.  In the event that's not where we're going and someone
		// calls a native function, we will get the UnsatisfiedLinkError
		try {
			System.loadLibrary("phone");
				dllIsLoaded = true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw e;
			}
		
		}

public native int startConnect();

public native int checkConnect();

public native int endConnect();

}
