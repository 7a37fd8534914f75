/*
 * English bundle: load fills the table with the label for each key that screens pass to
 * Localization.localize. The test requires every key here to be present in RU and UA too.
 */
package unnamed;

/**
 * English strings
 */
public final class EN extends StringBundle {

	public final void load() {
		put("append", "Append");
		put("back", "Back");
		put("call", "Call");
		put("cancel", "Cancel");
		put("delete", "Delete");
		put("edit", "Edit");
		put("error", "Error");
		// "failed", "incorrect_number" and "parts" start lower case because the send report puts
		// them after a contact name, as in "Nobody:incorrect number".
		put("failed", "failed");
		put("file", "From file");
		put("import", "Import");
		put("incorrect_number", "incorrect number");
		put("login", "Login");
		put("mess_dotdot", "Message:");
		put("mess_sent", "Message sent");
		put("new", "New");
		put("no_login", "No such login");
		put("no_login_reg", "Login is not registered");
		put("not_suuported", "Not supported");
		put("parts", "parts");
		put("pass", "Password");
		put("replace", "Replace");
		put("send", "Send");
		put("sort", "Sort");
		put("stored", "Stored");
		put("stored_long", "Contacts are stored");
		// Ends with a space so that text placed after it stays separate.
		put("unexpected", "Unexpected reply: ");
		put("unknown", "unknown");
		put("wait", "Please wait...");
		put("wrong_pass", "Wrong password");
		put("sms", "SMS");
		put("message", "Message");
		put("contacts", "Contacts");
		put("contact", "Contact");
		put("settings", "Settings");
		put("exit", "Exit");
		// These seven are the labels of ContactEditor's fields and match its KEYS.
		put("name", "Name");
		put("addr", "Address");
		put("oper", "Operator");
		put("backaddr", "Back address");
		put("len1", "First part length");
		put("len2", "Next parts length");
		put("encod", "Encoding");
		put("translit", "Translit");
		put("break", "Split into parts");
		put("save", "Save");
		put("language", "Language");
		put("newpass", "New password");
		put("change", "Change password");
		put("pass_changed", "Password changed");
		put("no_connection", "No connection to the server");
	}
}
