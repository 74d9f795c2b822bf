// Stand-in for the maker's library (art.library): a tabbed pane.
package art.library.gui.flat;

import javax.swing.JTabbedPane;

public class FlatTabbedPane extends JTabbedPane {
}
