/*
 * Builds the main frame, a split pane with a device list and a Macro toggle on the left and a tab
 * per map name on the right. Each tab draws an SVG with a runtime class looked up by the same
 * name. A right-click on selected devices in the list, or on a device's element in a map, opens a
 * commands popup from the shared commands model, and picks go into the macro while the toggle is
 * on. A one-second Swing timer asks every map runtime for status and then repaints. The layout is
 * read from a file in the user's home after the window is shown and is written back when the
 * window closes.
 */
package art.client.GUI.components.window.map;

import art.client.models.Shared;
import art.client.utils.interfaces.workspaces.IWorkspaceComponent;
import art.client.utils.interfaces.workspaces.flatComponents.WorkspaceComFactory;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatPopupMenu;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatWindow;
import art.library.interop.serialization.Serialization;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceGraphicsRuntime;
import art.library.model.devices.DeviceMacro;
import art.library.model.transactions.client.WorkspaceState;
import art.library.utils.resources.Resources;

import com.kitfox.svg.SVGDiagram;
import com.kitfox.svg.SVGException;
import com.kitfox.svg.SVGUniverse;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.geom.Point2D;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * The main window: the devices on the left, a tab per map on the right. Its layout is saved in the
 * user's home on close and restored at start.
 */
public class MapWindow extends FlatWindow implements IWorkspaceComponent {

	/**
	 * When this file is absent, loadWorkspace does nothing and the window keeps its default size
	 * of 1200 by 800.
	 */
	private static final File WORKSPACE = new File(System.getProperty("user.home"), ".art.client.workspace.json");

	/**
	 * The same macro object is passed to every popup while the toggle is on, so its recorded
	 * commands carry over from one popup to the next.
	 */
	private final DeviceMacro macro = new DeviceMacro();
	private final JToggleButton macroButton = new JToggleButton("Macro");
	/**
	 * Made by the workspace factory with an identifier, so it takes part in gathering and
	 * restoring states, and its states are saved after the window's own.
	 */
	private final FlatSplitPane content = WorkspaceComFactory.getWorkspaceFlatSplitPane("MapWindow.content");
	private final List<MapView> views = new ArrayList<>();

	public MapWindow(String... maps) throws Exception {
		setTitle("art.client");
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		// Only identifiers are listed, in the order of the loaded devices, and the right-click
		// handler turns each selected identifier back into a Device through getDevice.
		JList<String> list = new JList<>(Shared.model.modelDevices.getDevicesListRead().stream().map(Device::getIdentifier).toArray(String[]::new));
		list.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				if (SwingUtilities.isRightMouseButton(e)) {
					showCommands(list.getSelectedValuesList().stream().map(Shared.model.modelDevices::getDevice).toList(), list, e);
				}
			}
		});
		FlatPanel devices = new FlatPanel();
		devices.setLayout(new BorderLayout());
		devices.add(new JScrollPane(list));
		devices.add(macroButton, BorderLayout.SOUTH);
		FlatTabbedPane tabs = WorkspaceComFactory.getWorkspaceFlatTabbedPane("MapWindow.maps");
		for (String map : maps) {
			// Each map's panel is named MapWindow.map.<name>, so the map names given must differ,
			// because a repeated identifier raises an Error when states are gathered.
			FlatPanel panel = WorkspaceComFactory.getWorkspaceFlatPanel("MapWindow.map." + map);
			panel.setLayout(new BorderLayout());
			// Throws when the SVG or the runtime class for this name cannot be loaded, which
			// aborts the whole constructor.
			MapView view = new MapView(map);
			views.add(view);
			panel.add(view);
			tabs.addTab(map, panel);
		}
		content.setLeftComponent(devices);
		content.setRightComponent(tabs);
		add(content);
		// JFrame calls windowClosing listeners before it applies EXIT_ON_CLOSE, so the layout is
		// written before the process ends.
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				saveWorkspace();
			}
		});
		setSize(1200, 800);
		setVisible(true);
		// Loaded only after setVisible, so the saved bounds replace the default size on a window
		// that is already shown.
		loadWorkspace();
		// The Swing timer fires on the event thread, so each runtime refreshes its elements from
		// the device statuses before the repaint reads them.
		Timer timer = new Timer(1000, e -> {
			views.forEach(view -> view.runtime.status());
			repaint();
		});
		// A zero initial delay makes the first refresh run at once rather than one second later.
		timer.setInitialDelay(0);
		timer.start();
	}

	@Override
	public String getWorkspaceComponentIdentifier() {
		return "MapWindow";
	}

	/**
	 * The commands popup for the devices; with the Macro toggle on, picks go to the macro.
	 */
	private void showCommands(List<Device> devices, Component invoker, MouseEvent e) {
		// An empty popup, when nothing applies to the selection, is never shown.
		FlatPopupMenu popup = new FlatPopupMenu();
		// A mutable copy is passed because the commands model removes duplicate devices from the
		// list it gets, and List.of from a map pick cannot be changed; a null macro makes picks
		// send right away.
		Shared.model.modelCommands.addDropdownCommands(popup, new ArrayList<>(devices), this, macroButton.isSelected() ? macro : null);
		if (popup.getComponentCount() > 0) {
			popup.show(invoker, e.getX(), e.getY());
		}
	}

	private void saveWorkspace() {
		// The window's states come first and the split pane's after them, and the split pane's
		// states include the components inside it; loadWorkspace reads them back in the same
		// order.
		List<WorkspaceState> states = new ArrayList<>(getWorkspaceStates());
		states.addAll(((IWorkspaceComponent) content).getWorkspaceStates());
		try {
			// A failed write is only printed, so closing still exits.
			Files.writeString(WORKSPACE.toPath(), Serialization.serialize(states));
		} catch (Exception x) {
			x.printStackTrace();
		}
	}

	private void loadWorkspace() {
		// With no saved file, as on a first start, the layout stays as built.
		if (WORKSPACE.isFile()) {
			try (InputStream stream = new FileInputStream(WORKSPACE)) {
				// The window and the content both receive the full list of states.
				List<WorkspaceState> states = Arrays.asList(Serialization.deserialize(WorkspaceState[].class, stream));
				loadWorkspaceStates(states);
				((IWorkspaceComponent) content).loadWorkspaceStates(states);
			} catch (Exception x) {
				// A file that cannot be read or parsed is printed, and the layout stays as built.
				x.printStackTrace();
			}
		}
	}

	/**
	 * Draws maps/<map>.svg scaled to fit, painted by art.client.maps.<map>.
	 */
	private class MapView extends JComponent {

		/**
		 * The diagram is shared with the runtime, which changes its elements on status and draws
		 * over it on paint.
		 */
		private final SVGDiagram diagram;
		private final DeviceGraphicsRuntime runtime;

		MapView(String map) throws Exception {
			SVGUniverse universe = new SVGUniverse();
			// Loaded from the classpath at maps/<name>.svg into a fresh universe and registered
			// there under the map's name.
			diagram = universe.getDiagram(universe.loadSVG(Resources.getResourceStream("maps/" + map + ".svg"), map));
			diagram.setIgnoringClipHeuristic(true);
			// The map name must also be a class in art.client.maps that is a DeviceGraphicsRuntime
			// and has a public constructor taking the diagram.
			runtime = (DeviceGraphicsRuntime) Class.forName("art.client.maps." + map).getConstructor(SVGDiagram.class).newInstance(diagram);
			addMouseListener(new MouseAdapter() {
				@Override
				public void mousePressed(MouseEvent e) {
					if (SwingUtilities.isRightMouseButton(e)) {
						try {
							// Mouse coordinates are divided by the drawing scale to get diagram
							// units, so at scale 2 a click at (300, 100) picks at (150, 50); the
							// first picked element with art.device names the device, and a click
							// on no device, or a pick error, does nothing.
							diagram.pick(new Point2D.Double(e.getX() / scale(), e.getY() / scale()), null).stream()
									.flatMap(List::stream)
									.map(element -> runtime.getAttribute(element, "art.device"))
									.filter(Objects::nonNull)
									.findFirst()
									.ifPresent(identifier -> showCommands(List.of(Shared.model.modelDevices.getDevice(identifier)), MapView.this, e));
						} catch (SVGException x) {
						}
					}
				}
			});
		}

		private double scale() {
			// The smaller ratio fits the whole diagram and keeps its aspect, so a 400 by 200
			// diagram in a 1200 by 800 view gets min(3, 4) = 3.
			return Math.min(getWidth() / diagram.getWidth(), getHeight() / diagram.getHeight());
		}

		@Override
		protected void paintComponent(Graphics g) {
			// Drawing on a copy keeps the scale and the hint off the caller's graphics, and the
			// copy is disposed at the end.
			Graphics2D g2 = (Graphics2D) g.create();
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g2.scale(scale(), scale());
			try {
				// The diagram is drawn first, ignoring SVG errors, and the runtime then paints
				// over it in the same scaled space.
				diagram.render(g2);
			} catch (SVGException x) {
			}
			runtime.paint(g2);
			g2.dispose();
		}
	}
}
