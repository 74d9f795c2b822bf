// Stand-in for the maker's library (art.library): JSON serialization on Jackson, fields only.
package art.library.interop.serialization;

import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;

public class Serialization {

	private static final ObjectMapper mapper = new ObjectMapper()
			.setVisibility(PropertyAccessor.ALL, Visibility.NONE)
			.setVisibility(PropertyAccessor.FIELD, Visibility.ANY)
			.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
			.configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);

	public static boolean equals(Object a, Object b) {
		return Objects.equals(mapper.valueToTree(a), mapper.valueToTree(b));
	}

	public static <T> T deserialize(Class<T> type, InputStream stream) throws Exception {
		return mapper.readValue(stream, type);
	}

	public static String serialize(Object object) throws Exception {
		return mapper.writerWithDefaultPrettyPrinter().writeValueAsString(object);
	}

	public static Object clone(Object object) {
		try {
			return mapper.readValue(mapper.writeValueAsBytes(object), object.getClass());
		} catch (IOException x) {
			throw new IllegalStateException(x);
		}
	}
}
