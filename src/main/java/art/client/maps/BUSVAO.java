/*
 * Keeps the device symbols on an SVG map in step with live device state, and paints message-board
 * images over VMS symbols. status() walks every element carrying an "art.device" attribute, looks
 * the device up in Shared.model, and reflectively calls the status overload whose parameter type
 * matches the device's runtime class; each overload then shows, hides and recolours named child
 * parts. paint() runs apart from that path: for each visible VmsGeneral it asks a per-identifier
 * VmsMessageStorage for the message due now and draws its board either scaled or realistic,
 * depending on the on-screen size. Both caches live as long as this runtime object.
 */
package art.client.maps;

import art.client.models.Shared;
import art.library.interop.serialization.Serialization;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceGraphicsRuntime;
import art.library.model.devices.lighting.lightstuds.LightStuds;
import art.library.model.devices.lighting.lightstuds.status.LightStudsStatus_BUSVAO_Circuit;
import art.library.model.devices.vms.asf.Asf;
import art.library.model.devices.vms.asf.AsfStatus;
import art.library.model.devices.vms.general.VmsGeneral;
import art.library.model.devices.vms.general.status.VmsGeneralStatusMessage;
import art.library.model.devices.vms.pvv.Pvv;
import art.library.model.devices.vms.pvv.PvvAlarms;
import art.library.model.devices.vms.pvv.PvvStatus;
import art.library.utils.ArticScalableVectorGraphics;
import art.library.vmsboard.BoardDocument;

import com.kitfox.svg.SVGDiagram;
import com.kitfox.svg.SVGElement;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.image.BufferedImage;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Optional;

/**
 * Map runtime whose public status overloads are found by reflection, so a new device type needs a
 * public status(Type, SVGElement) method here.
 */
public class BUSVAO extends DeviceGraphicsRuntime {

	public BUSVAO(SVGDiagram diagram) {
		super(diagram);
	}
	
	/**
	 * Per-element cache of the reflective call, built on the first refresh so the device lookup
	 * and method search happen once per element.
	 */
	private final HashMap<SVGElement, Runnable> mapRunnableElements = new HashMap<>();
	
	@Override
	public void status() {
		// Every tagged element is refreshed on each call, and elements without a matching device
		// or overload are simply skipped.
		getElementsContainingField("art.device")
				.forEach(this::refreshElement);
	}
	
	private void refreshElement(SVGElement element) {
		try {
			if (!mapRunnableElements.containsKey(element)) {
				Device device = Shared.model.modelDevices.getDevice(getAttribute(element, "art.device"));
				// getMethod matches parameter types exactly, so only a device whose runtime class
				// is exactly Pvv, LightStuds, Asf or VmsGeneral finds an overload; otherwise the
				// exception is dropped, nothing is cached, and the lookup is retried on the next
				// refresh.
				Method method = this.getClass().getMethod("status", device.getClass(), SVGElement.class);
				// The device object is captured once here, so later refreshes keep using the
				// instance resolved on the first pass.
				mapRunnableElements.put(element, () -> {
					try {
						method.invoke(this, device, element);
					} catch (Exception x) {}
				});
			}
			mapRunnableElements.get(element).run();
		} catch (Exception x) {}
	}
	
	//PVV
	
	public void status(Pvv svgDevice, SVGElement element) {
		PvvStatus status = svgDevice.getDeviceStatus();
		PvvAlarms alarms = svgDevice.getDeviceAlarms();
		SVGElement background = getChildContainingField(element, "art.id", "Background");
		SVGElement border = getChildContainingField(element, "art.id", "Border");
		SVGElement alarm = getChildContainingField(element, "art.id", "Alarm");
		SVGElement textUnder100 = getChildContainingField(element, "art.id", "Text1");
		SVGElement textOver100 = getChildContainingField(element, "art.id", "Text2");
		// Both speed texts are hidden first so that at most one of them shows after the state
		// check below.
		setAttribute(textUnder100, "display", "none", 999);
		setAttribute(textOver100, "display", "none", 999);
		setAttribute(alarm, "display", "inline", 999);
		setAttribute(alarm, "stroke", "#FF0000", 999);
		setAttribute(background, "fill", "#FF00FF");
		setAttribute(border, "stroke", "#800080");
		setAttribute(alarm, "stroke-width", alarms.getServerityAlarm());
		// Fill and border come from the dual colour pair, e.g. status 3 gives fill "#FF0000" and
		// border "#7C0000".
		setAttribute(background, "fill", getGenericDualStatusColor(status.status)[0]);
		setAttribute(border, "stroke", getGenericDualStatusColor(status.status)[1]);
		// State 0 leaves both texts hidden; otherwise speed 120 goes to Text2 and speed 80 to
		// Text1.
		if (status.state != 0){
			SVGElement textObject = (status.speed >= 100) ? textOver100 : textUnder100;
			setText(textObject, String.valueOf(status.speed));
			setAttribute(textObject, "display", "inline", 999);
		}
	}
	
	//LIGHTSTUDS
	
	public void status(LightStuds svgDevice, SVGElement element) {
		// The circuit number is read from the element's own "art.lightstuds.circuit" attribute and
		// matched against the circuits reported by the device.
		int circuitNumber = element.getPresAbsolute("art.lightstuds.circuit").getIntValue();
		Optional<LightStudsStatus_BUSVAO_Circuit> circuitOpt = svgDevice.getDeviceStatus().BUSVAO.circuits.stream()
				.filter(x -> x.number == circuitNumber).findAny();
		// Magenta fill stays when no circuit matches; a matching circuit with status 2 turns green
		// and any other status grey.
		setAttribute(element, "fill", "#FF00FF", 999);
		// A visible outline (0.2) is drawn only when the device's alarm severity is above zero.
		setAttribute(element, "stroke-width", (svgDevice.getServerityAlarm() > 0) ? 0.2f : 0.0, 999);
		if (circuitOpt.isPresent()){
			setAttribute(element, "fill", (circuitOpt.get().status == 2) ? "#00FF00" : "#EAEAEA", 999);
		}
	}
	
	//ASF
	
	public void status(Asf svgDevice, SVGElement element) throws Exception {
		AsfStatus status = svgDevice.getDeviceStatus();
		SVGElement alarm = getChildContainingField(element, "art.id", "Alarm");
		SVGElement border = getChildContainingField(element, "art.id", "Border");
		SVGElement background = getChildContainingField(element, "art.id", "Background");
		SVGElement arrow = getChildContainingField(element, "art.id", "Arrow");
		SVGElement cross = getChildContainingField(element, "art.id", "Cross");
		SVGElement right = getChildContainingField(element, "art.id", "Right");
		SVGElement left = getChildContainingField(element, "art.id", "Left");
		SVGElement textBUS = getChildContainingField(element, "art.id", "textBUS");
		SVGElement left_lane_closed = getChildContainingField(element, "art.id", "left-lane-closed");
		// Every symbol is hidden first, so at most one shows afterward, chosen by the single state
		// value.
		setAttribute(alarm, "display", "none", 999);
		setAttribute(arrow, "display", "none", 999);
		setAttribute(cross, "display", "none", 999);
		setAttribute(right, "display", "none", 999);
		setAttribute(left, "display", "none", 999);
		setAttribute(textBUS, "display", "none", 999);
		// The left-lane-closed part is optional in the drawing, hence the null checks here and
		// below.
		if (left_lane_closed != null) setAttribute(left_lane_closed,  "display", "none", 999);
		// For status 7 or 8 all symbols stay hidden and only the colours below change.
		boolean knownStatus = (status.status != 7 && status.status != 8);
		if (knownStatus){
			setAttribute(arrow, "display", (status.state == 1) ? "inline" : "none", 999);
			setAttribute(cross, "display", (status.state == 2) ? "inline" : "none", 999);
			setAttribute(right, "display", (status.state == 3) ? "inline" : "none", 999);
			setAttribute(left, "display", (status.state == 4) ? "inline" : "none", 999);
			setAttribute(textBUS, "display", (status.state == 7) ? "inline" : "none", 999);
			if (status.state == 8 && left_lane_closed != null) setAttribute(left_lane_closed,  "display", "inline", 999);
		}
		String colorBackground = "#000000";
		String colorAlarm = "#000000";
		// Status 3 gives a red border on black; 7 and 8 give a magenta background with a purple
		// border; anything else leaves both black.
		switch (status.status){
			case 3: colorAlarm = "#FF0000"; break;
			case 7: colorBackground = "#FF00FF"; colorAlarm = "#800080"; break;
			case 8: colorBackground = "#FF00FF"; colorAlarm = "#800080"; break;
		}
		setAttribute(border, "stroke", colorAlarm, 999);
		setAttribute(background, "fill", colorBackground, 999);
	}
	
	//VMSGENERAL
	
	public void status(VmsGeneral svgDevice, SVGElement element) throws Exception {
		SVGElement background = getChildContainingField(element, "art.id", "Background");
		SVGElement alarm = getChildContainingField(element, "art.id", "Alarm");
		String backGroundColor = "#000000";
		String alarmColor = "#00FF00";
		// The border starts green and changes only for status 3, 7 or 8, with the same background
		// rule as the ASF.
		switch (svgDevice.getDeviceStatus().status){
			case 3: alarmColor = "#FF0000"; break;
			case 7: backGroundColor = "#FF00FF"; alarmColor = "#800080"; break;
			case 8: backGroundColor = "#FF00FF"; alarmColor = "#800080"; break;
		}
		setAttribute(background, "fill", backGroundColor, 999);
		setAttribute(alarm, "stroke", alarmColor, 999);
	}
	
	/**
	 * Returns {fill, darker stroke}; any status outside 1 to 8 gets the same magenta pair as 7 and
	 * 8.
	 */
	private static String[] getGenericDualStatusColor(int status){
		String color1 = "#FF00FF";
		String color2 = "#7C007C";
		switch (status){
			case 1: color1 = "#00FF00"; color2 = "#007C00"; break;
			case 2: color1 = "#FFFF00"; color2 = "#7C7C00"; break;
			case 3: color1 = "#FF0000"; color2 = "#7C0000"; break; 
			case 4: color1 = "#B97A57"; color2 = "#5A3B2A"; break;
			case 5: color1 = "#7C7C7C"; color2 = "#3E3E3E"; break;
			case 6: color1 = "#0000FF"; color2 = "#00007C"; break;
			case 7: color1 = "#FF00FF"; color2 = "#7C007C"; break;
			case 8: color1 = "#FF00FF"; color2 = "#7C007C"; break;
		}
		return new String[]{color1, color2};
	}
	
	//Message Board
	
	private final HashMap<String, VmsMessageStorage> mapMessages = new HashMap<>();
	
	/**
	 * Rotates through a device's message list, showing each message for its own time field in
	 * seconds; one instance per device identifier is kept in mapMessages so timing survives
	 * between paints.
	 */
	public class VmsMessageStorage {
		
		private List<VmsGeneralStatusMessage> lMessage;
		private long currentMessageTimestamp = 0;
		private VmsGeneralStatusMessage currentMessage;

		public Optional<VmsGeneralStatusMessage> getNextMessage(List<VmsGeneralStatusMessage> currentMessages){
			// Syncing the list first means a changed list restarts the rotation at its first
			// entry.
			checkMessageList(currentMessages);
			Optional<VmsGeneralStatusMessage> messageOpt =  Optional.empty();
			if (lMessage == null || lMessage.isEmpty()){
				return messageOpt;
			}
			if (currentMessage == null){
				messageOpt = Optional.of(lMessage.get(0));
				currentMessageTimestamp = System.currentTimeMillis();
				currentMessage = messageOpt.get();
			} else {
				// With time 5 the message switches once 5000 ms have passed; the timestamp is
				// reset to the moment of switching, so gaps between paints lengthen each display
				// period.
				if ((System.currentTimeMillis() - currentMessageTimestamp) >= (1000f * currentMessage.time)){
					currentMessageTimestamp = System.currentTimeMillis();
					// indexOf uses equals; if the current message is no longer found it returns -1
					// and the next index becomes 0.
					int messageIndex = lMessage.indexOf(currentMessage);
					// The last index wraps to the start, e.g. with three messages index 2 is
					// followed by 0.
					int nextIndex = (messageIndex >= (lMessage.size() - 1)) ? 0 : messageIndex + 1;
					currentMessage = lMessage.get(nextIndex);
				}
				messageOpt = Optional.of(currentMessage);
			}
			return messageOpt;
		}
		
		private void checkMessageList(List<VmsGeneralStatusMessage> currentMessages) {
			try {
				// A list that differs under Serialization.equals replaces the stored one and
				// clears the current message; if the comparison throws, the stored list and
				// position are kept.
				if (!Serialization.equals(currentMessages, lMessage)){
					lMessage = currentMessages;
					currentMessage = null; //Reset
				}
			} catch (Exception x) {}
		}
	}

	public void paint(Graphics2D g2) {
		for (SVGElement element : getElementsContainingField("art.device")){
			try {
				Device device = Shared.model.modelDevices.getDevice(getAttribute(element, "art.device"));
				// Only VmsGeneral devices whose element is not hidden with display none get a
				// board drawn.
				if (device instanceof VmsGeneral && !element.getStyleAbsolute("display").getStringValue().equals("none")){
					VmsGeneral vms = (VmsGeneral) device;
					if (!mapMessages.containsKey(vms.getIdentifier())){
						mapMessages.put(vms.getIdentifier(), new VmsMessageStorage());
					}
					VmsMessageStorage messageStore = mapMessages.get(vms.getIdentifier());
					SVGElement background = getChildContainingField(element, "art.id", "Background");
					Shape shape = ArticScalableVectorGraphics.getBoundingBox(background);
					// The bounding box is converted to device pixels through the graphics
					// transform's scale, so the size test reflects the zoom level.
					double w = shape.getBounds2D().getWidth() * g2.getTransform().getScaleX();
					double h = shape.getBounds2D().getHeight() * g2.getTransform().getScaleY();
					messageStore.getNextMessage(vms.getDeviceStatus().lmessage).ifPresent(message -> {
						//If the drawn area is not clearly larger than the board, draw the plain board image scaled;
						//otherwise draw the realistic image.
						BoardDocument document = message.document;
						// For a board 100 by 40, the realistic image needs at least 125 by 50
						// device pixels; anything smaller uses the scaled image.
						boolean tooNarrow = w < document.width * 1.25f;
						boolean tooShort = h < document.height * 1.25f;
						if (tooNarrow || tooShort){
							//Scaled
							BufferedImage image = document.getBufferedImage();
							// The image is sized to the box in user space and placed at its
							// corner, leaving g2's transform to apply the zoom.
							g2.drawImage(image.getScaledInstance((int) shape.getBounds2D().getWidth(), (int) shape.getBounds2D().getHeight(), Image.SCALE_SMOOTH),
									(int) shape.getBounds2D().getX(), (int) shape.getBounds2D().getY(), null);
						} else {
							//Realistic
							BufferedImage image = document.getRealisticImage((int) shape.getBounds2D().getWidth(), (int) shape.getBounds2D().getHeight(), true);
							// Bilinear interpolation is used only for the realistic image and then
							// set to nearest neighbour, which later drawing on g2 inherits.
							g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
							g2.drawImage(image, (int) shape.getBounds2D().getX(), (int) shape.getBounds2D().getY(), null);
							g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
						}
					});
				}
			} catch (Exception x) {}
		}
	}
}
