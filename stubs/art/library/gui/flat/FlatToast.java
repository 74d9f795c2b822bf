// Stand-in for the maker's library (art.library): a short message over a window that goes by itself.
package art.library.gui.flat;

import java.awt.Color;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

public class FlatToast {

	public static void showToast(Window window, String text, byte type) {
		showToast(window, text, type, false);
	}

	/**
	 * Type 0 is information, 2 an error; a long toast stays twice as long. Callable from any thread.
	 */
	public static void showToast(Window window, String text, byte type, boolean longer) {
		SwingUtilities.invokeLater(() -> {
			JWindow toast = new JWindow(window);
			JLabel label = new JLabel(text);
			label.setOpaque(true);
			label.setBackground((type == 2) ? new Color(255, 200, 200) : new Color(220, 240, 255));
			label.setBorder(BorderFactory.createEmptyBorder(10, 20, 10, 20));
			toast.add(label);
			toast.pack();
			toast.setLocationRelativeTo(window);
			toast.setVisible(true);
			Timer timer = new Timer(longer ? 6000 : 3000, e -> toast.dispose());
			timer.setRepeats(false);
			timer.start();
		});
	}
}
