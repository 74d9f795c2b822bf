// Stand-in for the maker's library (art.library): light studs in circuits, without commands.
package art.library.model.devices.lighting.lightstuds;

import art.library.model.devices.Device;
import art.library.model.devices.DeviceAlarms;
import art.library.model.devices.DeviceInformation;

public class LightStuds extends Device<DeviceInformation, LightStudsStatus, DeviceAlarms> {
}
