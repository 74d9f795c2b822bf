// Stand-in for the maker's library (art.library): a PVV's alarms.
package art.library.model.devices.vms.pvv;

import art.library.model.devices.DeviceAlarms;

public class PvvAlarms extends DeviceAlarms {
}
