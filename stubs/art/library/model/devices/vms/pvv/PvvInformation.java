// Stand-in for the maker's library (art.library): what a PVV is; its type is a number.
package art.library.model.devices.vms.pvv;

import art.library.model.devices.DeviceInformation;

public class PvvInformation extends DeviceInformation {

	public int type;
}
