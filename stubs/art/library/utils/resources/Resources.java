// Stand-in for the maker's library (art.library): reads resources.
package art.library.utils.resources;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class Resources {

	/**
	 * The classpath resource at path, else the file at path, else null.
	 */
	public static InputStream getResourceStream(String path) throws FileNotFoundException {
		InputStream stream = Resources.class.getClassLoader().getResourceAsStream(path);
		if (stream == null && new File(path).isFile()) {
			stream = new FileInputStream(path);
		}
		return stream;
	}
}
