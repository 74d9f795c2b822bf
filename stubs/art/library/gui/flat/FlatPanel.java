// Stand-in for the maker's library (art.library): a panel.
package art.library.gui.flat;

import javax.swing.JPanel;

public class FlatPanel extends JPanel {
}
