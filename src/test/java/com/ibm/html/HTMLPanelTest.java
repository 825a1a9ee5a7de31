package com.ibm.html;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

class HTMLPanelTest
{
	@Test
	void knownEntitiesAreReplacedAndAnUnknownOneIsWrittenBack()
	{
		assertEquals("a<b &nbspx; c", HTMLPanel.replaceSpecialChars("a&lt;b &nbspx; c"));
	}

	@Test
	void printingClipsToThePanelsOwnAreaWhereverThePanelStands()
	{
		HTMLPanel panel = new HTMLPanel();
		panel.setBounds(50, 40, 100, 80);
		Graphics g = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB).createGraphics();
		panel.printAll(g);
		assertEquals(new Rectangle(0, 0, 100, 80), g.getClipBounds());
	}
}
