package com.ibm.util;

/**
 * When you are ready to parse, set your delimeter using setTarget().
 * Then, call "hasMoreTokens()" to see if the string contains any
 * delimeters.  If there are more tokens, use "parse()" to remove
 * strings until the delimeter is encountered.
 * 
 *                   for example
 * 
 * file path is:  "C:\temp\autoexec.bat"
 * uses char      - [.]
 * 
 * StringParser parser = new StringParser("C:\temp\autoexec.bat");
 * parser.setTarget(".");
 * while (parser.hasMoreTokens()) {
 *   System.out.println(parser.parse());  // displays sequentially C:\temp\autoexec, bat.
 * }
 * 
 * 
 * For a "replace" technique:
 * 
 * file path is:  "C:\temp\autoexec.bat"
 * replaced .bat with .txt
 * 
 * StringParser parser = new StringParser("C:\temp\autoexec.bat");
 * parser.replace(".bat", ".txt");
 * System.out.println(parser.parse());
 * 
 * 
 */



public class StringParser {

  /**
   * m_source always holds the unparsed remainder; every parse consumes from its front.
   */
  private String m_target = "";
  private String m_source = "";

/*********************************************************/

  public static void main( String arg[] )
    {
      
      // Prints "4.11.0": parse returns "File Server Version" and drops the "=".
      StringParser sp = new StringParser( "File Server Version=4.11.0" );
      sp.parse( "=" );
      System.out.println( sp.right() );

    } // end main


/*********************************************************/
  /**
   * Constructor for StringParser.
   */
  public  StringParser (String source) {
    m_source = source;
  }



  /**
   * Constructor for StringParser, also setting the target.
   */
  public  StringParser (String source, String target) {
    m_source = source;
    // A null target becomes "", which makes parse() return the whole source without consuming it.
    m_target = (target != null) ? target : "";
  }


/*********************************************************/
  /**
   * Replaces target string on first occurence with replacement
   */
  public String replace (String target, String replacement) {
    if (m_source.indexOf(target) != -1)
    {
      // Example: "C:\temp\autoexec.bat" with ".bat" replaced by ".txt" gives
      // "C:\temp\autoexec.txt".
      m_source = parse(target) + replacement + right();
    }
    return m_source;
  }

/*********************************************************/
  /**
   * Replaces all occurences of target string with replacement
   */
  public String replaceAll (String target, String replacement) {
    String newSource = "";
    // The target must not be empty: an empty target is always found and never consumed, so the
    // loop would not end. Example: "a,b,c" with "," replaced by ";" gives "a;b;c".
    while (m_source.indexOf(target) != -1)
    {
      newSource += parse(target) + replacement;
    }
    newSource += right();
    m_source = newSource;
    return m_source;
  }




/*********************************************************/
  /**
   * gets the target (delimiter) used by parse()
   */
  public String getTarget () {
    return m_target;
  }



/*********************************************************/
  /**
   * sets the target (delimiter) used by parse()
   */
  public void setTarget (String target) {
    m_target = target;
  }



/*********************************************************/
  /**
   * get the String after the target has been set, parsed, or reset
   */
  public String right () {
    return m_source;
  }
  


/*********************************************************/


  public boolean hasMoreTokens () {
    // True only while unparsed text remains. A target that is not found empties the source, which
    // ends a parse loop.
    return !m_source.equals("");
  }

/*********************************************************/
  /**
   * parse the target set by the constructor or setTarget()
   */

  public String parse() {
    return parse(m_target);
  }

/*********************************************************/
 /**
   * parse the target set by the constructor or setTarget()
   */
  public String parseIgnoreCase() {
    return parseIgnoreCase(m_target);
  }


/*********************************************************/

 /**
   * parse by a target specified by client
   */
  public String parse(String target) {

    // An empty target returns the remainder without consuming it.
    if (target.equals("")) {
      return m_source;
    }
    return parseToIndex(m_source.indexOf(target), target.length());
  }

/*********************************************************/

  /**
   * parse by a target specified by client, ignore case
   */
  public String parseIgnoreCase(String target) {
    if (target.equals("")) {
      return m_source;
    }
    // Only the search ignores case; the returned text keeps its original case.
    return parseToIndex(m_source.toUpperCase().indexOf(target.toUpperCase()), target.length());
  }

/*********************************************************/

/**
   * does all the grunt work for the parse routines
   */
  private String parseToIndex(int targetIndex, int targetLength) {
    String left;
    // Target not found: the whole remainder is returned and the source becomes empty.
    if (targetIndex == -1) {
      left = m_source;
      m_source = "";
    }
    else {
      left = m_source.substring(0, targetIndex);
      try {
        m_source = m_source.substring(targetIndex+targetLength);
      } catch (Exception e) {
        m_source = "";
      }
    }
    return left;
  }

/*********************************************************/


}
