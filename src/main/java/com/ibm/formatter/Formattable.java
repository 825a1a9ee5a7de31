package com.ibm.formatter;

/**
This interface defines an API that can be used to support formatting.
Formatters (such as {@link com.ibm.formatter.Alignment Alignment}, {@link com.ibm.formatter.Newline Newline}, and
 {@link com.ibm.formatter.Tab Tab}) use it to achieve formatting within an arbitrary
 layout manager. It is implemented by {@link com.ibm.formatter.FormattedLayout FormattedLayout}.
 Formatters are usually added to
 a layout as components. This interface provides an API that allows a layout manager to be
 notified as components are processed.

 @see com.ibm.formatter.FormattedLayout FormattedLayout
*/
public interface Formattable {

   /** Set the current list of tabstops. To clear the list pass an empty array.
   @param tabs an array of integer pixel values.
   @see #getTabs
   @see Tab
   */
    void setTabs(int[] tabs);

   /** Return the current list of tabstops. The values returned are in pixels.
   @see #setTabs
   */
    int[] getTabs();

   /** Moves the right and left margins by deltas.
      @param leftDelta the number of pixels to add to the lefthand margin.
      @param rightDelta the number of pixels to add to the righthand margin.
   */
    void moveMargins(int leftDelta, int rightDelta);
   /** Sets the right and left margins.
      @param left the number of pixels in the lefthand margin.
      @param right the number of pixels in the right hand margin.
   */
   void setMargins(int left, int right);

    /** Retrieves the horizontal offset for left-justified components.
    @see #getRightMargin
    @see #setMargins
    */
    int getLeftMargin();

   /** Retrieves the horizontal offset for right-justified components.
   @see #getLeftMargin
   @see #setMargins
   */
    int getRightMargin();

    /** Defines the alignment for this container&rsquo;s components. The
    particular value should be one of the following:<p>
    <b> FormattedLayout.LEFT(default)<br>
    FormattedLayout.CENTER<br>
    FormattedLayout.RIGHT</b>

     @see com.ibm.formatter.Alignment Alignment

    */
    void setAlignment(int align);

    /** Returns the current value of the alignment attribute.
    @see #setAlignment
    @see com.ibm.formatter.Alignment Alignment
    */
    int getAlignment();
	/** The current <i>y</i> position of the layout process.
	*/
    int getY();
	/** Advances layout processing to the next line. If called while a line is in process, switches the layout to the next line and
	increments the y by one line. If called while processing empty line(s) (e.g., a single newline after an empty line), it continues to
	increment y by one line for each call that occurs without first processing some non-newline component.
	*/
    void addNewline();

    /** Advances layout processing to the next line or lines.
	@param numtimes The number of newlines to process.
	@see #addNewline()
     */
    void addNewline(int numtimes);

    /** Advances layout processing to the next tabstop.
	@see #tab(int)
	@see #setTabs(int[])
	@see #getTabs()
	@see com.ibm.formatter.Tab Tab
	*/
    void tab();

   /** Advances layout processing to a specified tabstop.
   @param num the numbered tabstop.
   @see #setTabs(int[])
   @see #getTabs()
   @see #tab()
   @see com.ibm.formatter.Tab Tab
   */
    void tab(int num);
   /** Advances layout processing by pixels.
   @param y The number of pixels to advance the y coordinate.
   */
    void vtab(int y); // tab down a certain number of pixels; should be >0;

    
}
