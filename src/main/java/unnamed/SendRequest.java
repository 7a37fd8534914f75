/*
 * Collects recipient contacts, encodes them into the rcpt parameter and sends an "act" = "send"
 * request through ServerRequest. The reply starts with "ok", "login" or "wrong". After "ok" it
 * carries one space-terminated status token per contact, in the order the contacts were added, and
 * these become a report shown through SmsSender.
 */
package unnamed;

import java.util.Vector;

import sender.SmsSender;

/**
 * SendSMS request
 */
public final class SendRequest extends ServerRequest {


	private Vector contacts = new Vector();


	/**
	 * Public constructor
	 * 
	 * @param loginName
	 */
	public SendRequest(String loginName) {
		super(loginName);
		params.put("act", "send");
	}


	/**
	 * Add contact, to which an SMS would be send
	 * 
	 * @param record
	 */
	public final void addContact(ContactRecord record) {
		contacts.addElement(record);
	}


	/**
	 * Handle send response
	 * 
	 * @param response
	 */
	public final void handleResponse(String response) {
		try {
			String resp = response.substring(0, response.indexOf(" "));
			if (resp.equals("ok")) {
				response = response.substring(response.indexOf(" ") + 1);
				String mess = (String) params.get("mess");
				// The message quoted in the report is cut to 50 chars plus "...".
				if (mess.length() > 50) {
					mess = mess.substring(0, 50) + "...";
				}
				String report = "";
				for (int i = 0; i < contacts.size(); i++) {
					// Each token must end with a space; a missing one makes indexOf return -1 and
					// substring throw, which ends in the unexpected error. Example for two
					// contacts: "2 f " reads as 2 parts, then failed.
					int index = response.indexOf(" ");
					String part = response.substring(0, index);
					response = response.substring(index + 1);
					String status = "";
					if (part.equals("f")) {
						status = Localization.localize("failed");
					} else if (part.equals("u")) {
						status = Localization.localize("unknown");
					} else if (part.equals("i")) {
						status = Localization.localize("incorrect_number");
					} else {
						// Any other token must be a number of parts; parseInt throws otherwise.
						Integer.parseInt(part);
						status = part + " " + Localization.localize("parts");
					}
					ContactRecord contact = (ContactRecord) contacts.elementAt(i);
					report += contact.getValue("name") + ":" + status + "\n";
				}
				report += Localization.localize("mess_dotdot") + "\n";
				report += mess + "\n";
				SmsSender.instance.showInfo(Localization.localize("mess_sent"), report);
			} else if (resp.equals("login")) {
				SmsSender.instance.showError(Localization.localize("login"), Localization.localize("no_login_reg"));
			} else if (resp.equals("wrong")) {
				SmsSender.instance.showError(Localization.localize("pass"), Localization.localize("wrong_pass"));
			} else {
				throw new Exception("");
			}
		} catch (Exception ex) {
			SmsSender.instance.showError(Localization.localize("unexpected"), response);
		}
	}


	/**
	 * Build the recipients list and send the request
	 */
	public final void sendRequest() {
		// With no contacts nothing is sent.
		if (contacts.size() > 0) {
			String rcpt = "";
			for (int i = 0; i < contacts.size(); i++) {
				ContactRecord record = (ContactRecord) contacts.elementAt(i);
				String addr = record.getValue("addr");

				String backaddr = record.getValue("backaddr");
				// An empty backaddr falls back to the one in settings.
				if (backaddr.length() == 0) {
					backaddr = SmsSender.instance.settings.getValue("backaddr");
				}

				// Each recipient becomes addr!oper!translit!break!backaddr!len1!len2!encod; with
				// yes or no for the two flags.
				rcpt += addr + "!" + record.getValue("oper") + "!";
				rcpt += (record.isEnabled("translit") ? "yes" : "no") + "!";
				rcpt += (record.isEnabled("break") ? "yes" : "no") + "!";
				rcpt += backaddr + "!";
				rcpt += record.getValue("len1") + "!";
				rcpt += record.getValue("len2") + "!";
				rcpt += record.getValue("encod") + ";";
			}
			params.put("rcpt", rcpt);
			super.sendRequest();
		}
	}
}
