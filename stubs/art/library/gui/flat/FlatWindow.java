// Stand-in for the maker's library (art.library): a window.
package art.library.gui.flat;

import javax.swing.JFrame;

public class FlatWindow extends JFrame {
}
