// Stand-in for the maker's library (art.library): a split pane, left and right.
package art.library.gui.flat;

import javax.swing.JSplitPane;

public class FlatSplitPane extends JSplitPane {

	/**
	 * The divider's location as the fraction that setDividerLocation(double) restores.
	 */
	public double getProportionalLocation() {
		return getDividerLocation() / (double) (getWidth() - getDividerSize());
	}
}
