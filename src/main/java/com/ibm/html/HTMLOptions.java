package com.ibm.html;

import com.ibm.util.Log;

import java.util.Properties;
import java.util.StringTokenizer;

/**
 * Option names are stored lower-cased and values keep their case. An option with no "=" is stored
 * with an empty value.
 */
class HTMLOptions extends Properties
{
    public static void main(String[] arg) throws Exception
    {
        String optionString = "type=\"TEXT\" size=\"20\" name=\"text1\"";
        HTMLOptions opts = new HTMLOptions(optionString);
            Log.put("The options parsed as " + opts);
    }
    public static String DELIMS = " =\"";
    StringTokenizer m_toks;
    
    /**
     * parses a string into separate name-value pairs.
     * The htmlTag must be a string that contains only the sequence of options.
     * For example, a combo box:
        <COMBOBOX type="DATE" drop-down ampm="false" hours="true">
        <option>05</option><option>07</option><option>09</option><option>10</option>
        </COMBOBOX>

      in this case the htmlTag parameter would be "type="DATE" drop-down ampm="false" hours="true"
     */
    public HTMLOptions(String htmlTag)
    {
        // Delimiters come back as tokens so "=" can tell a valued option from a bare one.
        m_toks = new StringTokenizer(htmlTag, DELIMS, true);
        String akey = "";
        String value = "";
        while (m_toks.hasMoreTokens())
        {
            if (akey.equals(""))
            {
                akey = nextNonDelimString();
                if (akey.equals(""))
                    return; // done, no more real keys to retrieve
            }
            value = nextNonDelimString();
            // Example: type="TEXT" size="20" gives type=TEXT and size=20. For a bare option, the
            // token just read becomes the next name.
            if (value.equals("="))
            {
                value = nextValueString();
                put(akey.toLowerCase(), value);
                akey = ""; // new key coming
            }
            else
            { // option without a value:
                put(akey.toLowerCase(), "");
                akey = value; // previously determined value is actually a name
            }
            value = ""; // reset for next iteration
        }
        if (!akey.equals(""))
            put(akey.toLowerCase(), "");
    }

    private String nextValueString()
    {
        while (m_toks.hasMoreTokens())
        {
            String tok = m_toks.nextToken();
            if (tok.equals("\""))
            {
                StringBuffer sb = new StringBuffer();
                while (m_toks.hasMoreTokens())
                {
                    tok = m_toks.nextToken();
                    if (tok.equals("\""))
                        break;
                    sb.append(tok);
                }
                return sb.toString();
            }
            tok = tok.trim();
            if (tok.length() > 0)
                return tok;
        }
        return "";
    }

    private String nextNonDelimString()
    {
        String nextString = "";
        while (m_toks.hasMoreTokens())
        {
            nextString = m_toks.nextToken().trim();
            if (nextString.length() > 0)
            {
                String testString = nextString.substring(0, 1);
                // Of the delimiter tokens only "=" is passed on. Spaces and quotes are dropped.
                if (nextString.equals("=") | DELIMS.indexOf(testString) == -1)
                    return nextString;
                else
                    nextString = "";
            }
        }
        // Returns "" once tokens run out, which the constructor takes as the end of input.
        return nextString;
    }
}
