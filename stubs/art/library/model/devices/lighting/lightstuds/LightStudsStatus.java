// Stand-in for the maker's library (art.library): the light studs' state, with the BUSVAO circuits.
package art.library.model.devices.lighting.lightstuds;

import art.library.model.devices.DeviceStatus;
import art.library.model.devices.lighting.lightstuds.status.LightStudsStatus_BUSVAO_Circuit;

import java.util.List;

public class LightStudsStatus extends DeviceStatus {

	public LightStudsStatus_BUSVAO BUSVAO;

	public static class LightStudsStatus_BUSVAO {

		public List<LightStudsStatus_BUSVAO_Circuit> circuits;
	}
}
