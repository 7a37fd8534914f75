package unnamed;

import java.util.Hashtable;

/**
 * Localized strings of one language, by key
 */
public abstract class StringBundle extends Hashtable {

	/**
	 * Fill the bundle
	 */
	public abstract void load();
}
