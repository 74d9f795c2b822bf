// Stand-in for the maker's library (art.library): a device's state, status 0..8.
package art.library.model.devices;

public class DeviceStatus {

	public int status;
}
