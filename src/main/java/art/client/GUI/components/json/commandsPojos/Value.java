package art.client.GUI.components.json.commandsPojos;

import com.fasterxml.jackson.annotation.JsonAnySetter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A value of a button; its own buttons make it a submenu, and every other key is set as a field of
 * the commands.
 */
public class Value {

	private String name;
	private Object value;
	private String confirmationMessage;
	private List<CommandButton> commandButtons;
	@JsonAnySetter
	private Map<String, Object> additionalProperties = new HashMap<>();

	public String getName() {
		return name;
	}

	public Object getValue() {
		return value;
	}

	public String getConfirmationMessage() {
		return confirmationMessage;
	}

	public List<CommandButton> getCommandButtons() {
		return commandButtons;
	}

	public Map<String, Object> getAdditionalProperties() {
		return additionalProperties;
	}
}
