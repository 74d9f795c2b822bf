// Stand-in for the maker's library (art.library): the board renderer; draws the text a board shows.
package art.library.vmsboard;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Ellipse2D;
import java.awt.image.BufferedImage;

public class BoardDocument {

	/**
	 * The board's size in LEDs.
	 */
	public int width;
	public int height;
	public String text;

	/**
	 * The text drawn in amber, one pixel a LED.
	 */
	public BufferedImage getBufferedImage() {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setFont(new Font(Font.MONOSPACED, Font.BOLD, height));
		float size = Math.min(height, height * (float) width / g.getFontMetrics().stringWidth(text));
		g.setFont(g.getFont().deriveFont(size));
		FontMetrics metrics = g.getFontMetrics();
		g.setColor(Color.ORANGE);
		g.drawString(text, (width - metrics.stringWidth(text)) / 2, (height + metrics.getAscent() - metrics.getDescent()) / 2);
		g.dispose();
		return image;
	}

	/**
	 * The board at w x h, each LED a dot, lit ones in their colour.
	 */
	public BufferedImage getRealisticImage(int w, int h, boolean antialias) {
		BufferedImage board = getBufferedImage();
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		if (antialias) {
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		}
		double dx = (double) w / width;
		double dy = (double) h / height;
		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++) {
				int rgb = board.getRGB(x, y) & 0xFFFFFF;
				g.setColor((rgb == 0) ? Color.DARK_GRAY : new Color(rgb));
				g.fill(new Ellipse2D.Double(x * dx, y * dy, dx * 0.8, dy * 0.8));
			}
		}
		g.dispose();
		return image;
	}
}
