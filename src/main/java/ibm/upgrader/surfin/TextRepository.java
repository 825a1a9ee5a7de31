/*
 * Holds texts read from one key=value file through Rpo and answers lookups by key, falling back to
 * a second repository when one is given. A key missing from both yields an empty string. The get
 * overloads with arguments replace %1, %2 and so on with those arguments. A file that cannot be
 * read is logged and leaves the repository empty, so lookups still work.
 */
package ibm.upgrader.surfin;

import ibm.upgrader.tools.Tools;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Enumeration;

public class TextRepository
{
    /**
     * Created at declaration so it is never null, even when the constructor's read fails.
     */
    private Rpo dictionary = new Rpo();
    /**
     * Consulted only for keys absent here; chained repositories are searched in turn.
     */
    private TextRepository globals = null;
    private String mainFileName = "";

    public TextRepository(String reposFileName)
    {
        mainFileName = reposFileName;

        FileReader reposFile = null;
        try
        {
            reposFile = new FileReader(reposFileName);

            dictionary = new Rpo();
            dictionary.load(new BufferedReader(reposFile));
            reposFile.close();
        }

        catch (Exception e)
        {
            // Entries read before a failure stay in the dictionary; only the message marks the
            // problem.
            System.out.println("Unable to access text repository " + reposFileName);
            Tools.put("Unable to access text repository " + reposFileName);
        }

        finally
        {
            if (reposFile != null)
            {
                try
                {
                    reposFile.close();
                }
                catch (Exception e)
                {
                }
            }
        }
    }

    public TextRepository(String reposFileName,TextRepository globalRepos)
    {
        this(reposFileName);
        globals = globalRepos;
    }

    /**
     * The keys of this repository's own file; those of globals are not included.
     */
    public Enumeration getPropertyNames()
    {
        return dictionary.propertyNames();
    }

    public String get(String key)
    {
        String value = dictionary.getProperty(key);
        if (value == null)
        {
            if (globals == null)
            {
                value = "";
            }
            else
            {
                value = globals.get(key);
            }
        }
        
        // Trimmed here, so a value taken from globals also comes back trimmed.
        return(value.trim());
    }

    public String get(String key,String[]substitution)
    {
        String value = dictionary.getProperty(key);
        if (value == null)
        {
            if (globals == null)
            {
                value = "";
            }
            else
            {
                value = globals.get(key);
            }
        } 
       // Unlike get(key), a value found in this file is not trimmed before or after substitution.
       int    index = 0;
       String tok   = "";
       boolean notDone = true;
        
       // replace every %1, %2, ... with the matching substitution
       for (int i=0; i< substitution.length; i++)
       {
          tok = "%" + Integer.toString(i+1);
          index = 0;
          notDone = true;
          
          // Repeats until no further token follows the last inserted text, so every occurrence is
          // replaced and inserted text is not rescanned: "Copy %1 to %2" with
          // {"a","b"} gives "Copy a to b".
          while (notDone)
          {
             index =value.indexOf(tok, index);
             
             // Two characters are replaced at each match, and the search resumes after the
             // inserted text: "%1%1" with "ab" becomes "ab%1" with index 2, then "abab" with index
             // 4, and then the search returns -1.
             if  (index == 0)
             {
                value = substitution[i] + value.substring(index+2);
                index += String.valueOf(substitution[i]).length();
             }
             else
             if (index > 0)
             {
                 value = value.substring(0,index) + substitution[i] +
                 value.substring(index+2);
                 index += String.valueOf(substitution[i]).length();
             }
             else
             {
               notDone = false;
             }
          }
       }
       return(value);
    }


    /**
     * The fixed-arity forms wrap their arguments in an array and call get(key, substitution).
     */
    public String get(String key,String sub1)
    {
       String[] subs = {sub1};
       return(get(key,subs));
    }

    public String get(String key,String sub1,String sub2)
    {
       String[] subs = {sub1,sub2};
       return(get(key,subs));
    }

    public String get(String key,String sub1,String sub2,String sub3)
    {
       String[] subs = {sub1,sub2,sub3};
       return(get(key,subs));
    }

    public String get(String key,String sub1,String sub2,String sub3,String sub4)
    {
       String[] subs = {sub1,sub2,sub3,sub4};
       return(get(key,subs));
    }

    /**
     * Replaces every %1 in the given text itself, not in a looked-up key, with substitution. It
     * logs the inputs and trims the result.
     */
    public String subString(String value,String substitution)
    {
       String combineValue = "";
       int    index = 0;
       String tok   = "";
       boolean notDone = true;
       tok = "%1";

       Tools.put("tok = %1"+tok);
       Tools.put("value = "+value);
       Tools.put("substitution  = "+substitution);
       while (notDone)
       {
          index =value.indexOf(tok, index);
          if  (index == 0)
          {
             value = substitution + value.substring(index+2);
             index += String.valueOf(substitution).length();
          }
          else
          if (index > 0)
          {
              value = value.substring(0,index) + substitution +
              value.substring(index+2);
              index += String.valueOf(substitution).length();
          }
            else
          {
             notDone = false;
          }
       }
       return(value.trim());
    }
}
