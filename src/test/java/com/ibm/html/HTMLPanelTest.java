/*
 * Checks three parts of the HTML view: entity replacement in text, the clip of the graphics a
 * panel prints onto, and row centering in FormattedLayout. Each test builds its own objects and
 * shares no state with the others.
 */
package com.ibm.html;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

import com.ibm.formatter.FormattedLayout;

class HTMLPanelTest
{
	@Test
	void knownEntitiesAreReplacedAndAnUnknownOneIsWrittenBack()
	{
		// &lt; is decoded to <, while &nbspx; is not a known entity and stays exactly as written.
		assertEquals("a<b &nbspx; c", HTMLPanel.replaceSpecialChars("a&lt;b &nbspx; c"));
	}

	@Test
	void printingClipsToThePanelsOwnAreaWhereverThePanelStands()
	{
		HTMLPanel panel = new HTMLPanel();
		panel.setBounds(50, 40, 100, 80);
		Graphics g = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB).createGraphics();
		panel.printAll(g);
		// The clip is the panel's own size at 0,0, not its bounds at 50,40 in its parent.
		assertEquals(new Rectangle(0, 0, 100, 80), g.getClipBounds());
	}

	@Test
	void aLayoutBuiltCenteredCentersItsRows()
	{
		JPanel panel = new JPanel(new FormattedLayout(FormattedLayout.CENTER));
		JPanel box = new JPanel();
		box.setPreferredSize(new Dimension(100, 10));
		panel.add(box);
		panel.setSize(300, 50);
		panel.doLayout();
		// The 200 pixels left over in the 300-wide panel are split evenly, which puts the 100-wide
		// box at x = 100.
		assertEquals(100, box.getX());
	}
}
