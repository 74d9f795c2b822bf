// Stand-in for the maker's library (art.library): what a device is.
package art.library.model.devices;

public class DeviceInformation {

	public String identifier;
}
