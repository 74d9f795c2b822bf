package art.client;

import art.client.GUI.components.window.map.MapWindow;
import art.client.models.Model;
import art.client.models.Shared;

import java.util.Arrays;

import javax.swing.SwingUtilities;

public class Main {

	/**
	 * Arguments: the devices file, then the names of the maps to show.
	 */
	public static void main(String[] args) throws Exception {
		Shared.model = new Model();
		Shared.model.modelDevices.load(args[0]);
		SwingUtilities.invokeLater(() -> {
			try {
				new MapWindow(Arrays.copyOfRange(args, 1, args.length));
			} catch (Exception x) {
				x.printStackTrace();
				System.exit(1);
			}
		});
	}
}
