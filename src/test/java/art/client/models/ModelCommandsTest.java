/*
 * Tests how the shared commands model fills a popup for a selection of devices and what a pick
 * then does. The helpers build the popup with addDropdownCommands, read its top menu texts, click
 * a path of menu texts and collect the visible toasts owned by the test window. Without a macro, a
 * pick changes the loaded device statuses and shows one toast per device. With a macro, it records
 * one command per device and shows one toast giving the count.
 */
package art.client.models;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;

import art.library.gui.flat.FlatPopupMenu;
import art.library.gui.flat.FlatWindow;
import art.library.model.devices.DeviceMacro;
import art.library.model.devices.vms.pvv.PvvCommands;
import art.library.model.devices.vms.pvv.PvvStatus;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ModelCommandsTest {

	/**
	 * Owner of the toasts, and toasts() reads only the windows it owns.
	 */
	private final FlatWindow window = new FlatWindow();

	@BeforeEach
	void loadDevices() throws Exception {
		Shared.model = new Model();
		Shared.model.modelDevices.load("stubs/devices.json");
	}

	static List<Object> devices(String... identifiers) {
		// A mutable list, because the model may remove duplicates from it; an unknown identifier
		// would give a null entry.
		return Stream.of(identifiers).map(Shared.model.modelDevices::getDevice).collect(Collectors.toCollection(ArrayList::new));
	}

	static FlatPopupMenu popup(List<Object> devices, FlatWindow window, DeviceMacro macro) {
		FlatPopupMenu popup = new FlatPopupMenu();
		Shared.model.modelCommands.addDropdownCommands(popup, devices, window, macro);
		return popup;
	}

	/** The names of the popup's top menus. */
	static List<String> menus(FlatPopupMenu popup) {
		return Stream.of(popup.getComponents()).filter(JMenu.class::isInstance).map(c -> ((JMenu) c).getText()).collect(Collectors.toList());
	}

	/** Clicks the item at the end of a path of menu texts. */
	static void click(FlatPopupMenu popup, String... path) {
		Component[] items = popup.getComponents();
		for (String text : path) {
			// Each step searches only the current level, first the popup's items and then the
			// components of the last menu opened; get() fails the test when a text is missing.
			JMenuItem item = (JMenuItem) Stream.of(items).filter(c -> c instanceof JMenuItem && text.equals(((JMenuItem) c).getText())).findFirst().get();
			if (item instanceof JMenu) {
				items = ((JMenu) item).getMenuComponents();
			} else {
				item.doClick();
			}
		}
	}

	List<String> toasts() throws Exception {
		// The empty invokeAndWait waits for events already queued, so toasts posted earlier with
		// invokeLater are shown; it must not be called on the event thread.
		SwingUtilities.invokeAndWait(() -> {});
		// Only visible toasts count, and each is disposed by its own timer after 3 or 6 seconds.
		return Stream.of(window.getOwnedWindows()).filter(w -> w instanceof JWindow && w.isVisible())
				.map(w -> ((JLabel) ((JWindow) w).getContentPane().getComponent(0)).getText()).collect(Collectors.toList());
	}

	static PvvStatus pvv(String id) {
		return (PvvStatus) Shared.model.modelDevices.getDevice(id).getDeviceStatus();
	}

	@Test
	void pickSendsToEverySelectedDevice() throws Exception {
		// Set to 0 first, so the later check shows that the pick set it back to 1.
		pvv("PVV-1").state = 0;
		click(popup(devices("PVV-1", "PVV-2"), window, null), "Speed", "60");
		// The result arrives later, so this polls up to 50 times at 100 ms, about 5 seconds, until
		// both speeds are 60 and two toasts are shown.
		for (int i = 0; i < 50 && !(pvv("PVV-1").speed == 60 && pvv("PVV-2").speed == 60 && toasts().size() == 2); i++) {
			Thread.sleep(100);
		}
		assertEquals(60, pvv("PVV-1").speed);
		assertEquals(60, pvv("PVV-2").speed);
		// "state" is an additional property of the value.
		assertEquals(1, pvv("PVV-1").state);
		assertEquals(List.of("Actions sent successfully. ", "Actions sent successfully. "), toasts());
	}

	@Test
	void pickWithMacroRecordsOneCommandPerDevice() throws Exception {
		DeviceMacro macro = new DeviceMacro();
		// The earlier command for PVV-1 is replaced, not added to, so the macro ends with two
		// commands and PVV-1's recorded speed is 100.
		PvvCommands earlier = new PvvCommands();
		earlier.deviceIdentifier = "PVV-1";
		earlier.speed = 10;
		macro.setDeviceCommand(earlier);
		// "Over 100" is a value with its own buttons, so it opens a submenu whose "100" item is
		// the pick.
		click(popup(devices("PVV-1", "PVV-2"), window, macro), "Speed", "Over 100", "100");
		PvvCommands first = (PvvCommands) macro.getDeviceCommand("PVV-1");
		PvvCommands second = (PvvCommands) macro.getDeviceCommand("PVV-2");
		assertEquals(2, macro.commands.size());
		// Each device gets its own command object carrying its own identifier.
		assertNotSame(first, second);
		assertEquals("PVV-2", second.deviceIdentifier);
		assertEquals(100, first.speed);
		assertEquals(100, second.speed);
		// Recording does not send, so PVV-1 keeps the speed from the loaded file.
		assertEquals(80, pvv("PVV-1").speed);
		assertEquals(List.of("2 commands have been saved successfully. "), toasts());
	}

	@Test
	void popupHoldsTheGroupsOfTheSelectionsType() {
		assertEquals(List.of("Speed", "Switch off"), menus(popup(devices("PVV-1"), window, null)));
		assertEquals(List.of("Speed", "Switch off", "Mode"), menus(popup(devices("PVV-2"), window, null)));
		assertEquals(List.of("Signal", "Bus lane"), menus(popup(devices("ASF-1"), window, null)));
		assertEquals(List.of("Signal"), menus(popup(devices("ASF-2"), window, null)));
		// Mixed types, an entry that is not a device, a VMS device and an empty selection each
		// give no menus.
		assertEquals(List.of(), menus(popup(devices("PVV-1", "ASF-1"), window, null)));
		assertEquals(List.of(), menus(popup(new ArrayList<>(Arrays.asList(Shared.model.modelDevices.getDevice("PVV-1"), "PVV-1")), window, null)));
		assertEquals(List.of(), menus(popup(devices("VMS-1"), window, null)));
		assertEquals(List.of(), menus(popup(new ArrayList<>(), window, null)));
	}

	@Test
	void duplicatedDeviceIsCommandedOnce() throws Exception {
		DeviceMacro macro = new DeviceMacro();
		// The same device is given twice; the model removes the duplicate from this list in place,
		// and the macro counts one command.
		List<Object> selection = devices("PVV-1", "PVV-1");
		click(popup(selection, window, macro), "Speed", "80");
		assertEquals(1, selection.size());
		assertEquals(List.of("1 commands have been saved successfully. "), toasts());
	}
}
