// Stand-in for the maker's library (art.library): one light-stud circuit; status 2 is on.
package art.library.model.devices.lighting.lightstuds.status;

public class LightStudsStatus_BUSVAO_Circuit {

	public int number;
	public int status;
}
