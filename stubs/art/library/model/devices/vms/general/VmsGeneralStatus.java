// Stand-in for the maker's library (art.library): the messages a VMS shows in turn.
package art.library.model.devices.vms.general;

import art.library.model.devices.DeviceStatus;
import art.library.model.devices.vms.general.status.VmsGeneralStatusMessage;

import java.util.List;

public class VmsGeneralStatus extends DeviceStatus {

	public List<VmsGeneralStatusMessage> lmessage;
}
