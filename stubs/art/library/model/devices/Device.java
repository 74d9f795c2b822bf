// Stand-in for the maker's library (art.library): a device as the traffic server describes it.
// invoke stands in for the traffic server and its devices: no network is used.
package art.library.model.devices;

import art.library.interop.InteropParameters;
import art.library.interop.InteropResponse;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.lang.reflect.Field;

@JsonTypeInfo(use = JsonTypeInfo.Id.CLASS, property = "className")
public abstract class Device<I extends DeviceInformation, S extends DeviceStatus, A extends DeviceAlarms> {

	protected I information;
	protected S status;
	protected A alarms;

	public String getIdentifier() {
		return information.identifier;
	}

	public String getClassName() {
		return getClass().getName();
	}

	public I getDeviceInformation() {
		return information;
	}

	public S getDeviceStatus() {
		return status;
	}

	public A getDeviceAlarms() {
		return alarms;
	}

	public int getServerityAlarm() {
		return (alarms == null) ? 0 : alarms.getServerityAlarm();
	}

	/**
	 * A new empty commands object of this device's own class, or null for a type without commands.
	 */
	public DeviceCommands getDeviceCommandsEmpty() {
		return null;
	}

	/**
	 * A "set" whose body is a DeviceCommands copies each non-null field of the commands onto the
	 * same-named field of the status and answers result code 1; anything else answers 3.
	 */
	public InteropResponse invoke(String method, InteropParameters parameters, int timeout, boolean external) throws Exception {
		DeviceAction action = new DeviceAction();
		action.resultCode = 3;
		if (method.equals("set") && parameters.getBodyContent() instanceof DeviceCommands) {
			Object commands = parameters.getBodyContent();
			for (Field field : commands.getClass().getDeclaredFields()) {
				Object value = field.get(commands);
				if (value != null) {
					status.getClass().getField(field.getName()).set(status, value);
				}
			}
			action.resultCode = 1;
		}
		return new InteropResponse(action);
	}
}
