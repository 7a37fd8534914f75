package unnamed;

import java.util.Vector;

/**
 * vCard text and name helpers
 */
public final class VCardUtils {


	/**
	 * Parse vCards (BEGIN:VCARD ... END:VCARD, one KEY:VALUE a line)
	 * 
	 * @param text
	 *            vCards text
	 * @param keys
	 *            keys to take, others are skipped
	 * @return vector of contact records
	 */
	public static Vector parseContacts(String text, String[] keys) {
		Vector contacts = new Vector();
		ContactRecord record = null;
		while (text.length() > 0) {
			int index = text.indexOf("\n");
			if (index == -1) {
				index = text.length() - 1;
			}
			// trim drops '\r'
			String line = text.substring(0, index + 1).trim();
			text = text.substring(index + 1);
			if (line.equals("BEGIN:VCARD")) {
				record = new ContactRecord();
			} else if (line.equals("END:VCARD") && record != null) {
				contacts.addElement(record);
				record = null;
			} else if (record != null && line.indexOf(":") != -1) {
				String key = line.substring(0, line.indexOf(":"));
				for (int i = 0; i < keys.length; i++) {
					if (keys[i].equals(key)) {
						record.setValue(key, line.substring(key.length() + 1));
					}
				}
			}
		}
		return contacts;
	}


	/**
	 * Fold the name to lower case with each char in one byte, Cyrillic as 0xC0-0xFF, so that
	 * three chars make a sort key
	 * 
	 * @param name
	 * @return normalized name, null for null
	 */
	public static String normalize(String name) {
		if (name == null) {
			return null;
		}
		char[] chars = name.toLowerCase().toCharArray();
		for (int i = 0; i < chars.length; i++) {
			char c = chars[i];
			if (c >= 0x410 && c <= 0x44F) {
				// А-Я and а-я both to 0xE0-0xFF
				c = (char) (0xE0 + (c - 0x410) % 32);
			} else if (c == 0x401 || c == 0x451 || c == 0x404 || c == 0x454) {
				// Ё, Є as Е
				c = 0xE5;
			} else if (c == 0x406 || c == 0x456 || c == 0x407 || c == 0x457) {
				// І, Ї as И
				c = 0xE8;
			} else if (c == 0x490 || c == 0x491) {
				// Ґ as Г
				c = 0xE3;
			} else if (c > 0xFF) {
				c = 0xFF;
			}
			chars[i] = c;
		}
		return new String(chars);
	}
}
