package unnamed;

import com.motorola.phonebook.PhoneBookRecord;

import java.io.ByteArrayOutputStream;
import java.util.Vector;

/**
 * Helper class, encapsulating vCard reading logic
 */
public final class PhoneBookReader {


	/**
	 * Check if PhoneBook API is supported
	 * 
	 * @return true or false
	 */
	public static boolean isPhoneBookSupported() {
		// The class lookup probes for the optional phone book API, and the record count call
		// checks that it works. Any exception reports the API as unsupported.
		try {
			Class.forName("com.motorola.phonebook.PhoneBookRecord");
			PhoneBookRecord.getNumberRecords(PhoneBookRecord.ALL_MEMORY);
			return true;
		} catch (Exception e) {
			return false;
		}
	}


	// Split a "KEY;PARAMS:VALUE" line and store the value under KEY
	private static void parseLine(String line, ContactRecord record) {

		// A line without ':', such as a blank or folded line, is skipped. Parameters after the
		// first ';' of the key are dropped, so "TEL;TYPE=CELL:123" is stored as TEL = "123".
		int index = line.indexOf(":");
		if (index == -1) {
			return;
		}
		String key = line.substring(0, index);
		int paramIndex = key.indexOf(";");
		if (paramIndex != -1) {
			key = key.substring(0, paramIndex);
		}
		String value = line.substring(index + 1);
		record.setValue(key, value);
	}


	/**
	 * Text not framed by BEGIN:VCARD and END:VCARD yields an empty record. The +2 below skips a
	 * two-character line break after BEGIN:VCARD.
	 */
	private static ContactRecord parseVCard(String file) {
		ContactRecord record = new ContactRecord();

		// Check first line and last line of vCARD
		if (!file.startsWith("BEGIN:VCARD") || !file.endsWith("END:VCARD")) {
			return record;
		}

		// Crop them off
		file = file.substring("BEGIN:VCARD".length() + 2,
				file.length() - "END:VCARD".length());

		while (file.length() > 0) {

			int index = file.indexOf("\n");
			int returnIndex = file.indexOf("\r");
			// Takes the later of '\n' and '\r', so a CRLF pair is cut after '\n' and trim removes
			// the '\r'. Text after the last line break is not parsed.
			if (index == -1 || index < returnIndex) {
				index = returnIndex;
			}
			if (index == -1) {
				break;
			}
			String line = file.substring(0, index).trim();
			file = file.substring(index + 1);
			parseLine(line, record);
		}
		return record;
	}


	/**
	 * Read all contact from phone book
	 * 
	 * @return vector of contact records
	 */
	public static Vector readAllVCards() {
		Vector contacts = new Vector();
		int number = PhoneBookRecord.getNumberRecords(PhoneBookRecord.ALL_MEMORY);
		// Phone book records are numbered from 1 to the count inclusive. Runtime exceptions
		// propagate, while checked ones skip that record.
		for (int i = 1; i <= number; i++)
			try {
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				PhoneBookRecord.toVFormat(stream, i,
						PhoneBookRecord.VCARD_3_0, PhoneBookRecord.SORT_BY_NAME);
				// Decodes with the platform default encoding.
				String file = new String(stream.toByteArray());
				ContactRecord record = parseVCard(file.trim());
				contacts.addElement(record);
			} catch (RuntimeException e) {
				throw e;
			} catch (Exception e) {
			}
		return contacts;
	}
}
