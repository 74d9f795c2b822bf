// Stand-in for the maker's library (art.library): a variable speed panel (PVV).
package art.library.model.devices.vms.pvv;

import art.library.model.devices.Device;
import art.library.model.devices.DeviceCommands;

public class Pvv extends Device<PvvInformation, PvvStatus, PvvAlarms> {

	@Override
	public DeviceCommands getDeviceCommandsEmpty() {
		return new PvvCommands();
	}
}
