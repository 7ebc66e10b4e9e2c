package datarep.common;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Panel;

/**
 * Stand-in for the datarep.common group box, which can't be had. A panel whose children are laid
 * out inside a drawn frame with the title at its top.
 */
public class GroupBoxPanel extends Panel
{
	private static final int MARGIN = 6;
	private final String title;

	public GroupBoxPanel(String title, LayoutManager layout)
	{
		super(layout);
		this.title = title;
	}

	public Insets getInsets()
	{
		int top = title.isEmpty() ? MARGIN : metrics().getHeight() + MARGIN / 2;
		return new Insets(top, MARGIN, MARGIN, MARGIN);
	}

	public void paint(Graphics g)
	{
		FontMetrics fm = metrics();
		int line = title.isEmpty() ? MARGIN / 2 : fm.getHeight() / 2;
		g.drawRect(MARGIN / 2, line, getWidth() - MARGIN, getHeight() - line - MARGIN / 2);
		if (!title.isEmpty())
		{
			g.clearRect(MARGIN, 0, fm.stringWidth(title) + 4, fm.getHeight());
			g.drawString(title, MARGIN + 2, fm.getAscent());
		}
		super.paint(g);
	}

	private FontMetrics metrics()
	{
		Font font = getFont();
		return getFontMetrics(font != null ? font : new Font(Font.DIALOG, Font.PLAIN, 12));
	}
}
