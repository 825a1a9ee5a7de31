/*
 * Wraps an HTMLPanel in a scroll pane and forwards content calls to it. It re-sends the panel's
 * action events with this pane as the source and loads file URLs into the panel. m_context holds
 * the last loaded URL, so showURL reloads only for a different file and then scrolls to the URL's
 * reference.
 */
package com.ibm.html;

import com.ibm.formatter.FormattedScrollPane;
import com.ibm.io.StringStream;
import com.ibm.util.Log;

import java.awt.AWTEventMulticaster;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

public class ScrollableHTMLPanel extends FormattedScrollPane
	implements ActionListener
{
	private	URL	m_context = null;
	private HTMLPanel m_htmlPanel = new HTMLPanel();
	private ActionListener m_actionListener = null;
	
	/**
	 * Constructor for ScrollableHTMLPanel.
	 */
	public ScrollableHTMLPanel()
	{
		super();
		// The HTML panel lives inside the viewport, and the viewport background is matched to it.
		getViewport().add(m_htmlPanel);
		setBackground(m_htmlPanel.getBackground());
		getViewport().setBackground(m_htmlPanel.getBackground());
		// Registering this pane lets actionPerformed relay the panel's events to this pane's own
		// listeners.
		m_htmlPanel.addActionListener(this);
		// Sets a placeholder context so the first showURL of any real file differs and loads.
		clearContext();
	}
	/**
	 * Components go into the HTML panel, not the scroll pane itself.
	 */
	public Component add(Component component)
	{
		return m_htmlPanel.add(component);
	}
	/**
	 * Adds html to the panel, starting at the current insertion position
	 */
	public void addHTML(String newHTML)
	{
		m_htmlPanel.addHTML(newHTML);
	}
	/**
	 * Adds plain unformatted text
	 */
	public void addText(String newText)
	{
		m_htmlPanel.add(newText);
	}
	public void clear()
	{
		m_htmlPanel.clear();
		clearContext();
		setScrollPosition(0,0);
	}
	private void clearContext()
	{
		try
		{
			m_context = new URL("file:///notfound");
		}
		catch (Exception ignored) {}
	}
	public URL getContext()
	{
		return m_context;
	}
	public void actionPerformed(ActionEvent evt)
	{
		if (m_actionListener != null)
		{
			// A new event carries this pane as source with the original command.
			ActionEvent newEvent = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, 
				evt.getActionCommand());
			m_actionListener.actionPerformed(newEvent);
		}
	}
	public void addActionListener(ActionListener newListener)
	{
		// The multicaster chains several listeners into the single field.
		m_actionListener = AWTEventMulticaster.add(m_actionListener, newListener);
	}
	public void removeActionListener(ActionListener newListener)
	{
		m_actionListener = AWTEventMulticaster.remove(m_actionListener, newListener);
	}
	/** 
	 * Loads file from fileName into the current screen...
	 * @param fileName String - name of input file to display
	 */
	public void showFile(String fileName)
		throws MalformedURLException, IOException
	{
		showFile(new File(fileName));
	}
	public void showFile(java.io.File file)
		throws	MalformedURLException
	{
		showURL(new URL("file:///" + file));
	}
	public void showURL(java.net.URL newURL)
	{
		// sameFile ignores the reference, so a link to another anchor in the loaded file skips the
		// reload and only scrolls.
		if (!newURL.sameFile(m_context))
		{
			m_htmlPanel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			try
			{
				// Only the file protocol is read; other URLs leave content and context unchanged
				// but still scroll.
				if (newURL.getProtocol().equals("file"))
				{
					String html = StringStream.readFully(newURL.getFile());
					m_htmlPanel.clear();
					m_htmlPanel.addHTML(html, newURL);
					m_htmlPanel.invalidate();
					// The context changes only after a successful load; on failure the error is
					// logged and a later call retries.
					m_context = newURL;
					setBackground(m_htmlPanel.getBackground());
				}
			}
			catch (Exception problem)
			{
				Log.put(getClass().getName() + ".showURL:  " + problem);
			}
			m_htmlPanel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
		// Without a reference the view scrolls to the top; otherwise it uses the panel's position
		// for that anchor.
		int pos = 0;
		String ref = newURL.getRef();
		if (ref != null)
			pos = m_htmlPanel.getRefPosition(ref);
		setScrollPosition(0, pos);
	}
}
