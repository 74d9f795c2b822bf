// Stand-in for the maker's library (art.library): the commands for an ASF.
package art.library.model.devices.vms.asf;

import art.library.model.devices.DeviceCommands;

public class AsfCommands extends DeviceCommands {

	public Integer state;
}
