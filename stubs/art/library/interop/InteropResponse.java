// Stand-in for the maker's library (art.library): the values answered to a call.
package art.library.interop;

public class InteropResponse {

	private final Object[] value;

	public InteropResponse(Object... value) {
		this.value = value;
	}

	public Object[] getValue() {
		return value;
	}
}
