// Stand-in for the maker's library (art.library): a lane signal (ASF).
package art.library.model.devices.vms.asf;

import art.library.model.devices.Device;
import art.library.model.devices.DeviceAlarms;
import art.library.model.devices.DeviceCommands;

public class Asf extends Device<AsfInformation, AsfStatus, DeviceAlarms> {

	@Override
	public DeviceCommands getDeviceCommandsEmpty() {
		return new AsfCommands();
	}
}
