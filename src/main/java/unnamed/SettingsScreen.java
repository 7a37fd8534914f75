/*
 * Settings form over the shared settings record: its fields start with the saved login, password,
 * back address and language index, plus an empty new-password field. Save writes those four values
 * back, persists them, loads the chosen language for screens built from then on and pops the form.
 * Change password sends a ChangeRequest with the typed login and passwords; "changed" makes the
 * new password the password, stores everything again and shows an info alert, while "error" shows
 * its text.
 */
package unnamed;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import sender.SmsSender;

/**
 * Settings: login, password, back address, language; and the password change
 */
public final class SettingsScreen extends FormScreen implements CommandListener, ResultListener {

	/**
	 * Declared first because the field initializers below read it, and Java runs them in the order
	 * written.
	 */
	private ContactRecord settings = SmsSender.instance.settings;
	private Form form = new Form(Localization.localize("settings"));
	private TextField login = new TextField(Localization.localize("login"), settings.getValue("login"), 64, TextField.ANY);
	private TextField pass = new TextField(Localization.localize("pass"), settings.getValue("pass"), 64, TextField.PASSWORD);
	private TextField backaddr = new TextField(Localization.localize("backaddr"), settings.getValue("backaddr"), 64, TextField.ANY);
	private ChoiceGroup language = new ChoiceGroup(Localization.localize("language"), ChoiceGroup.EXCLUSIVE);
	private TextField newpass = new TextField(Localization.localize("newpass"), null, 64, TextField.PASSWORD);

	public Command saveCommand = new Command(Localization.localize("save"), Command.OK, 1);
	public Command changeCommand = new Command(Localization.localize("change"), Command.SCREEN, 2);
	public Command backCommand = new Command(Localization.localize("back"), Command.BACK, 1);


	public SettingsScreen() {
		super("settings", "settings");
		for (int i = 0; i < Localization.languages.length; i++) {
			// Choice i is row i of Localization.languages, labelled by its second column, so the
			// saved "lang" value is the index of the choice.
			language.append(Localization.languages[i][1], null);
		}
		// lang must hold a valid choice index, or parseInt or setSelectedIndex throws.
		language.setSelectedIndex(Integer.parseInt(settings.getValue("lang")), true);
		form.append(login);
		form.append(pass);
		form.append(backaddr);
		form.append(language);
		form.append(newpass);
		form.addCommand(saveCommand);
		form.addCommand(changeCommand);
		form.addCommand(backCommand);
		form.setCommandListener(this);
	}


	public final Displayable getDisplayable() {
		return form;
	}


	private void store() {
		settings.setValue("login", login.getString());
		settings.setValue("pass", pass.getString());
		settings.setValue("backaddr", backaddr.getString());
		settings.setValue("lang", language.getSelectedIndex());
		SmsSender.instance.saveSettings();
	}


	public final void commandAction(Command command, Displayable displayable) {
		if (command == saveCommand) {
			store();
			Localization.loadLanguage(language.getSelectedIndex());
			close();
		} else if (command == changeCommand) {
			ChangeRequest request = new ChangeRequest(login.getString());
			request.params.put("pass", pass.getString());
			request.params.put("newpass", newpass.getString());
			request.listener = this;
			request.sendRequest();
		} else {
			close();
		}
	}


	public final void onResult(String requestID, String action, Object result) {
		if (action.equals("changed")) {
			// The field is updated before store() reads it, so the saved password is the new one;
			// store() also saves whatever else is typed in the form at that moment.
			pass.setString(newpass.getString());
			store();
			SmsSender.instance.showInfo(Localization.localize("pass"), Localization.localize("pass_changed"));
		} else if (action.equals("error")) {
			SmsSender.instance.showError(Localization.localize("error"), (String) result);
		}
	}
}
