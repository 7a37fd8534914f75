/*
 * Main form holding the message text. Send and Contacts both open a fresh ContactsScreen owned by
 * this screen, with the last argument true only for Send, and keep it in contactsScreen. When that
 * screen reports "send", onResult builds a SendRequest from the saved login and password, the
 * message and the chosen contacts, then starts it with this screen as listener. An "error" result
 * from the request is shown as an alert.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import sender.SmsSender;

/**
 * Main screen: the message, and the way to contacts, sending and settings
 */
public final class MainScreen extends FormScreen implements CommandListener, ResultListener {

	private Form form = new Form(Localization.localize("sms"));
	private TextField message = new TextField(Localization.localize("message"), null, 1000, TextField.ANY);
	/**
	 * Latest contacts screen; the "send" branch of onResult reads its selection and mode.
	 */
	private ContactsScreen contactsScreen = null;

	public Command sendCommand = new Command(Localization.localize("send"), Command.OK, 1);
	public Command contactsCommand = new Command(Localization.localize("contacts"), Command.SCREEN, 2);
	public Command settingsCommand = new Command(Localization.localize("settings"), Command.SCREEN, 3);
	public Command exitCommand = new Command(Localization.localize("exit"), Command.EXIT, 4);


	public MainScreen() {
		super("sms", "main");
		form.append(message);
		form.addCommand(sendCommand);
		form.addCommand(contactsCommand);
		form.addCommand(settingsCommand);
		form.addCommand(exitCommand);
		form.setCommandListener(this);
	}


	public final Displayable getDisplayable() {
		return form;
	}


	public final void commandAction(Command command, Displayable displayable) {
		if (command == sendCommand || command == contactsCommand) {
			contactsScreen = new ContactsScreen("contacts", "contacts", SmsSender.instance.contacts,
					command == sendCommand);
			contactsScreen.owner = this;
			// The list is filled before the screen is pushed.
			contactsScreen.reloadList();
			contactsScreen.show();
		} else if (command == settingsCommand) {
			new SettingsScreen().show();
		} else if (command == exitCommand) {
			SmsSender.instance.notifyDestroyed();
		}
	}


	public final void onResult(String requestID, String action, Object result) {
		if (action.equals("send")) {
			ContactRecord settings = SmsSender.instance.settings;
			SendRequest request = new SendRequest(settings.getValue("login"));
			request.params.put("pass", settings.getValue("pass"));
			request.params.put("mess", message.getString());
			if (!contactsScreen.pickMode) {
				// The plain list sends to its highlighted contact
				contactsScreen.selectItem(contactsScreen.getSelectedIndex());
			}
			Vector selected = contactsScreen.getSelectedContacts();
			for (int i = 0; i < selected.size(); i++) {
				// Contacts are added in the order getSelectedContacts returns them.
				request.addContact((ContactRecord) selected.elementAt(i));
			}
			request.listener = this;
			request.sendRequest();
		} else if (action.equals("error")) {
			// The result carries the message text, such as the no_connection label from
			// ServerRequest.notifyError.
			SmsSender.instance.showError(Localization.localize("error"), (String) result);
		}
	}
}
