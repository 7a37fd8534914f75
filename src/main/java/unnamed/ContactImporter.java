package unnamed;

import java.util.Vector;

/**
 * Reads the phone book on its own thread and reports "imported", "no_contacts" or "error"
 */
public final class ContactImporter extends Thread {

	public ResultListener listener = null;
	private String requestID = null;


	public ContactImporter(String requestID) {
		this.requestID = requestID;
	}


	public final void run() {
		try {
			Vector contacts = PhoneBookReader.readAllVCards();
			if (contacts.size() == 0) {
				listener.onResult(requestID, "no_contacts", null);
			} else {
				listener.onResult(requestID, "imported", contacts);
			}
		} catch (Exception e) {
			listener.onResult(requestID, "error", e.toString());
		}
	}
}
