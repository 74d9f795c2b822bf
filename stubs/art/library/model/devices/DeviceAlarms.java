// Stand-in for the maker's library (art.library): a device's alarms.
package art.library.model.devices;

public class DeviceAlarms {

	public int severity;

	/**
	 * The severity of the alarms, 0 when there is none.
	 */
	public int getServerityAlarm() {
		return severity;
	}
}
