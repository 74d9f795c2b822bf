// Stand-in for the maker's library (art.library): a PVV's state and shown speed.
package art.library.model.devices.vms.pvv;

import art.library.model.devices.DeviceStatus;

public class PvvStatus extends DeviceStatus {

	public int state;
	public int speed;
}
