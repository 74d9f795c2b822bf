// Stand-in for the maker's library (art.library): what an ASF is; its type is a text.
package art.library.model.devices.vms.asf;

import art.library.model.devices.DeviceInformation;

public class AsfInformation extends DeviceInformation {

	public String type;
}
