// Stand-in for the maker's library (art.library): modal dialogs.
package art.library.gui.flat;

import java.awt.Component;

import javax.swing.JOptionPane;

public class FlatDialog {

	/**
	 * Asks the question; 0 when accepted. Type 2 is an error, any other a question.
	 */
	public static int showDialog(Component parent, String title, String message, boolean cancel, byte type) {
		return JOptionPane.showConfirmDialog(parent, message, title, cancel ? JOptionPane.OK_CANCEL_OPTION : JOptionPane.DEFAULT_OPTION,
				(type == 2) ? JOptionPane.ERROR_MESSAGE : JOptionPane.QUESTION_MESSAGE);
	}
}
