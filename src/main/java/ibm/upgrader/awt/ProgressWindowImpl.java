/*
 * Contract for a progress display: colours, animation switching, total and current operation
 * counts, status text with an optional description, and an update freeze. leftToRight and
 * rightToLeft have the same values as the matching constants in ProgressIndicator.
 */
package ibm.upgrader.awt;

import java.awt.Color;

public interface ProgressWindowImpl {
    public static final int leftToRight = 1;
    public static final int rightToLeft = 2;
    
	public void setAnimationColor (Color color);
	public Color getAnimationColor ();
	public void setBarGraphColor (Color color);
	public Color getBarGraphColor ();

	public void complete ();

	public void increment (int operations);
	public void increment ();

	public void enableAnimation (boolean enable);

	public void setTotalOperations (int totalOperations);
	public int getTotalOperations ();

	public void setCurrentOperations (int currentOperations);
	public int getCurrentOperations ();

	public void setStatus (String status, String description);
	public void setStatus (String status);
	public void freezeUpdates (boolean freeze);
	
	public String paramString();
}
