// Stand-in for the maker's library (art.library): recorded commands, one per device identifier.
package art.library.model.devices;

import java.util.LinkedHashMap;

public class DeviceMacro {

	public final LinkedHashMap<String, DeviceCommands> commands = new LinkedHashMap<>();

	public boolean hasDeviceCommand(String identifier) {
		return commands.containsKey(identifier);
	}

	public DeviceCommands getDeviceCommand(String identifier) {
		return commands.get(identifier);
	}

	public void removeDeviceCommand(DeviceCommands deviceCommands) {
		commands.remove(deviceCommands.deviceIdentifier);
	}

	public void setDeviceCommand(DeviceCommands deviceCommands) {
		commands.put(deviceCommands.deviceIdentifier, deviceCommands);
	}
}
