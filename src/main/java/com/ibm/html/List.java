/*
 * Base for list kinds; each handles an li tag against the panel.
 */
package com.ibm.html;

abstract class List {
	public abstract void tag_li(HTMLPanel panel);
}
