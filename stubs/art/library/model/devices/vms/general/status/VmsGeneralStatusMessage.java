// Stand-in for the maker's library (art.library): one message of a VMS, shown for time seconds.
package art.library.model.devices.vms.general.status;

import art.library.vmsboard.BoardDocument;

public class VmsGeneralStatusMessage {

	public int time;
	public BoardDocument document;
}
