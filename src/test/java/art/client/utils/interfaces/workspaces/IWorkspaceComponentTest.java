/*
 * Tests saving and restoring a layout through workspace states. A window, a split pane, tabs and a
 * toggle report their states, which are written to JSON and read back into a fresh copy of the
 * same layout. Other tests check that a window that was never shown still reports its bounds and
 * that a child repeating its parent's identifier raises an Error when states are gathered. They
 * also check that gathering does not look inside children that are not workspace components, and
 * that the factory rejects a null identifier.
 */
package art.client.utils.interfaces.workspaces;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import art.client.utils.interfaces.workspaces.flatComponents.WorkspaceComFactory;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatWindow;
import art.library.interop.serialization.Serialization;
import art.library.model.transactions.client.WorkspaceState;

import java.awt.Rectangle;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JToggleButton;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class IWorkspaceComponentTest {

	/**
	 * Window and Toggle implement the interface directly with fixed identifiers, while the other
	 * components come from the factory.
	 */
	static class Window extends FlatWindow implements IWorkspaceComponent {
		public String getWorkspaceComponentIdentifier() {
			return "window";
		}
	}

	static class Toggle extends JToggleButton implements IWorkspaceComponent {
		public String getWorkspaceComponentIdentifier() {
			return "toggle";
		}
	}
	/** A window with a split pane, its tabs on the right, a toggle in the first tab. */
	static class Layout {
		final Window window = new Window();
		final FlatSplitPane split = WorkspaceComFactory.getWorkspaceFlatSplitPane("split");
		final FlatTabbedPane tabs = WorkspaceComFactory.getWorkspaceFlatTabbedPane("tabs");
		final Toggle toggle = new Toggle();

		Layout() {
			FlatPanel panel = WorkspaceComFactory.getWorkspaceFlatPanel("panel");
			panel.add(toggle);
			tabs.addTab("one", panel);
			tabs.addTab("two", WorkspaceComFactory.getWorkspaceFlatPanel("two"));
			split.setLeftComponent(new JPanel());
			split.setRightComponent(tabs);
			window.add(split);
			// These default bounds are what the restore must overwrite.
			window.setBounds(10, 20, 300, 200);
		}
	}

	@Test
	void savedLayoutIsRestoredThroughTheJsonFile(@TempDir Path directory) throws Exception {
		// Never shown, so that no window system moves the windows during the test.
		Layout saved = new Layout();
		// Each value differs from the Layout defaults, so every restored value shows a change.
		saved.window.setBounds(100, 80, 640, 480);
		// The split is never laid out, so it is sized by hand; setDividerLocation(0.3) then sets
		// the location to 0.3 × (640 − divider size).
		saved.split.setSize(640, 480);
		saved.split.setDividerLocation(0.3);
		saved.tabs.setSelectedIndex(1);
		saved.toggle.setSelected(true);
		List<WorkspaceState> states = new ArrayList<>(saved.window.getWorkspaceStates());
		// The order matches MapWindow.saveWorkspace, window first and then the split pane, whose
		// states cover the tabs, the panel and the toggle inside it.
		states.addAll(((IWorkspaceComponent) saved.split).getWorkspaceStates());
		Path file = directory.resolve("workspace.json");
		Files.writeString(file, Serialization.serialize(states));
		// Disposed before the restore, so only the file connects the two layouts.
		saved.window.dispose();

		Layout restored = new Layout();
		try (InputStream stream = new FileInputStream(file.toFile())) {
			List<WorkspaceState> loaded = Arrays.asList(Serialization.deserialize(WorkspaceState[].class, stream));
			// As at the program's start: the window first, then its content.
			restored.window.loadWorkspaceStates(loaded);
			((IWorkspaceComponent) restored.split).loadWorkspaceStates(loaded);
		}
		assertEquals(new Rectangle(100, 80, 640, 480), restored.window.getBounds());
		// Checked within 0.01 because the divider location is stored in whole pixels.
		assertEquals(0.3, restored.split.getProportionalLocation(), 0.01);
		assertEquals(1, restored.tabs.getSelectedIndex());
		assertTrue(restored.toggle.isSelected());
		restored.window.dispose();
	}

	@Test
	void aWindowNotShownSavesItsPlace() {
		Layout hidden = new Layout();
		// The first state belongs to the window and holds the setBounds values even though the
		// window was never shown.
		WorkspaceState state = hidden.window.getWorkspaceStates().get(0);
		assertEquals(10, state.getIntegerValueOpt("X").get());
		assertEquals(20, state.getIntegerValueOpt("Y").get());
	}

	@Test
	void repeatedIdentifiersRaiseTheError() {
		FlatPanel panel = WorkspaceComFactory.getWorkspaceFlatPanel("same");
		// The child uses the same identifier as its parent.
		panel.add(WorkspaceComFactory.getWorkspaceFlatPanel("same"));
		// The clash is raised when states are gathered, not when the child is added.
		assertThrows(Error.class, () -> ((IWorkspaceComponent) panel).getWorkspaceStates());
	}

	@Test
	void childrenThatAreNotWorkspaceComponentsAreSkipped() {
		FlatPanel panel = WorkspaceComFactory.getWorkspaceFlatPanel("outer");
		JPanel plain = new JPanel();
		// Placed inside a plain JPanel, so gathering never reaches it.
		plain.add(WorkspaceComFactory.getWorkspaceFlatPanel("inner"));
		panel.add(plain);
		panel.add(WorkspaceComFactory.getWorkspaceFlatPanel("child"));
		List<WorkspaceState> states = ((IWorkspaceComponent) panel).getWorkspaceStates();
		// Only outer and child appear, in that order.
		assertEquals(List.of("outer", "child"), states.stream().map(s -> s.getStringValueOpt("IDENTIFIER").get()).toList());
	}

	@Test
	void factoryRefusesAMissingIdentifier() {
		// A null identifier fails at creation with a NullPointerException.
		assertThrows(NullPointerException.class, () -> WorkspaceComFactory.getWorkspaceFlatSplitPane(null));
	}
}
