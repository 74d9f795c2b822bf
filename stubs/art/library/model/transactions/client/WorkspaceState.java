// Stand-in for the maker's library (art.library): the saved values of one workspace component.
package art.library.model.transactions.client;

import java.util.HashMap;
import java.util.Optional;

public class WorkspaceState {

	private final HashMap<String, Object> values = new HashMap<>();

	public void saveValue(String key, Object value) {
		values.put(key, value);
	}

	public boolean existsKey(String key) {
		return values.containsKey(key);
	}

	public Optional<String> getStringValueOpt(String key) {
		return Optional.ofNullable(values.get(key)).map(String::valueOf);
	}

	public Optional<Boolean> getBooleanValueOpt(String key) {
		return Optional.ofNullable((Boolean) values.get(key));
	}

	// Numbers come back from JSON as the smallest type that holds them.
	public Optional<Integer> getIntegerValueOpt(String key) {
		return Optional.ofNullable((Number) values.get(key)).map(Number::intValue);
	}

	public Optional<Double> getDoubleValueOpt(String key) {
		return Optional.ofNullable((Number) values.get(key)).map(Number::doubleValue);
	}
}
