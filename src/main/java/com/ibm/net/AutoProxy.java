/*
 * Evaluates a proxy auto-config script with the Rhino JavaScript engine and returns the string the
 * script produces. getProxyInfo enters a Context, makes a new AutoProxy the global scope, and
 * publishes twelve public static helpers of this class as global script functions. It then reads
 * the script file, compiles its text as one function, and calls that function with the URL and
 * host. dateRange and timeRange count how many arguments they were given and pass them on to
 * private overloads, which build reference Calendars through isDorMorY or integer parsing. The
 * three static fields are overwritten on every call to getProxyInfo.
 */
package com.ibm.net;

import ibm.upgrader.tools.Tools;

import java.io.File;
import java.io.FileInputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Calendar;
import java.util.StringTokenizer;
import java.util.TimeZone;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.EvaluatorException;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.JavaScriptException;
import org.mozilla.javascript.PropertyException;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.WrappedException;

/**
 * Rhino scriptable object used as the global scope; the static methods below become the functions
 * a script can call.
 */
public class AutoProxy extends ScriptableObject {

     /**
      * Scope object of the latest getProxyInfo call; a new instance replaces it each time.
      */
     static AutoProxy global;
     /**
      * Text result of the latest script call, also returned by getProxyInfo.
      */
     static String szProxyInfo;
     /**
      * Cached Class object for this class, looked up by name on first use and reused after that.
      */
     static Class autoProxyClass;

     /**
      * Runs the script in fileName and returns its result as text. Failures while reading the file
      * or compiling the script are logged through Tools and rethrown as a plain Exception carrying
      * the original message. A Java exception thrown from inside a helper during the call reaches
      * here as a WrappedException, and the text of the inner exception becomes the new message.
      * Script evaluation and JavaScript errors from the call are logged and rethrown unchanged.
      */
     public static String getProxyInfo(String url, String host, String fileName)
        throws EvaluatorException, JavaScriptException, Exception  {
         // Context.enter binds a Rhino context to the current thread; the finally block below
         // pairs it with exit on every path.
         Context cx = Context.enter();
         try {
         // Scripts are parsed and run with JavaScript 1.4 semantics.
         cx.setLanguageVersion(Context.VERSION_1_4);
         // A new global is built on every call, so nothing defined by one script run carries into
         // the next. initStandardObjects adds the built-in JavaScript objects onto it.
         global = new AutoProxy();
         Scriptable scope = cx.initStandardObjects(global);
        
         // Each name is looked up as a method of this class by defineFunctionProperties, so it has
         // to match a public static method here exactly. The private overloads are not listed, and
         // scripts can reach them only through dateRange and timeRange.
         String args[] = {
           "dnsDomainIs",
           "isInNet",
           "isPlainHostName",
           "isResolvable",
           "localHostOrDomainIs",
           "dnsDomainLevels",
           "dnsResolve",
           "myIpAddress",
           "shExpMatch",
           "dateRange",
           "timeRange",
           "weekdayRange"
         };
        
         try {
            // Resolves the Class once and caches it in the static field, so later calls skip the
            // Class.forName lookup.
            Class c = autoProxyClass;
            if (c == null) {
				try {
					c = Class.forName("com.ibm.net.AutoProxy");
				} catch (ClassNotFoundException e) {
					throw new NoClassDefFoundError(e.getMessage());
				}
				autoProxyClass = c;
			}
            // DONTENUM keeps the helper functions out of for-in enumeration of the global object.
            global.defineFunctionProperties(args, c, ScriptableObject.DONTENUM);
        } catch (PropertyException e) {
            Tools.writeString("AutoProxy.getProxyInfo(): Error defining function properties " + e, 1);
            throw new Exception(e.getMessage());
        }
        
        // The compiled function receives the URL first and the host second, in that order.
        String[] jsArgs = new String[2];
        jsArgs[0] = url;
        jsArgs[1] = host;
        
        Object result = null;
        String szSource = null;
        try {
            File fAutoConfig = new File(fileName);
            FileInputStream fis = new FileInputStream(fAutoConfig);
            
            // The buffer is sized from the file length, and the bytes are decoded into source text
            // with the platform default charset.
            byte[] input = new byte[(int) fAutoConfig.length()];
            fis.read(input);
            fis.close();
            szSource = new String(input);            
        } catch (Exception e) {
            Tools.writeString("AutoProxy.getProxyInfo(): exception was " + e , 1);
            throw new Exception(e.getMessage());
        }
        
        Function f = null;
        try {
            f = cx.compileFunction(scope, szSource , null, 1, null);
        } catch (EvaluatorException ee){
            Tools.writeString("AutoProxy.getProxyInfo(): exception was " + ee , 1);
            throw new Exception(ee.getMessage());
        }
        
        try {
            // The call passes the two-element jsArgs array, so the script's first two parameters
            // receive url and host.
            result = f.call(cx, scope, scope.getParentScope() , jsArgs);
        } catch (WrappedException we) {
            // The inner Java exception is printed to stderr, then the stack trace of the wrapper,
            // and then it is logged.
            System.err.println(we.getWrappedException().toString());
            we.printStackTrace();
            Tools.writeString( "AutoProxy.getProxyInfo(): " + we.getWrappedException().toString(), 1);
            throw new Exception(we.getWrappedException().toString());
        } catch (EvaluatorException ee){
            Tools.writeString("AutoProxy.getProxyInfo(): Exception was " + ee , 1);
            throw ee;
        } catch (JavaScriptException jse) {
            Tools.writeString("AutoProxy.getProxyInfo(): exception was" + jse);
            throw jse;
        }
        
        // Context.toString applies JavaScript string conversion. A returned "PROXY p:8080; DIRECT"
        // comes back unchanged, and an undefined result becomes "undefined".
        szProxyInfo = Context.toString(result);
        return szProxyInfo;
         } finally {
            // Releases the thread's context even when one of the catch blocks above rethrows.
            cx.exit();
         }
    }   

    /**
     * Returns the class name Rhino reports for this scriptable object.
     */
    public String getClassName() 
    {
        return "AutoProxy";
    }
    
    // Split the IP address string into the 4 strings
    public static boolean splitIP(String szIP, String[] aIP)
    {
         // IP string should be in the form XXX.XXX.XXX.XXX
         int nToken = 0; 
            // Splits on dots, and the tokenizer drops empty parts. aIP needs a slot for every
            // part; with the four-slot arrays from isInNet, five or more parts throw
            // ArrayIndexOutOfBoundsException before the count is checked.
            StringTokenizer sztIP = new StringTokenizer(szIP,".",false);        
            while(sztIP.hasMoreTokens()) {
                aIP[nToken] = sztIP.nextToken();
                 nToken ++;
            }
            // True only for exactly four parts; "10.1.2" gives three and returns false. The parts
            // themselves are not checked to be numbers.
            if ( nToken == 4)
                return true;                                        
         return false;
    }

/********************************************
AutoProxy javascript functions
********************************************/

        public static boolean dnsDomainIs(String host, String domain) {
         if (host.endsWith(domain) == true) 
            return true;
        else 
            return false;
    }  
        
    /**
     * Matches the host's four octets against the pattern under the mask, resolving the host
     * through DNS first when it is a name. A lookup failure is printed to stderr and gives false.
     */
    public static boolean isInNet(String host, String pattern, String mask) {
        new Integer(0);
    // If host is a string instead of an IP fetch from the DNS
        StringTokenizer sztHost = new StringTokenizer(host,".",false);
        boolean bIsName = false;
        while (sztHost.hasMoreTokens()) {
            try {
                Integer.valueOf(sztHost.nextToken());
            } catch (NumberFormatException nfe) {
                bIsName = true;
                break;
            }
        }
        if (bIsName) {
            // this is a name fetch the IP from the DNS
            try {
                // InetAddress.toString yields "hostname/address", so the address is cut out of
                // that text below.
                InetAddress hostIP = InetAddress.getByName(host);
                    host = new String(hostIP.toString());
            } catch (UnknownHostException uhe) {
                System.err.println("Error: " + uhe);
                return false;
            }
            // Parse out the IP string only
            StringTokenizer sztHostIP = new StringTokenizer(host,"/",false);
            // The first token, the host name, is skipped; the second token, the address, becomes
            // the host.
            host = sztHostIP.nextToken();
            host = sztHostIP.nextToken();
        }
         // IP string should be in the form XXX.XXX.XXX.XXX
         String [] aHost = new String[4];
        // splitIP fills these arrays; any value that does not have exactly four parts ends the
        // test with false.
        String [] aPattern = new String[4];
        String [] aMask = new String[4];
         if ( !splitIP(host,aHost) ) return false;
         if ( !splitIP(pattern,aPattern ) ) return false;
         if ( !splitIP(mask,aMask) ) return false;

        for (int k=0; k < 4; k++)
        {
            if (aMask[k].compareTo("255") == 0) 
            {
                if (aHost[k].compareTo(aPattern[k]) != 0) return false;
            }
            else if (aMask[k].compareTo("0") !=0) return false;
        }

             return true;
    }
    
    /**
     * True when the host contains no dot at all, so "localhost" is true and "a.b" is false.
     */
    public static boolean isPlainHostName(String host) {
        if (host.indexOf('.') != -1)
            return false;
        else
            return true;
    }
    
    
    /**
     * True when a DNS lookup of the host succeeds; a failure is printed to stderr and gives false.
     */
    public static boolean isResolvable(String host) {
        try {
            InetAddress.getByName(host);
            
        } catch (UnknownHostException uhe) {
                System.err.println("Error: " + uhe);
                return false;
        }
        return true;
    }
    
    public static boolean localHostOrDomainIs(String host, String hostdom){
        if (host.compareTo(hostdom) == 0) 
            return true;
        else if (isPlainHostName(host))
            if (hostdom.startsWith(host,0)) 
                return true;
        return false;
    }
    
    public static int dnsDomainLevels(String host) {
        int nIndex = 0;
        int nDots = 0;
        boolean bDone = false;
        // Each search starts one past the last dot found, so every dot is counted once. The loop
        // stops when indexOf returns -1.
        while(!bDone) {
            nIndex = host.indexOf('.',nIndex);
            if( nIndex != -1) nDots++;
            else bDone = true;
            nIndex ++;
        }
        return nDots;
    }
    
    public static String dnsResolve(String host){
        String szhostIP;
        try {
            InetAddress hostIP = InetAddress.getByName(host);
            szhostIP = hostIP.getHostAddress();
        } catch (UnknownHostException uhe) {
                System.err.println("Error: " + uhe);
                return "0.0.0.0";
        }
           return szhostIP;
    }

    /**
     * Uses the address that InetAddress.getLocalHost() reports, cut out of the "name/address"
     * text its toString gives.
     */
    public static String myIpAddress() {
        String szhostIP;
        try {
            InetAddress hostIP = InetAddress.getLocalHost();
            szhostIP = new String(hostIP.toString());
        } catch (UnknownHostException uhe) {
                System.err.println("Error: " + uhe);
                return "0.0.0.0";
        }
        // Parse out the IP string only
           StringTokenizer sztHostIP = new StringTokenizer(szhostIP,"/",false);
           // The first token is the host name, discarded here; the second token is the address
           // that is returned.
           szhostIP = sztHostIP.nextToken();
           return sztHostIP.nextToken();
    }

    /**
     * Matches a string against a pattern in which '*' stands for any run of characters. With
     * returnDelims set, every '*' comes back as its own token, between the literal runs. nStrIdx
     * tracks the position in str just past the last matched piece. Text after the last matched
     * piece is not checked.
     */
    public static boolean shExpMatch(String str, String shexp){
        boolean bfirst = false;
        int nStrIdx = 0;
        int nLen = 0;
        StringTokenizer sztShellExp = new StringTokenizer(shexp,"*", true);
    
        while(sztShellExp.hasMoreTokens()) {
            String szToken = sztShellExp.nextToken();
            if ((szToken.compareTo("*")) == 0) {
                //we have a "*" in shellexp
                if (bfirst == false) {
                    bfirst = true;
                    // A '*' with nothing after it matches the rest of the string. The literal
                    // after a '*' is consumed here instead of in its own loop pass.
                    if (sztShellExp.hasMoreElements() == false) return true;
                    szToken = sztShellExp.nextToken();
                    nStrIdx = str.indexOf(szToken);
                    if (nStrIdx == -1) return false;
                } else {
                    // A later '*' searches from one past the end of the previous matched piece.
                    nStrIdx++;
                    if (sztShellExp.hasMoreElements() == false) return true;
                    szToken = sztShellExp.nextToken();
                    nStrIdx = str.indexOf(szToken, nStrIdx);
                    if (nStrIdx == -1) return false;
                }
                // Moves nStrIdx past the piece just matched, so the next search begins after it.
                nLen = szToken.length();
                nStrIdx += nLen;
            } else {
                 if (bfirst == false) {
                    bfirst = true;
                    if (str.startsWith(szToken) == false) return false;
                } else {
                    nStrIdx++;
                    if (sztShellExp.hasMoreElements() == false) return true;
                    szToken = sztShellExp.nextToken();
                    nStrIdx = str.indexOf(szToken,nStrIdx);
                    if (nStrIdx == -1) return false;
                }
                nLen = szToken.length();
                nStrIdx += nLen;
            }
        }
        return true;
    }
    
    /**
     * Counts the leading arguments whose text is not "undefined" and dispatches on that count. For
     * even counts the overload is passed "undefined" as its last parameter, so its GMT test fails
     * and local time is used. dateRange("JAN","MAR") runs myDateRange("JAN","MAR","undefined"),
     * and dateRange("JAN","GMT") runs myDateRange("JAN","GMT","undefined") as a single GMT value.
     */
    public static boolean dateRange(String s1, String s2,String s3, String s4,String s5, String s6,String s7){
        int nParam = 0;
        boolean bResult = false;
        // Counting stops at the first "undefined", so no present argument is counted after a gap.
        // An undefined first argument returns false at once.
        if (s1.compareTo("undefined") != 0)
        {
              nParam++;
            if (s2.compareTo("undefined") != 0)
            {
                 nParam++;
                if (s3.compareTo("undefined") != 0)
                {
                     nParam++;
                    if (s4.compareTo("undefined") != 0)
                    {
                         nParam++;
                        if (s5.compareTo("undefined") != 0)
                        {
                             nParam++;
                            if (s6.compareTo("undefined") != 0)
                            {
                                 nParam++;
                                if (s7.compareTo("undefined") != 0)
                                    nParam++;
                            }
                        }
                    }
                }
            }
        }
        else 
            return false;
        // we now should have all parameters;
        switch (nParam) {
             // Counts 1 and 3 go to the one- and three-parameter overloads directly, 2, 4 and 6
             // are padded with "undefined", and 5 and 7 go through as they are.
             case 1 : bResult = myDateRange(s1);
                            break;
            case 2 : bResult = myDateRange(s1,s2,"undefined");
                            break;
            case 3 : bResult = myDateRange(s1,s2,s3);
                            break;
            case 4 : bResult = myDateRange(s1,s2,s3,s4,"undefined");
                            break;
            case 5 : bResult = myDateRange(s1,s2,s3,s4,s5);
                            break;
            case 6 : bResult = myDateRange(s1,s2,s3,s4,s5,s6,"undefined");
                            break;
            case 7 : bResult = myDateRange(s1,s2,s3,s4,s5,s6,s7);
                        break;
            default : break;
        }
        return bResult;
    }
    
    /**
     * Classifies s as a day, month or year and sets that one field on a copy of the current time.
     * The result is true only when referenceDate then equals currentDate under Calendar.equals,
     * which compares the instant and the calendar settings.
     */
    private static boolean myDateRange(String s) {
        int isWhat = 0;
        int nDMY[] = new int[1];
        Calendar currentDate = Calendar.getInstance();
        Calendar referenceDate = Calendar.getInstance();
        // A return of -1 means s is none of a day, a month or a year.
        isWhat = isDorMorY(s,nDMY);
        if (isWhat == -1) return false;
        switch (isWhat) {
            case 0 : {
                // isDorMorY returns 0 for a day, 1 for a month and 2 for a year. Each case sets
                // the matching Calendar field, and month values are already zero-based Calendar
                // constants.
                referenceDate.set(Calendar.DATE,nDMY[0]);
                return (currentDate.equals(referenceDate));
            }            
            case 1 : {
                referenceDate.set(Calendar.MONTH,nDMY[0]);
                return (currentDate.equals(referenceDate));
            }
            case 2: {
                referenceDate.set(Calendar.YEAR,nDMY[0]);
                return (currentDate.equals(referenceDate));
            }
            default : return false;
        }
    }
     /**
      * Handles one value with GMT, or two values of the same kind with an optional GMT. The range
      * bounds are inclusive: it is true when the current time equals either reference or lies
      * after the first and before the second.
      */
     private static boolean myDateRange(String s1, String s2,String s3) {
        int isWhat1 = 0;
         int nDMY1[] = new int[1];
        Calendar currentDate;
        Calendar refDate1;
        Calendar refDate2;
        // GMT may appear as the second argument, meaning one value, or as the third, meaning two
        // values. Either way all three Calendars use the GMT zone.
        if ((s2.equals("GMT")==true) || (s3.equals("GMT")==true))
        {
            TimeZone tz = TimeZone.getTimeZone("GMT"); 
            currentDate = Calendar.getInstance(tz);
            refDate1 = Calendar.getInstance(tz);
            refDate2 = Calendar.getInstance(tz);
        }
        else 
        {
            currentDate = Calendar.getInstance();
            refDate1 = Calendar.getInstance();
            refDate2 = Calendar.getInstance();
        }
        isWhat1 = isDorMorY(s1,nDMY1);
        if (isWhat1 == -1) return false;
       switch (isWhat1)
        {
            case 0 : {refDate1.set(Calendar.DATE, nDMY1[0]); break;}
            case 1 : {refDate1.set(Calendar.MONTH, nDMY1[0]); break;}
            case 2: {refDate1.set(Calendar.YEAR, nDMY1[0]); break;}
            default :  break;
        }
        // With GMT second, only the single first value is compared, as in the one-argument form.
        if (s2.compareTo("GMT") == 0)
             return (currentDate.equals(refDate1));

         else {
            int isWhat2 = 0;
            int nDMY2[] = new int[1];
            isWhat2 = isDorMorY(s2,nDMY2);
            if (isWhat2 == -1) return false;
            // Both ends must be the same kind; "1" with "MAR" returns false. For ("JAN","MAR"),
            // refDate1 gets month 0 and refDate2 gets month 2 on copies of the current time.
            if (isWhat1 != isWhat2) return false;
            switch (isWhat2)
            {
                case 0 : {refDate2.set(Calendar.DATE, nDMY2[0]); break;}
                case 1 : {refDate2.set(Calendar.MONTH, nDMY2[0]); break;}
                case 2: {refDate2.set(Calendar.YEAR, nDMY2[0]); break;}
                default : break;
            }
        }
        // we have the two dates lets compare 
        if (currentDate.equals(refDate1))
            return true;
        else if (currentDate.equals(refDate2))
            return true;
         else if (currentDate.after(refDate1))
             if (currentDate.before(refDate2))
                return true;
        return false;
    }
    
    /**
     * Accepts two forms, day month day month or month year month year, with s5 choosing GMT.
     * ("1","JAN","15","MAR","GMT") sets refDate1 to day 1 of January and refDate2 to day 15 of
     * March, in GMT.
     */
    private static boolean myDateRange(String s1, String s2,String s3, String s4,String s5) {
        int isWhat = 0;
        int nDMY1[] = new int[1];
        int nDMY2[] = new int[1];
        int nDMY3[] = new int[1];
        int nDMY4[] = new int[1];
        boolean bCase = false;
        Calendar currentDate;
        Calendar refDate1;
        Calendar refDate2;
        if (s5.equals("GMT")) {
                TimeZone tz = TimeZone.getTimeZone("GMT"); 
                currentDate = Calendar.getInstance(tz);
                refDate1 = Calendar.getInstance(tz);
                refDate2 = Calendar.getInstance(tz);
        } else {
            currentDate = Calendar.getInstance();
                refDate1 = Calendar.getInstance();
                refDate2 = Calendar.getInstance();
        }
         //case 1 or 2 s1 and s2 are 1st date s3 and s4 are the second
        
        isWhat = isDorMorY(s1,nDMY1);
        if (isWhat == -1) return false;
        // The kind of s1 picks the form, and each later argument must be the expected kind. A year
        // in first place returns false.
        if (isWhat == 0)
        {
            isWhat = isDorMorY(s2,nDMY2);
            if (isWhat != 1) return false;
            isWhat = isDorMorY(s3,nDMY3);
            if (isWhat != 0) return false;
            isWhat = isDorMorY(s4,nDMY4);
            if (isWhat != 1) return false;
        }
        else if (isWhat == 1)
        {
            isWhat = isDorMorY(s2,nDMY2);
            if (isWhat != 2) return false;
            isWhat = isDorMorY(s3,nDMY3);
            if (isWhat != 1) return false;
            isWhat = isDorMorY(s4,nDMY4);
            if (isWhat != 2) return false;
            bCase = true;
        } else return false;
        // bCase is set only for the month-year form, so false here means the day-month form.
        if (!bCase)
        {
            refDate1.set(Calendar.DATE,nDMY1[0]);
            refDate1.set(Calendar.MONTH,nDMY2[0]);
            refDate2.set(Calendar.DATE,nDMY3[0]);
            refDate2.set(Calendar.MONTH,nDMY4[0]);
        } else {
            refDate1.set(Calendar.MONTH,nDMY1[0]);
            refDate1.set(Calendar.YEAR,nDMY2[0]);
            refDate2.set(Calendar.MONTH,nDMY3[0]);
            refDate2.set(Calendar.YEAR,nDMY4[0]);
        }
        // we have the two dates lets compare 
        if (currentDate.equals(refDate1))
            return true;
        else if (currentDate.equals(refDate2))
            return true;
         else if (currentDate.after(refDate1))
             if (currentDate.before(refDate2))
                return true;
        return false;
    }
    
    /**
     * Takes a full day month year for each end, with s7 choosing GMT. Each of the six arguments
     * must be the expected kind in order, or the result is false.
     */
    private static boolean myDateRange(String s1, String s2,String s3, String s4,String s5, String s6,String s7) {
        int isWhat = 0;
        int nDMY1[] = new int[1];
        int nDMY2[] = new int[1];
        int nDMY3[] = new int[1];
        int nDMY4[] = new int[1];
        int nDMY5[] = new int[1];
        int nDMY6[] = new int[1];
        Calendar currentDate;
        Calendar refDate1;
        Calendar refDate2;
        if (s7.equals("GMT")) {
                TimeZone tz = TimeZone.getTimeZone("GMT"); 
                currentDate = Calendar.getInstance(tz);
                refDate1 = Calendar.getInstance(tz);
                refDate2 = Calendar.getInstance(tz);
        } else {
            currentDate = Calendar.getInstance();
                refDate1 = Calendar.getInstance();
                refDate2 = Calendar.getInstance();
        }
        // isDorMorY tests for a day first, so an s3 of "25" counts as a day and fails the year
        // check.
        isWhat = isDorMorY(s1,nDMY1);
        if (isWhat != 0) return false;
        isWhat = isDorMorY(s2,nDMY2);
        if (isWhat != 1) return false;
        isWhat = isDorMorY(s3,nDMY3);
        if (isWhat != 2) return false;
        
        isWhat = isDorMorY(s4,nDMY4);
        if (isWhat != 0) return false;
        isWhat = isDorMorY(s5,nDMY5);
        if (isWhat != 1) return false;
        isWhat = isDorMorY(s6,nDMY6);
        if (isWhat != 2) return false;
        
        // Each end gets its day, month and year set on a copy of the current time; hours, minutes
        // and seconds stay those of now.
        refDate1.set(Calendar.DATE,nDMY1[0]);
        refDate1.set(Calendar.MONTH,nDMY2[0]);
        refDate1.set(Calendar.YEAR,nDMY3[0]);
        refDate2.set(Calendar.DATE,nDMY4[0]);
        refDate2.set(Calendar.MONTH,nDMY5[0]);
        refDate2.set(Calendar.YEAR,nDMY6[0]);
          
        // we have the two dates lets compare 
        
        if (currentDate.equals(refDate1))
            return true;
        else if (currentDate.equals(refDate2))
            return true;
        else if (currentDate.after(refDate1))
             if (currentDate.before(refDate2))
                return true;
        return false;
    }
    
    /**
     * Uses the same counting and dispatch as dateRange, with "undefined" padding for even counts.
     * timeRange("9","17") runs myTimeRange("9","17","undefined") and compares in local time.
     */
    public static boolean timeRange(String s1, String s2,String s3, String s4,String s5, String s6,String s7){
        int nParam = 0;
        boolean bResult = false;
        if (s1.compareTo("undefined") != 0)
          {
            nParam++;
            if (s2.compareTo("undefined") != 0)
            {
                nParam++;
                if (s3.compareTo("undefined") != 0)
                {
                    nParam++;
                    if (s4.compareTo("undefined") != 0)
                    {
                        nParam++;
                        if (s5.compareTo("undefined") != 0)
                        {
                            nParam++;
                            if (s6.compareTo("undefined") != 0)
                            {
                                nParam++;
                                if (s7.compareTo("undefined") != 0)
                                    nParam++;
                            }
                        }
                    }
                }
            }
        }
        else 
            return false;
        // we now should have all parameters
        switch (nParam){
            // Counts 1, 3, 5 and 7 map to overloads of the same size. Counts 2, 4 and 6 are padded
            // with "undefined" so that GMT is off.
            case 1 : bResult = myTimeRange(s1);
                            break;
            case 2 : bResult = myTimeRange(s1,s2,"undefined");
                            break;
            case 3 : bResult = myTimeRange(s1,s2,s3);
                            break;
            case 4 : bResult = myTimeRange(s1,s2,s3,s4,"undefined");
                            break;
            case 5 : bResult = myTimeRange(s1,s2,s3,s4,s5);
                            break;
            case 6 : bResult = myTimeRange(s1,s2,s3,s4,s5,s6,"undefined");
                            break;
            case 7 : bResult = myTimeRange(s1,s2,s3,s4,s5,s6,s7);
                        break;
            default : break;
        }
        return bResult;
    }
    /**
     * Parses s as an hour from 0 to 23; anything else is false. The hour is set on a copy of the
     * current time and compared to now with Calendar.equals.
     */
    private static boolean myTimeRange(String s)
    {
        int nHour = 0;
         try {
             Integer Hour = new Integer(s);
             nHour = Hour.intValue();
         } catch (NumberFormatException nfe){
             return false;
         }
        // Hours outside 0 to 23 are rejected before any Calendar is built.
        if (nHour < 0 || nHour > 23) 
            return false;
         // we have the hour
        Calendar currentDate = Calendar.getInstance();
        Calendar referenceDate = Calendar.getInstance();
         referenceDate.set(Calendar.HOUR_OF_DAY,nHour);
        return (currentDate.equals(referenceDate));
    }
    
    /**
     * Handles one hour with GMT, or two hours with an optional GMT. The range is inclusive of both
     * ends and must not wrap: a second hour lower than the first, as in 22 to 2, returns false.
     */
    private static boolean myTimeRange(String s1, String s2,String s3)
    {
         int nHour1 = 0;
           int nHour2 = 0;
        try {
             Integer Hour = new Integer(s1);
             nHour1 = Hour.intValue();
         } catch (NumberFormatException nfe){
             return false;
         }
        if (nHour1 < 0 || nHour1 > 23) 
            return false;
         // we have the hour
        Calendar currentDate;
        Calendar refDate1;
        Calendar refDate2;
         // GMT in either the second or the third position puts all three Calendars in the GMT
         // zone.
         if ((s2.equals("GMT")==true) || (s3.equals("GMT")==true))
            {
                TimeZone tz = TimeZone.getTimeZone("GMT"); 
                currentDate = Calendar.getInstance(tz);
                refDate1 = Calendar.getInstance(tz);
                refDate2 = Calendar.getInstance(tz);
            }
            else {
                currentDate = Calendar.getInstance();
                refDate1 = Calendar.getInstance();
                refDate2 = Calendar.getInstance();
            }

        refDate1.set(Calendar.HOUR_OF_DAY,nHour1);
        
        // An s2 of GMT means a single hour, compared exactly as in the one-argument form.
        if (s2.compareTo("GMT")==0)
            return (currentDate.equals(refDate1));
        else {
             try {
                 Integer Hour = new Integer(s2);
                 nHour2 = Hour.intValue();
             } catch (NumberFormatException nfe){
                 return false;
             }
            if (nHour2 < 0 || nHour2 > 23) 
                return false;
             // Equal hours are allowed, so ("9","9") compares both ends against hour 9.
             if ( nHour2 >= nHour1 ) 
            {
                    refDate2.set(Calendar.HOUR_OF_DAY,nHour2);
                    // we have the two dates lets compare 
                if (currentDate.equals(refDate1))
                    return true;
                else if (currentDate.equals(refDate2))
                    return true;
                else if (currentDate.after(refDate1))
                    if (currentDate.before(refDate2))
                        return true;
                       return false;
            } 
             else 
                   return false;
        }
    }
    
    /**
     * Takes hour and minute for each end, with s5 choosing GMT. Each value is range-checked, and
     * any failure to parse returns false.
     */
    private static boolean myTimeRange(String s1, String s2,String s3, String s4,String s5){
        int nHour1 = 0;
        int nHour2 = 0;
        int nMin1 = 0;
        int nMin2 = 0;
        Calendar currentDate;
        Calendar refDate1;
        Calendar refDate2;
        if (s5.equals("GMT")) {
                TimeZone tz = TimeZone.getTimeZone("GMT"); 
                currentDate = Calendar.getInstance(tz);
                refDate1 = Calendar.getInstance(tz);
                refDate2 = Calendar.getInstance(tz);
        } else {
            currentDate = Calendar.getInstance();
                refDate1 = Calendar.getInstance();
                refDate2 = Calendar.getInstance();
        }

        try {
             Integer Hour = new Integer(s1);
             nHour1 = Hour.intValue();
         } catch (NumberFormatException nfe){
             return false;
         }
        if (nHour1 < 0 || nHour1 > 23) 
            return false;
        try {
             Integer Min = new Integer(s2);
             nMin1 = Min.intValue();
         } catch (NumberFormatException nfe){
             return false;
         }
         
        if (nMin1 < 0 || nMin1 > 59) 
            return false;
            
        try {
             Integer Hour = new Integer(s3);
             nHour2 = Hour.intValue();
         } catch (NumberFormatException nfe){
             return false;
         }
        if (nHour2 < 0 || nHour2 > 23) 
            return false;
            
                try {
             Integer Min = new Integer(s4);
             nMin2 = Min.intValue();
         } catch (NumberFormatException nfe){
             return false;
         }
        if (nMin2 < 0 || nMin2 > 59) 
            return false;
        // Only the hours are ordered. ("9","30","9","10") passes this check even though the second
        // end is earlier, and the comparison then decides.
        if ( nHour2 >= nHour1 ) {
            refDate1.set(Calendar.HOUR_OF_DAY,nHour1);
            refDate1.set(Calendar.MINUTE, nMin1);
            
            refDate2.set(Calendar.HOUR_OF_DAY,nHour2);
            refDate2.set(Calendar.MINUTE, nMin2);
            // we have the two dates lets compare 
            if (currentDate.equals(refDate1))
                return true;
            else if ( currentDate.equals(refDate2)) 
                return true; 
            else if (currentDate.after(refDate1)) 
                if (currentDate.before(refDate2))
                     return true; 
            return false;
        } else 
            return false;
    }
    
    /**
     * Takes hour, minute and second for each end, with s7 choosing GMT. The validation and
     * comparison follow the four-value form, and seconds must also be in 0 to 59.
     */
    private static boolean myTimeRange(String s1, String s2,String s3, String s4, String s5, String s6, String s7) {
        
        int nHour1 = 0;
        int nHour2 = 0;
        int nMin1 = 0;
        int nMin2 = 0;
        int nSec1 = 0;
        int nSec2 = 0;
        Calendar currentDate = Calendar.getInstance();
        Calendar refDate1 = Calendar.getInstance();
        Calendar refDate2 = Calendar.getInstance();
        if (s7.equals("GMT")) {
                TimeZone tz = TimeZone.getTimeZone("GMT"); 
                currentDate = Calendar.getInstance(tz);
                refDate1 = Calendar.getInstance(tz);
                refDate2 = Calendar.getInstance(tz);
        } else {
            currentDate = Calendar.getInstance();
                refDate1 = Calendar.getInstance();
                refDate2 = Calendar.getInstance();
        }

        try {
             Integer Hour = new Integer(s1);
             nHour1 = Hour.intValue();
         } catch (NumberFormatException nfe){
             return false;
         }
        if (nHour1 < 0 || nHour1 > 23) 
            return false;
        try {
             Integer Min = new Integer(s2);
             nMin1 = Min.intValue();
         } catch (NumberFormatException nfe){
             return false;
         }
         
        if (nMin1 < 0 || nMin1 > 59) 
            return false;
        try {
             Integer Sec = new Integer(s3);
             nSec1 = Sec.intValue();
         } catch (NumberFormatException nfe){
             return false;
         }
        if ( nSec1< 0 || nSec1 > 59) 
            return false;
            
        try {
             Integer Hour = new Integer(s4);
             nHour2 = Hour.intValue();
         } catch (NumberFormatException nfe){
             return false;
         }
        if (nHour2 < 0 || nHour2 > 23) 
            return false;
            
            try {
             Integer Min = new Integer(s5);
             nMin2 = Min.intValue();
         } catch (NumberFormatException nfe){
             return false;
         }
        if (nMin2 < 0 || nMin2 > 59) 
            return false;
       try {
             Integer Sec = new Integer(s6);
             nSec2 = Sec.intValue();
         } catch (NumberFormatException nfe){
             return false;
         }    
        if (nSec2< 0 || nSec2 > 59) 
            return false;
                
        // Only the hours are checked for order; the minutes and seconds of equal hours are not
        // compared here.
        if ( nHour2 >= nHour1 ) {
            refDate1.set(Calendar.HOUR_OF_DAY,nHour1);
            refDate1.set(Calendar.MINUTE, nMin1);
            refDate1.set(Calendar.SECOND, nSec1);
            refDate2.set(Calendar.HOUR_OF_DAY,nHour2);
            refDate2.set(Calendar.MINUTE, nMin2);
            refDate2.set(Calendar.SECOND, nSec2);
            // we have the two dates lets compare 
            if (currentDate.equals(refDate1))
                return true;
            else if ( currentDate.equals(refDate2)) 
                return true; 
            else if (currentDate.after(refDate1)) 
                if (currentDate.before(refDate2))
                     return true; 
            return false;
        } else return false;
    }


    /**
     * Tests the current day of the week against one day or a range. GMT in s2 or s3 selects the
     * GMT zone. An s1 that is not an upper-case three-letter day name gives false.
     */
    public static boolean weekdayRange(String s1, String s2,String s3){
        
        int nWd1 = -1;
        int nWd2 = -1;
        Calendar currentDate = Calendar.getInstance();
        // currentDate is first made in the local zone and replaced by a GMT one when either later
        // argument is GMT.
        if ((s2.equals("GMT")==true) || (s3.equals("GMT")==true))
        {
            TimeZone tz = TimeZone.getTimeZone("GMT"); 
            currentDate = Calendar.getInstance(tz);
        }
        nWd1 = isWeekDay(s1);
        if (nWd1 == -1) 
            return false;
        // A single day is used when s2 is GMT or "undefined", because this method is called
        // directly and receives no count-based dispatch.
        if (s2.compareTo("GMT")==0 || s2.compareTo("undefined")==0)
            return (currentDate.get(Calendar.DAY_OF_WEEK) == nWd1);
         else {
            nWd2 = isWeekDay(s2);
            if (nWd2 == -1)
                return false;
            // Calendar numbers SUNDAY as 1 through SATURDAY as 7. Ranges are matched on the day
            // of the week alone; one that wraps past Saturday, such as FRI to MON, matches from
            // its start day or up to its end day.
            int nToday = currentDate.get(Calendar.DAY_OF_WEEK);
            if (nWd2 < nWd1)
                return (nToday >= nWd1 || nToday <= nWd2);
            return (nToday >= nWd1 && nToday <= nWd2);
        }
    }
    
    /**
     * Returns a day number from 1 to 31 without checking month length, or -1. "25" gives 25, while
     * "0" and "JAN" give -1.
     */
    private static int isDay(String s) {
        try {
             Integer iDay = new Integer(s);
             int nDay = iDay.intValue();
            // Numbers above 31 fall through to -1, so isDorMorY can go on to try them as a year.
            if (nDay > 0 && nDay < 32 )
                return nDay;
            else 
                return -1;
         } catch (NumberFormatException nfe){
             return -1;
         }
    }

    /**
     * Maps upper-case three-letter names to Calendar.SUNDAY through SATURDAY, which are 1 to 7.
     * Any other text, including lower case, gives -1.
     */
    private static int isWeekDay(String s) {
        if (s.compareTo("SUN") == 0) 
            return Calendar.SUNDAY;
        else if (s.compareTo("MON") == 0) 
            return Calendar.MONDAY;
        else if (s.compareTo("TUE") == 0) 
            return Calendar.TUESDAY;
        else if (s.compareTo("WED") == 0) 
            return Calendar.WEDNESDAY;
        else if (s.compareTo("THU") == 0) 
            return Calendar.THURSDAY;
        else if (s.compareTo("FRI") == 0) 
            return Calendar.FRIDAY;
        else if (s.compareTo("SAT") == 0) 
            return Calendar.SATURDAY;
        else return -1;
        
    }
    
    /**
     * Maps upper-case three-letter names to Calendar month constants, from JANUARY as 0 to
     * DECEMBER as 11. The sentinel is -1 rather than 0 because 0 is a valid month.
     */
    private static int isMonth(String s) {
        if (s.compareTo("JAN") == 0) 
            return Calendar.JANUARY;
        else if (s.compareTo("FEB") == 0) 
            return Calendar.FEBRUARY;
        else if (s.compareTo("MAR") == 0) 
            return Calendar.MARCH;
        else if (s.compareTo("APR") == 0) 
            return Calendar.APRIL;
        else if (s.compareTo("MAY") == 0) 
            return Calendar.MAY;
        else if (s.compareTo("JUN") == 0) 
            return Calendar.JUNE;
        else if (s.compareTo("JUL") == 0) 
            return Calendar.JULY;
        else if (s.compareTo("AUG") == 0) 
            return Calendar.AUGUST;
        else if (s.compareTo("SEP") == 0) 
            return Calendar.SEPTEMBER;
        else if (s.compareTo("OCT") == 0) 
            return Calendar.OCTOBER;
        else if (s.compareTo("NOV") == 0) 
            return Calendar.NOVEMBER;
        else if (s.compareTo("DEC") == 0) 
            return Calendar.DECEMBER;
        else return -1;
    }
    
    /**
     * Returns the number when it is greater than 1980, or -1 otherwise. "1980" and "100" both give
     * -1.
     */
    private static int isYear(String s) {
        try {
             Integer iYear = new Integer(s);
             int nYear = iYear.intValue();
            if (nYear > 1980)
                return nYear;
            else 
                return -1;
         } catch (NumberFormatException nfe){
             return -1;
         }         
    }
   
    /**
     * Classifies s and stores its value in nDMY[0]. It returns 0 for a day, 1 for a month, 2 for a
     * year, or -1 with nDMY left unchanged. The single-element array lets the caller receive the
     * parsed value along with the kind.
     */
    private static int isDorMorY(String s,int nDMY[]){
        int nRes = 0;
        // Tried in order day, month, year, so "12" is always a day and never read as a year.
        // "1999" fails the day test and is taken as a year.
        nRes = isDay(s);
        if (nRes == -1) {
            nRes = isMonth(s);
            if (nRes == -1) {
                nRes = isYear(s);
                if (nRes == -1)
                    return nRes;
                else {
                    nDMY[0] = nRes;
                    return 2;
                }
            } else {
                nDMY[0] = nRes;
                return 1;
            }
        } else {
            nDMY[0] = nRes;
            return 0;
        }
    }
    
}
