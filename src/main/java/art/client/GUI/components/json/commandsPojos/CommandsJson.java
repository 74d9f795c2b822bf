package art.client.GUI.components.json.commandsPojos;

import java.util.List;

/**
 * A commands file: groups of buttons, each for a device type ("-1": every type).
 */
public class CommandsJson {

	private List<CommandType> commandTypes;

	public List<CommandType> getCommandTypes() {
		return commandTypes;
	}
}
