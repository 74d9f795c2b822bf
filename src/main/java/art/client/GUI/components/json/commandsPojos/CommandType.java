/*
 * Holds the command buttons offered for one device type, as read from a commands JSON file.
 */
package art.client.GUI.components.json.commandsPojos;

import java.util.List;

public class CommandType {

	private String type;
	private List<CommandButton> commandButtons;

	public String getType() {
		return type;
	}

	public List<CommandButton> getCommandButtons() {
		return commandButtons;
	}
}
