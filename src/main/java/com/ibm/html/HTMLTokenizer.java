package com.ibm.html;

import com.ibm.io.StringStream;
import com.ibm.util.Log;

import java.util.StringTokenizer;

/**
 * Splits HTML into whole tags, quoted strings and the text between them.
 */
public class HTMLTokenizer extends StringTokenizer
{
        static final String DELIMITERS = "<>\"";
        public static void main(String args[])
                throws Exception
        {
                String html = StringStream.readFully(args[0]);
                HTMLTokenizer toks = new HTMLTokenizer(html);
                while(toks.hasMoreTokens())
                {
                        String token = toks.nextGuy();
                        Log.put(token);
                }
        }
	/**
	 * Constructor for HTMLTokenizer.
         * The delimiters are returned as tokens so that nextGuy()
         * can assemble the next full "token": strings enclosed in
         * quotes are a separate token, as are tags <xyz>, and the
         * text between them. Example tokens output would be
         * "<HTML>", "\"Docs and whatever\"", "Compose a letter", etc.
	 */
	public HTMLTokenizer(String html)
	{
		// Delimiters are returned as tokens so nextGuy can see where tags and quotes begin.
		super(html, DELIMITERS, true);
	}
	/**
	 * Gets the "chunks"
	 * Gets the next token of interest from the tokenizer.
	 * This 'token' is:
	 * <UL>
	 * <LI>an entire opening tag <xyz opt1="val" opt2="val">
	 * <LI>an quoted string "hey man"
	 * <LI>any non-zero-length string of text that does not include the <, 
	 *     > , or " characters.
	 * </UL>
	 */
        public String nextGuy()
        {
                String token = "";
                String nextToken = "";
                try
                {
                        // The delimiter-taking nextToken keeps its delimiter set for later calls.
                        // Passing DELIMITERS here restores the set after the quote or tag branches
                        // narrowed it.
                        token = super.nextToken(DELIMITERS).trim();
                        if (token.equals(""))
                        {
                                // Whitespace-only text between delimiters is skipped by reading
                                // the next chunk.
                                return nextGuy();
                        }
                        else if (token.equals("\""))
                        { // quoted string: read up to the closing quote
                                // With only the quote as delimiter, this is either the enclosed
                                // text or the closing quote itself for "". Example: "hi" is built
                                // as quote + hi + quote.
                                nextToken = super.nextToken("\"");
                                token += nextToken;
                                if (!nextToken.equals("\""))
                                {
                                        nextToken = super.nextToken("\"");
                                        token += nextToken;
                                }
                        }
                        else if (token.equals("<"))
                                {
                                        // Inside a tag, quotes are ordinary text, so <a href="x">
                                        // stays one token.
                                        nextToken = super.nextToken(">");
                                        token += nextToken;
                                        if (!nextToken.equals(">"))
                                        {
                                                nextToken = super.nextToken(">");
                                                token += nextToken;
                                        }
                                }
                        token = token.trim();
                }
                catch(Exception notfound){} // no more tokens, return what has been read
                return token;
        }
}
