// Stand-in for the maker's library (art.library): an ASF's state: the symbol it shows.
package art.library.model.devices.vms.asf;

import art.library.model.devices.DeviceStatus;

public class AsfStatus extends DeviceStatus {

	public int state;
}
