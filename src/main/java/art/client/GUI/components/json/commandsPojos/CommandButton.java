package art.client.GUI.components.json.commandsPojos;

import java.util.List;

/**
 * A menu of values for one field of the commands.
 */
public class CommandButton {

	private String buttonName;
	private String field;
	private boolean enabled = true;
	private List<Value> values;

	public String getButtonName() {
		return buttonName;
	}

	public String getField() {
		return field;
	}

	public boolean getEnabled() {
		return enabled;
	}

	public List<Value> getValues() {
		return values;
	}
}
