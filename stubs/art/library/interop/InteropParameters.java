// Stand-in for the maker's library (art.library): named string parameters and a body content of a call.
package art.library.interop;

import java.util.HashMap;

public class InteropParameters {

	public final HashMap<String, String> parameters = new HashMap<>();
	private Object bodyContent;

	public void addParameter(String name, String value) {
		parameters.put(name, value);
	}

	public Object getBodyContent() {
		return bodyContent;
	}

	public void setBodyContent(Object bodyContent) {
		this.bodyContent = bodyContent;
	}
}
