/*
 * Tests the map runtimes BUSVAO and VigicatCUC against the devices loaded from stubs/devices.json.
 * Each test loads an SVG from the test resources, builds a runtime on it, calls status() and reads
 * back the style or text the runtime set on device parts. The helpers find a part as the art.id
 * child of the element whose art.device names the device. Some tests change the loaded status
 * objects in place and call status() again. Others paint BUSVAO into an image and count coloured
 * pixels in regions, or step a message store through its rotation.
 */
package art.client.maps;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import art.client.models.Model;
import art.client.models.Shared;
import art.library.model.devices.DeviceGraphicsRuntime;
import art.library.model.devices.vms.asf.AsfStatus;
import art.library.model.devices.vms.general.VmsGeneralStatus;
import art.library.model.devices.vms.general.status.VmsGeneralStatusMessage;
import art.library.model.devices.vms.pvv.PvvStatus;
import art.library.vmsboard.BoardDocument;

import com.kitfox.svg.SVGDiagram;
import com.kitfox.svg.SVGElement;
import com.kitfox.svg.SVGUniverse;
import com.kitfox.svg.Text;
import com.kitfox.svg.xml.StyleAttribute;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.List;
import java.util.function.IntPredicate;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class MapsTest {

	@BeforeEach
	void loadDevices() throws Exception {
		// A fresh model for each test, so status fields changed by one test do not carry into the
		// next, since the runtimes read devices through Shared.model.
		Shared.model = new Model();
		Shared.model.modelDevices.load("stubs/devices.json");
	}

	static SVGDiagram diagram(String map) throws Exception {
		SVGUniverse universe = new SVGUniverse();
		// The leading slash reads from the classpath root, the same maps/ path the window uses.
		return universe.getDiagram(universe.loadSVG(MapsTest.class.getResourceAsStream("/maps/" + map + ".svg"), map));
	}

	/** The part art.id of the device's element. */
	static SVGElement part(DeviceGraphicsRuntime map, String device, String part) {
		// get() throws when no element names the device, which fails the test at the lookup.
		SVGElement element = map.getElementsContainingField("art.device").stream()
				.filter(e -> device.equals(map.getAttribute(e, "art.device"))).findFirst().get();
		return map.getChildContainingField(element, "art.id", part);
	}

	/** The value the renderer uses for an attribute of a part. */
	static String style(DeviceGraphicsRuntime map, String device, String part, String name) throws Exception {
		StyleAttribute attribute = new StyleAttribute(name);
		// getStyle writes the value in effect for the part into the attribute, which is then read
		// as a string.
		part(map, device, part).getStyle(attribute);
		return attribute.getStringValue();
	}

	static String text(DeviceGraphicsRuntime map, String device, String part) {
		// The text content is a list, so its toString is bracketed, and "[80]" is one item whose
		// text is 80.
		return ((Text) part(map, device, part)).getContent().toString();
	}

	static PvvStatus pvv(String id) {
		return (PvvStatus) Shared.model.modelDevices.getDevice(id).getDeviceStatus();
	}

	@Test
	void busvaoStatusPaintsEveryDevice() throws Exception {
		BUSVAO map = new BUSVAO(diagram("BUSVAO"));
		map.status();
		assertEquals("#00FF00", style(map, "PVV-1", "Background", "fill"));
		assertEquals("inline", style(map, "PVV-1", "Text1", "display"));
		assertEquals("[80]", text(map, "PVV-1", "Text1"));
		assertEquals("none", style(map, "PVV-1", "Text2", "display"));
		assertEquals("[120]", text(map, "PVV-2", "Text2"));
		assertEquals("3", style(map, "PVV-2", "Alarm", "stroke-width"));
		// The circuits are checked in the order getElementsContainingField returns them, so both
		// checks depend on that order.
		List<SVGElement> circuits = map.getElementsContainingField("art.lightstuds.circuit");
		assertEquals("#00FF00", map.getAttribute(circuits.get(0), "fill"));
		assertEquals("#EAEAEA", map.getAttribute(circuits.get(1), "fill"));
		assertEquals("inline", style(map, "ASF-1", "textBUS", "display"));
		assertEquals("none", style(map, "ASF-1", "Arrow", "display"));
		assertEquals("inline", style(map, "ASF-2", "Cross", "display"));
		assertEquals("#FF0000", style(map, "ASF-2", "Border", "stroke"));
		assertEquals("#00FF00", style(map, "VMS-1", "Alarm", "stroke"));
		assertEquals("#FF0000", style(map, "VMS-2", "Alarm", "stroke"));
	}

	@Test
	void busvaoRulesFollowChangedStates() throws Exception {
		BUSVAO map = new BUSVAO(diagram("BUSVAO"));
		map.status();
		// The status objects are the loaded device objects themselves, so a field set here is what
		// the next status() reads.
		pvv("PVV-2").speed = 90;
		map.status();
		assertEquals("[90]", text(map, "PVV-2", "Text1"));
		assertEquals("inline", style(map, "PVV-2", "Text1", "display"));
		assertEquals("none", style(map, "PVV-2", "Text2", "display"));
		pvv("PVV-2").state = 0;
		map.status();
		assertEquals("none", style(map, "PVV-2", "Text1", "display"));
		AsfStatus asf = (AsfStatus) Shared.model.modelDevices.getDevice("ASF-2").getDeviceStatus();
		asf.state = 1;
		map.status();
		assertEquals("inline", style(map, "ASF-2", "Arrow", "display"));
		// After status 8, ASF-2 hides every symbol and gets a new background, although its state
		// is still 1.
		asf.status = 8;
		map.status();
		for (String symbol : new String[]{"Arrow", "Cross", "Right", "Left", "textBUS"}) {
			assertEquals("none", style(map, "ASF-2", symbol, "display"));
		}
		assertEquals("#FF00FF", style(map, "ASF-2", "Background", "fill"));
	}

	@Test
	void vigicatPaintsBigAndSmallPvv() throws Exception {
		VigicatCUC map = new VigicatCUC(diagram("VigicatCUC"));
		map.status();
		assertEquals("#FF0000", style(map, "ASF-2", "Background", "fill"));
		assertEquals("[80]", text(map, "PVV-1", "Text1"));
		assertEquals("inline", style(map, "PVV-1", "Text1", "display"));
		assertEquals("#FFFF00", style(map, "PVV-2", "Background", "fill"));
		assertEquals("#7C7C00", style(map, "PVV-2", "Border", "stroke"));
		// On this map, status 7 hides both the text and the alarm of PVV-1.
		pvv("PVV-1").status = 7;
		map.status();
		assertEquals("none", style(map, "PVV-1", "Text1", "display"));
		assertEquals("none", style(map, "PVV-1", "Alarm", "display"));
	}

	@Test
	void busvaoPaintDrawsEachBoardsMessage() throws Exception {
		BUSVAO map = new BUSVAO(diagram("BUSVAO"));
		// A new TYPE_INT_RGB image is all black, so only pixels the runtime paints can match the
		// predicates.
		BufferedImage image = new BufferedImage(800, 500, BufferedImage.TYPE_INT_RGB);
		Graphics2D g2 = image.createGraphics();
		map.paint(g2);
		// VMS-1 is small on screen: the plain board scaled, amber on black; VMS-2 is large: the
		// realistic image, with its unlit LEDs grey.
		IntPredicate amber = rgb -> ((rgb >> 16) & 0xFF) > 180 && (rgb & 0xFF) < 80;
		// Amber means red above 180 and blue below 80, so 0xFFB000 counts. Grey means three equal
		// non-zero channels, so 0x404040 = 0x40 × 0x010101 counts, while black fails because its
		// blue channel is 0.
		IntPredicate grey = rgb -> (rgb & 0xFF) > 0 && (rgb & 0xFFFFFF) == (rgb & 0xFF) * 0x010101;
		// This region spans x from 600 to 679 and y from 80 to 103.
		assertTrue(count(image, 600, 80, 80, 24, amber) > 20);
		assertEquals(0, count(image, 600, 80, 80, 24, grey));
		assertTrue(count(image, 250, 380, 300, 80, amber) > 100);
		assertTrue(count(image, 250, 380, 300, 80, grey) > 100);
		assertEquals(0, count(image, 0, 0, 800, 60, amber));
	}

	/**
	 * Counts matching pixels in the w by h rectangle starting at (x, y), with the end excluded;
	 * getRGB throws if the rectangle leaves the image.
	 */
	static int count(BufferedImage image, int x, int y, int w, int h, IntPredicate colour) {
		int count = 0;
		for (int i = x; i < x + w; i++) {
			for (int j = y; j < y + h; j++) {
				count += colour.test(image.getRGB(i, j)) ? 1 : 0;
			}
		}
		return count;
	}

	@Test
	void messagesRotateByTimeAndRestartOnNewContent() throws Exception {
		// VmsMessageStorage is an inner class, so it must be created on a BUSVAO instance.
		BUSVAO.VmsMessageStorage store = new BUSVAO(diagram("BUSVAO")).new VmsMessageStorage();
		List<VmsGeneralStatusMessage> messages = ((VmsGeneralStatus) Shared.model.modelDevices.getDevice("VMS-2").getDeviceStatus()).lmessage;
		// While the message times are unchanged, repeated calls keep returning the first message.
		// Once every time is 0, each call moves on by one, wrapping from the third message back to
		// the first, so the list holds exactly three.
		assertEquals(messages.get(0), store.getNextMessage(messages).get());
		assertEquals(messages.get(0), store.getNextMessage(messages).get());
		messages.forEach(message -> message.time = 0);
		assertEquals(messages.get(1), store.getNextMessage(messages).get());
		assertEquals(messages.get(2), store.getNextMessage(messages).get());
		assertEquals(messages.get(0), store.getNextMessage(messages).get());
		assertEquals(messages.get(1), store.getNextMessage(messages).get());
		VmsGeneralStatusMessage changed = new VmsGeneralStatusMessage();
		changed.document = new BoardDocument();
		changed.document.text = "NEW";
		// A list with new content starts again from its first message instead of going on from the
		// last position.
		assertEquals(changed, store.getNextMessage(List.of(changed, messages.get(1))).get());
	}
}
