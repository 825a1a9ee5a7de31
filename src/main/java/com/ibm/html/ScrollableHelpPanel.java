package com.ibm.html;

import com.ibm.formatter.FormattedScrollPane;
import com.ibm.util.Log;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Insets;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLFrameHyperlinkEvent;

/**
 * Scrollable HTML help viewer built on a JEditorPane.
 */
public class ScrollableHelpPanel extends FormattedScrollPane
	implements HyperlinkListener
{
	private	URL	m_context = null;
	private JEditorPane m_editorPane = new JEditorPane();

	public ScrollableHelpPanel()
	{
		super();
		getViewport().add(m_editorPane);
		setBackground(m_editorPane.getBackground());
		m_editorPane.addHyperlinkListener(this);
		m_editorPane.setEditable(false);

		/*
                 * match the HTMLPanel horizontal margins
                 */
		Insets inset = m_editorPane.getInsets();
		// Adds HTMLPanel's left and right margins to the editor's own insets.
		m_editorPane.setMargin(new Insets(inset.top,
						  inset.left + HTMLPanel.LEFT_MARGIN,
						  inset.bottom,
						  inset.right + HTMLPanel.RIGHT_MARGIN));
		// Sets the initial colours, font and context, and scrolls to the top.
		clear();
	}

	/**
	 * Clears the editor pane.
	 * First get rid of all the components added,
	 * then reset the attributes to the original state (defaults)
	 */
	public void clear()
	{
		m_editorPane.removeAll();
		m_editorPane.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		m_editorPane.setForeground(HTMLPanel.DEFAULT_COLOR);
		m_editorPane.setBackground(Color.white);
		m_editorPane.setFont(HTMLPanel.DEFAULT_FONT);
		m_editorPane.invalidate();
		// The hand cursor is left on the pane after the reset.
		m_editorPane.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		// reset the context so the next showURL() reloads the page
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
	/** 
	 * Loads file from fileName into the current screen...
	 * @param fileName String - name of input file to display
	 */
	public void showFile(String fileName)
		throws MalformedURLException, IOException
	{
		m_editorPane.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		showFile(new File(fileName));
	}
	public void showFile(java.io.File file)
		throws	MalformedURLException
	{
		m_editorPane.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		showURL(new URL("file:///" + file));
	}
	public void showURL(java.net.URL newURL)
	{
		// sameFile ignores the "#ref" part. A link to another anchor of the shown page does
		// nothing here.
		if (!newURL.sameFile(m_context))
		{
			clear();		// clear first!
			m_editorPane.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			try
			{
				if (newURL.getProtocol().equals("file"))
				{
					// The content type is set before setPage so the file is read as HTML.
					m_editorPane.setContentType("text/html");		
					m_editorPane.setPage(newURL);
					m_editorPane.invalidate();
					invalidate();
					// Recorded only when setPage returns without an exception. A failed load
					// leaves the placeholder from clear(), so the next call retries.
					m_context = newURL;
					setBackground(m_editorPane.getBackground());
				}
			}
			catch (Exception problem)
			{
				Log.put(getClass().getName() + ".showURL:  " + problem);
			}
			// Reached on success and failure alike because every exception is caught above.
			m_editorPane.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	/**
         * Event handler for Hyperlink events. For HTMLFrameHyperlinkEvent, allow the document
         * to handle it. Otherwise clear the pane and load the linked page into it.
         */
	public void hyperlinkUpdate(HyperlinkEvent e)
	{
                // Only clicks are handled. Entered and exited events are ignored.
                if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
		{
			JEditorPane pane = (JEditorPane) e.getSource();
			// Frame targets are handed to the document so that only the target frame changes.
			if (e instanceof HTMLFrameHyperlinkEvent)
			{
				HTMLFrameHyperlinkEvent evt = (HTMLFrameHyperlinkEvent)e;
				HTMLDocument doc = (HTMLDocument)pane.getDocument();
				doc.processHTMLFrameHyperlinkEvent(evt);
			}
			else
			{
				try
				{
					// clear() also resets m_context, so the link's page is not recorded as
					// context. A later showURL for that page reloads it.
					clear();	// reset attributes
					// Loads through the event's source pane directly, with no file-protocol check.
					pane.setPage(e.getURL());
					m_editorPane.invalidate();
					invalidate();
				}
				catch (Throwable h)
				{
					// Any failure is only printed, and the pane stays cleared.
					h.printStackTrace();
				}
 			}
                }
	}

}
