/*
 * Holds the devices model and the commands model, shared through Shared.model.
 */
package art.client.models;

public class Model {

	public final ModelDevices modelDevices = new ModelDevices();
	public final ModelCommands modelCommands = new ModelCommands();
}
