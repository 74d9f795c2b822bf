package art.client.utils.interfaces.workspaces.flatComponents;

import art.client.utils.interfaces.workspaces.IWorkspaceComponent;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTabbedPane;

import java.util.Objects;

public class WorkspaceComFactory {

	/**
	 * Creates a new Flat Panel that implements the Workspace Components interface.
	 *
	 * @param identifier The unique identifier for the Workspace
	 */
	public static FlatPanel getWorkspaceFlatPanel(String identifier) {
		// A null identifier fails here, when the component is created, instead of later when
		// states are saved or matched.
		Objects.requireNonNull(identifier);
		return new WsFlatPanel() {

			@Override
			public String getWorkspaceComponentIdentifier() {
				// Returns the captured identifier on every call, so save and load match the same
				// component.
				return identifier;
			}

		};
	}

	/**
	 * Creates a new Split Pane that implements the Workspace Components interface.
	 *
	 * @param identifier The unique identifier for the Workspace
	 */
	public static FlatSplitPane getWorkspaceFlatSplitPane(String identifier) {
		Objects.requireNonNull(identifier);
		return new WsSplitPane() {

			@Override
			public String getWorkspaceComponentIdentifier() {
				return identifier;
			}

		};
	}

	/**
	 * Creates a new Tabbed Panes that implements the Workspace Components interface.
	 *
	 * @param identifier The unique identifier for the Workspace
	 */
	public static FlatTabbedPane getWorkspaceFlatTabbedPane(String identifier) {
		Objects.requireNonNull(identifier);
		return new WsTabbedPane() {

			@Override
			public String getWorkspaceComponentIdentifier() {
				return identifier;
			}

		};
	}

	// by default: all components implemented like abstract
	private static abstract class WsFlatPanel extends FlatPanel implements IWorkspaceComponent {
		/**
		 * The class is private and abstract, so instances only come from the factory methods,
		 * which supply the identifier.
		 */
		public WsFlatPanel() {
		}
	}

	private static abstract class WsSplitPane extends FlatSplitPane implements IWorkspaceComponent {
		public WsSplitPane() {
		}
	}

	private static abstract class WsTabbedPane extends FlatTabbedPane implements IWorkspaceComponent {
		public WsTabbedPane() {
		}
	}

}
