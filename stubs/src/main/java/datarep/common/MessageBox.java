package datarep.common;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Stand-in for the datarep.common message box, which can't be had. A modal dialog with the
 * message and a button for each of buttons[1..]; the constructor returns once it is closed, with
 * the pressed button's label in buttons[0].
 */
public class MessageBox extends Dialog
{
	public MessageBox(Frame parent, String title, String message, String[] buttons)
	{
		super(parent, title, true);
		Panel lines = new Panel(new GridLayout(0, 1));
		for (String line : message.split("\n"))
			lines.add(new Label(line));
		Panel row = new Panel(new FlowLayout());
		for (int i = 1; i < buttons.length; i++)
		{
			Button button = new Button(buttons[i]);
			button.addActionListener(e -> {
				buttons[0] = e.getActionCommand();
				dispose();
			});
			row.add(button);
		}
		add(lines, BorderLayout.CENTER);
		add(row, BorderLayout.SOUTH);
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				dispose();
			}
		});
		pack();
		setLocationRelativeTo(parent);
		setVisible(true);
	}
}
