package art.client.models;

public class Shared {

	public static Model model;
	public static boolean isConnectionExternal = false;

	/**
	 * The text shown for a key: the code's texts are English, so the key itself.
	 */
	public static String getMessage(String key) {
		return key;
	}
}
