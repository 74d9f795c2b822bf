// Stand-in for the maker's library (art.library): the commands for a PVV.
package art.library.model.devices.vms.pvv;

import art.library.model.devices.DeviceCommands;

public class PvvCommands extends DeviceCommands {

	public Integer state;
	public Integer speed;
}
