/*
 * A numeric spinner: a text field with up and down arrow buttons that keeps an integer between a
 * minimum and a maximum. The buttons and the Up and Down keys call increment or decrement. These
 * first read and clamp the typed text through getValue, then take one step and call render. render
 * writes the value back into the field and disables whichever arrow has reached its limit.
 * intValue is the state all of these methods share.
 */
package com.ibm.smbgui;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicArrowButton;

public class SMBIncrementTextField extends JPanel
{
	protected JTextField txt_textField;
	protected int intValue;
	protected int intMinValue;
	protected int intMaxValue;
	protected BasicArrowButton jb_Inc;
	protected BasicArrowButton jb_Dec;
	protected SMBListener smbListener;

	public SMBIncrementTextField(int initialValue, int minValue, int maxValue, int colums)
	{
		setBackground(SMBColor.getWindowColor());
		// Clamps the initial value into range, so the demo's initial 0 with minimum 1 starts at 1.
		// If minValue exceeds maxValue, the second check runs last and the value becomes maxValue.
		if (initialValue < minValue) initialValue = minValue;
		if (initialValue > maxValue) initialValue = maxValue;

		smbListener = new SMBListener();
		setLayout(new FlowLayout());
		intValue = initialValue;
		intMinValue = minValue;
		intMaxValue = maxValue;

		txt_textField = new JTextField("",colums);

		jb_Inc = new BasicArrowButton(BasicArrowButton.NORTH);
		jb_Dec = new BasicArrowButton(BasicArrowButton.SOUTH);
		jb_Inc.setPreferredSize(new Dimension(5,5));
		jb_Dec.setPreferredSize(new Dimension(5,5));

		JPanel jp_Inc = new JPanel();
		jp_Inc.setLayout(new BoxLayout(jp_Inc,BoxLayout.Y_AXIS));
		jp_Inc.add(jb_Inc);
		jp_Inc.add(jb_Dec);

		jb_Inc.addActionListener(smbListener); 
		jb_Dec.addActionListener(smbListener);

		add(txt_textField);
		add(jp_Inc);

		render();
		
		txt_textField.addKeyListener(
			new KeyAdapter() 
			{
				public void keyPressed( KeyEvent e )
				{
					if( KeyEvent.VK_UP == e.getKeyCode() )
					{
						increment();
					}
					else if( KeyEvent.VK_DOWN == e.getKeyCode() )
					{
						decrement();
					}
				}
			}
		);
	}


	protected void increment() 
	{
		// Reads the typed text first, so each step starts from what the user entered. With maximum
		// 31 and text "40", getValue clamps the value to 31 and no step follows.
		getValue();
		if(intValue < intMaxValue) intValue++;
		render();
	}

	protected void decrement() 
	{
		getValue();
		if(intValue > intMinValue) intValue--;
		render();
	}

	protected void render()
	{
		txt_textField.setText("" + intValue);
		if (intValue > intMinValue) { jb_Dec.setEnabled(true); }
		else { jb_Dec.setEnabled(false); }
		if (intValue < intMaxValue) { jb_Inc.setEnabled(true); }
		else { jb_Inc.setEnabled(false); }
	}

	private class SMBListener implements ActionListener
	{
		SMBListener()
		{
		}
	
		public void actionPerformed (ActionEvent e) 
		{
			if( e.getSource() == jb_Inc )
			{
				increment();
			}
			else if( e.getSource() == jb_Dec )
			{
				decrement();
			}
		}

	}

	public void setValue(int value)
	{
		// Stores the value without clamping; render shows it as given, and the next getValue pulls
		// it back into range.
		intValue = value;
		render();
	}

	public int getValue()
	{
		int intTemp = 0;
		try
		{
			// Empty or non-numeric text, including text with spaces, throws NumberFormatException,
			// and the catch keeps the previous value.
			intTemp = new Integer(txt_textField.getText()).intValue();
		}
		catch (NumberFormatException ex)
		{
			intTemp = intValue;
		}
		finally 
		{
			intValue = intTemp;
		}
		if (intValue < intMinValue) intValue = intMinValue;
		if (intValue > intMaxValue) intValue = intMaxValue;
		render();
		return intValue;
	}
	
	public static void main(String[] args)
	{
		try
		{
			UIManager.setLookAndFeel (UIManager.getSystemLookAndFeelClassName());
		} catch (Exception e) { }

		Frame f = new Frame();
		f.setLayout(new GridLayout(5,5));
		for (int i=0; i<25; i++)
		{
			f.add(new SMBIncrementTextField(0,1,31,5));
		}
		f.pack();
		f.show(); 
	}
}
