// Stand-in for the maker's library (art.library): a menu item.
package art.library.gui.flat;

import javax.swing.JMenuItem;

public class FlatMenuItem extends JMenuItem {
}
