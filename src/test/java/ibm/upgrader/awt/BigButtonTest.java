/*
 * Tests that BigButton turns an Enter key press passed to keyPressed into one action event,
 * delivered to its listeners, whose command is the button's label.
 */
package ibm.upgrader.awt;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class BigButtonTest
{
	@Test
	void enterOnTheButtonIsHeardByItsActionListeners() throws Exception
	{
		BigButton button = new BigButton("Next");
		List<String> heard = new ArrayList<>();
		button.addActionListener(e -> heard.add(e.getActionCommand()));
		button.keyPressed(new KeyEvent(button, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n'));
		assertEquals(List.of("Next"), heard);
	}
}
