package unnamed;

/**
 * Localization manager. Loads a string bundle class per language and
 * looks up localized strings by key.
 */
public final class Localization {

	public static String bundlePrefix = "";

	// Supported languages definition
	public static String[][] languages = {
	        {"RU", "Russian"},
	        {"UA", "Ukrainian"},
	        {"EN", "English"},
	};

	public static StringBundle bundle = null;


	/**
	 * Load localization
	 * 
	 * @param langIndex
	 *            language index
	 */
	public static void loadLanguage(int langIndex) {
		try {
			// The class name is prefix + language code. For example, an empty prefix and index 2
			// load "EN". If the class cannot be created, the previous bundle stays.
			bundle = (StringBundle) Class.forName(bundlePrefix + languages[langIndex][0]).newInstance();
			bundle.load();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Localize 'key' string
	 * 
	 * @param key
	 *            key
	 */
	public static String localize(String key) {
		// Without a bundle, or for a missing key, the key itself is returned. A null key gives
		// null.
		if (bundle == null) {
			return key;
		} else {
			if (key != null) {
				String value = (String) bundle.get(key);
				if (value != null) {
					return value;
				} else {
					return key;
				}
			} else {
				return null;
			}
		}
	}


	/**
	 * Set bundle location
	 * 
	 * @param prefix
	 *            location, where bundles should be taken from
	 */
	public static void setBundlePrefix(String prefix) {
		bundlePrefix = prefix;
	}

}
