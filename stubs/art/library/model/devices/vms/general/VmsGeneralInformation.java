// Stand-in for the maker's library (art.library): what a VMS is.
package art.library.model.devices.vms.general;

import art.library.model.devices.DeviceInformation;

public class VmsGeneralInformation extends DeviceInformation {

	public String dgtmat;
}
