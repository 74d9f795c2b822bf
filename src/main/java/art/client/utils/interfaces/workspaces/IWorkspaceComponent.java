package art.client.utils.interfaces.workspaces;

import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatWindow;
import art.library.model.transactions.client.WorkspaceState;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.JComponent;

/**
 * Every component that can be saved and loaded in the workspace should implement IWorkspaceComponent, it has the automatic configuration for standard
 * objects like HEIGHT, WIDTH, ENABLED or AbstractButton elements like SELECTED BUTTONS.
 *
 */
public interface IWorkspaceComponent {

	/**
	 * The unique identifier that identifies the component at the workspace.
	 */
	public abstract String getWorkspaceComponentIdentifier();

	/**
	 * A entire list of workspace states that represents this component states, childs states, grandsons and childs of the childs states.
	 */
	public default List<WorkspaceState> getWorkspaceStates() {
		// Fills a new list in pre-order: this component first, then each workspace child and that
		// child's own descendants.
		var lStates = this.getWorkspaceStates(new ArrayList<>());
		// Revisamos que en todos los componentes de la lista no aparezcan identificadores repetidos
		var distinctIdentifiers = lStates.stream()
			.map(st -> st.getStringValueOpt(Parameters.IDENTIFIER.name()))
			.filter(Optional::isPresent)
			.distinct()
			.count();
		// Empty optionals are dropped before counting, so a state without an identifier also makes
		// the sizes differ. Equal identifiers would make loading ambiguous, since
		// loadWorkspaceStates applies any one matching state.
		if (lStates.size() != distinctIdentifiers) {
			// An Error is not caught by ordinary catch (Exception) blocks.
			throw new Error("Found repeated identifiers at IWorkspaceComponent [%1]".replace("%1", this.getClass().getName()));
		}
		return lStates;
	}

	/**
	 * Appends to the given list and returns it. Recursion only passes through children that
	 * implement this interface, so anything below any other child is never collected.
	 */
	public default List<WorkspaceState> getWorkspaceStates(List<WorkspaceState> listStates) {
		// The parent's state always comes before its children's.
		listStates.add(getCurrentWorkspaceStateWithParameters());
		if (this instanceof JComponent) {
			var com = (JComponent) this;
			Stream.of(com.getComponents())
				.filter(childCom -> childCom instanceof IWorkspaceComponent)
				.map(IWorkspaceComponent.class::cast)
				.forEach(childCom -> childCom.getWorkspaceStates(listStates));
		}
		return listStates;
	}

	/**
	 * Returns the configuration to save when the configuration is saved.
	 */
	public default WorkspaceState getCurrentWorkspaceStateWithParameters() {
		var state = new WorkspaceState();
		state.saveValue(Parameters.IDENTIFIER.name(), this.getWorkspaceComponentIdentifier());
		/* START STANDARD COMPONENTS */
		// Si es un componente de Swing
		if (this instanceof Component) {
			var com = (Component) this;
			// The class name is a marker key. loadWorkspaceState checks for it before casting, so
			// the key written here must match the check there.
			state.saveValue(Component.class.getName(), true);
			state.saveValue(Parameters.HEIGHT.name(), com.getHeight());
			state.saveValue(Parameters.WIDTH.name(), com.getWidth());
			state.saveValue(Parameters.VISIBLE.name(), com.isVisible());
			state.saveValue(Parameters.ENABLED.name(), com.isEnabled());
		}
		/* END STANDARD COMPONENTS */
		/* START SPECIAL COMPONENTS  */
		if (this instanceof FlatSplitPane) {
			var com = (FlatSplitPane) this;
			// At most one special branch runs per component. loadWorkspaceState tests the markers
			// in the same order.
			state.saveValue(FlatSplitPane.class.getName(), true);
			state.saveValue(Parameters.PROPORTIONAL_LOCATION.name(), com.getProportionalLocation());
			// Si es un TabbedPane
		} else if (this instanceof FlatTabbedPane) {
			var com = (FlatTabbedPane) this;
			state.saveValue(FlatTabbedPane.class.getName(), true);
			state.saveValue(Parameters.SELECTED_INDEX.name(), com.getSelectedIndex());
			// Si es un Frame Flat
		} else if (this instanceof FlatWindow) {
			var com = (FlatWindow) this;
			state.saveValue(FlatWindow.class.getName(), true);
			state.saveValue(Parameters.X.name(), com.getLocation().x);
			state.saveValue(Parameters.Y.name(), com.getLocation().y);
			// Si es un boton abstracto (radiobutton o menuitemcheck)
		} else if (this instanceof AbstractButton) {
			var com = (AbstractButton) this;
			state.saveValue(AbstractButton.class.getName(), true);
			state.saveValue(Parameters.SELECTED.name(), com.isSelected());
		}
		/* END SPECIAL COMPONENTS */
		return this.getCurrentWorkspaceCustomState(state);
	}

	/**
	 * Allows to save custom values by adding new values to the state.
	 *
	 * @param state
	 */
	public default WorkspaceState getCurrentWorkspaceCustomState(WorkspaceState state) {
		// Called after the standard values are saved, so an override can add keys or overwrite
		// them. It must return the state to keep.
		return state;
	}

	/**
	 * Load all states from the list to the submodules of this component identifiable by the name, uses recursion to filter the elements.
	 *
	 * @param lstates
	 */
	public default void loadWorkspaceStates(List<WorkspaceState> lstates) {
		// Any one state with this identifier is applied. States whose identifier matches no
		// component are ignored.
		lstates.stream() // We recover the correct state for this component
			.filter(st -> st.getStringValueOpt(Parameters.IDENTIFIER.name()).isPresent() //
			&& st.getStringValueOpt(Parameters.IDENTIFIER.name()).get().equals(this.getWorkspaceComponentIdentifier()))
			.findAny()
			.ifPresent(this::loadWorkspaceState);
		// This component is restored before its children. Only children that implement this
		// interface are visited.
		if (this instanceof JComponent) {
			var com = (JComponent) this;
			Stream.of(com.getComponents()) // For all childs try to load states
				.filter(childCom -> childCom instanceof IWorkspaceComponent)
				.map(IWorkspaceComponent.class::cast)
				.forEach(childCom -> childCom.loadWorkspaceStates(lstates));
		}
	}

	/**
	 * Allows to load custom values from a state of the elements.
	 *
	 * @param state
	 */
	public default void loadWorkspaceCustomState(WorkspaceState state) {
		// Nothing
	}

	/**
	 * Modifies the actual states of the components (size, selection, location, etc...) based on the configuration, containask of "Component" values if
	 * the element is a instance of "Component", of "splitpane" if the element is a instance of SplitPane.
	 *
	 * @param state
	 */
	public default void loadWorkspaceState(WorkspaceState state) {
		// If state corresponds to a object of Component <=> This string representation of the class Component is present in the state
		if (state.existsKey(Component.class.getName())) {
			// The marker is only saved for Component instances, so this cast holds for a state
			// saved by the same kind of component.
			var com = (Component) this;
			state.getBooleanValueOpt(Parameters.ENABLED.name()).ifPresent(com::setEnabled);
			state.getBooleanValueOpt(Parameters.VISIBLE.name()).ifPresent(com::setVisible);
			// The size is applied only when both width and height were saved.
			if (state.getIntegerValueOpt(Parameters.HEIGHT.name()).isPresent()
				&& state.getIntegerValueOpt(Parameters.WIDTH.name()).isPresent()) {
				com.setSize(new Dimension(//
					state.getIntegerValueOpt(Parameters.WIDTH.name()).get(), //
					state.getIntegerValueOpt(Parameters.HEIGHT.name()).get()));
			}
		}
		if (state.existsKey(FlatSplitPane.class.getName())) {
			var com = (FlatSplitPane) this;
			// The value was saved from getProportionalLocation, so it is a proportion, not a pixel
			// position.
			state.getDoubleValueOpt(Parameters.PROPORTIONAL_LOCATION.name()).ifPresent(com::setDividerLocation);
		} else if (state.existsKey(FlatTabbedPane.class.getName())) {
			var com = (FlatTabbedPane) this;
			state.getIntegerValueOpt(Parameters.SELECTED_INDEX.name()).ifPresent(com::setSelectedIndex);
		} else if (state.existsKey(FlatWindow.class.getName())) {
			var com = (FlatWindow) this;
			if (state.getIntegerValueOpt(Parameters.X.name()).isPresent()
				&& state.getIntegerValueOpt(Parameters.Y.name()).isPresent()) {
				com.setLocation(state.getIntegerValueOpt(Parameters.X.name()).get(), state.getIntegerValueOpt(Parameters.Y.name()).get());
			}
		} else if (state.existsKey(AbstractButton.class.getName())) {
			var com = (AbstractButton) this;
			state.getBooleanValueOpt(Parameters.SELECTED.name()).ifPresent(com::setSelected);
		}
		// Runs after the standard values, so custom loading can override them.
		this.loadWorkspaceCustomState(state);
	}

	/**
	 * The constant names are the keys in saved states. After a rename, values saved under the old
	 * name are no longer found.
	 */
	public static enum Parameters {
		IDENTIFIER, HEIGHT, WIDTH, VISIBLE, ENABLED, SELECTED, PROPORTIONAL_LOCATION, SELECTED_INDEX, X, Y;
	}
}
