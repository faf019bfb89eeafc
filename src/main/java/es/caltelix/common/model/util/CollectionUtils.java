package es.caltelix.common.model.util;

import java.util.HashMap;
import java.util.Map;

public class CollectionUtils {

	/**
	 * @return un Map nou amb les mateixes entrades
	 */
	public static Map cloneMap(Map map) {
		// Shallow copy: keys and values are shared, and a null map throws.
		return new HashMap(map);
	}
}
