// Stand-in for the maker's library (art.library): a menu.
package art.library.gui.flat;

import javax.swing.JMenu;

public class FlatMenu extends JMenu {
}
