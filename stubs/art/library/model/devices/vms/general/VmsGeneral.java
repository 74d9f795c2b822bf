// Stand-in for the maker's library (art.library): a message board (VMS), without commands.
package art.library.model.devices.vms.general;

import art.library.model.devices.Device;
import art.library.model.devices.DeviceAlarms;

public class VmsGeneral extends Device<VmsGeneralInformation, VmsGeneralStatus, DeviceAlarms> {
}
