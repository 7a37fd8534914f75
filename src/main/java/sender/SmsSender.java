/*
 * MIDlet entry point: the first start reads the single settings record or builds defaults, loads
 * that language, opens the contact store and pushes MainScreen, while later starts only bring back
 * the current screen. Other classes reach settings, contacts, saveSettings and the alerts through
 * the static instance.
 */
package sender;

import java.util.Vector;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.ContactRecord;
import unnamed.ContactStore;
import unnamed.Localization;
import unnamed.MainScreen;
import unnamed.RecordStoreHelper;
import unnamed.ScreenManager;

/**
 * The MIDlet: loads the settings and the language, and shows the main screen
 */
public final class SmsSender extends MIDlet {

	/**
	 * Set only as the last step of a complete first startApp, so non-null means start-up has
	 * finished.
	 */
	public static SmsSender instance = null;

	/**
	 * login, pass, backaddr and lang (index into Localization.languages)
	 */
	public ContactRecord settings = null;
	public ContactStore contacts = null;
	private RecordStoreHelper settingsStore = new RecordStoreHelper();


	protected final void startApp() {
		if (instance != null) {
			ScreenManager.restoreCurrent();
			return;
		}
		settingsStore.open("settings");
		Vector data = settingsStore.readAll();
		try {
			// An empty store makes elementAt(0) throw, as does unreadable data, and both cases
			// fall back to the defaults below, which also carry the constructor's oper, backaddr,
			// len and encod values.
			settings = new ContactRecord((byte[]) data.elementAt(0));
		} catch (Exception e) {
			// None saved yet: English
			settings = new ContactRecord();
			settings.setValue("login", "");
			settings.setValue("pass", "");
			settings.setValue("lang", 2);
		}
		Localization.setBundlePrefix("unnamed.");
		Localization.loadLanguage(Integer.parseInt(settings.getValue("lang")));
		ScreenManager.setDisplay(Display.getDisplay(this));
		contacts = new ContactStore("contacts");
		new MainScreen().show();
		instance = this;
	}


	protected final void pauseApp() {
	}


	protected final void destroyApp(boolean unconditional) {
		settingsStore.close();
		contacts.close();
	}


	/**
	 * Keep the settings in their record store
	 */
	public final void saveSettings() {
		// Deleting first keeps the store at one record, the one startApp reads at index 0.
		settingsStore.deleteAll();
		settingsStore.addRecord(settings.toBytes());
	}


	public final void showInfo(String title, String text) {
		ScreenManager.showAlert(title, text, AlertType.INFO);
	}


	public final void showError(String title, String text) {
		ScreenManager.showAlert(title, text, AlertType.ERROR);
	}
}
