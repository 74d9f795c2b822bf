package art.client.models;

import art.library.interop.serialization.Serialization;
import art.library.model.devices.Device;
import art.library.utils.resources.Resources;

import java.util.Arrays;
import java.util.List;

public class ModelDevices {

	private List<Device> devices = List.of();

	/**
	 * Reads the devices from a JSON array, each with its class in className.
	 */
	public void load(String path) throws Exception {
		devices = Arrays.asList(Serialization.deserialize(Device[].class, Resources.getResourceStream(path)));
	}

	public Device getDevice(String identifier) {
		return devices.stream().filter(device -> device.getIdentifier().equals(identifier)).findAny().orElse(null);
	}

	public List<Device> getDevicesListRead() {
		return devices;
	}

	public boolean hasOnlyDevices(List<Object> objects) {
		return objects.stream().allMatch(object -> object instanceof Device);
	}

	/**
	 * True when the list holds objects of one class only (an empty list has none).
	 */
	public boolean hasSameTypeDevices(List<Object> objects) {
		return objects.stream().map(Object::getClass).distinct().count() == 1;
	}
}
