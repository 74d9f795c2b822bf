// Stand-in for the maker's library (art.library): the commands for a device; null fields are not commanded.
package art.library.model.devices;

public class DeviceCommands {

	public String deviceIdentifier;
}
