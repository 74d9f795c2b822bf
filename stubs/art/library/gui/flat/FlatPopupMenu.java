// Stand-in for the maker's library (art.library): a popup menu.
package art.library.gui.flat;

import javax.swing.JPopupMenu;

public class FlatPopupMenu extends JPopupMenu {
}
