// Stand-in for the maker's library (art.library): a device's answer to commands.
package art.library.model.devices;

public class DeviceAction {

	public byte resultCode;
	public String resultMessage;
}
