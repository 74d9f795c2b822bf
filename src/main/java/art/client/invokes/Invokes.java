/*
 * Builds the parameters of a call, with the user and the operation as named string parameters and
 * the given object as the body content.
 */
package art.client.invokes;

import art.library.interop.InteropParameters;

public class Invokes {

	public static InteropParameters getParametersWithBodyContent(String user, String operation, Object body) {
		InteropParameters parameters = new InteropParameters();
		parameters.addParameter("user", user);
		parameters.addParameter("operation", operation);
		parameters.setBodyContent(body);
		return parameters;
	}
}
