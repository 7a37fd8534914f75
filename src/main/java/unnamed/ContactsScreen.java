/*
 * Shows the contacts of a ContactStore in a List whose positions match the store's indexes, and
 * routes every menu command through commandAction. Editing opens a ContactEditor whose "changed"
 * result comes back to onResult, which either adds the record or replaces the one at editIndex.
 * Imports, from the bundled resource or from the phone book, fill loadedContacts and selectionList
 * index by index; the checked entries are then appended to, or replace, the store. In pick mode
 * the list allows multiple selection, and getSelectedContacts hands the checked records to the
 * owner after "send".
 */
package unnamed;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import sender.SmsSender;

/**
 * Contacts screen - show list of contact, allow to import/edit/override
 * and do anything with them besides sending SMS is allowed to them.
 */
public final class ContactsScreen extends ContactScreenBase implements CommandListener, ResultListener {

	/**
	 * Set by initList; in pick mode the edit, delete and call commands are never added.
	 */
	public boolean pickMode = false;

	public List list = null;
	/**
	 * Holds import candidates; entry i describes element i of loadedContacts, and saveSelected
	 * relies on that pairing.
	 */
	public List selectionList = new List(null, List.MULTIPLE);

	public Command backCommand = new Command(Localization.localize("back"), Command.BACK, 1);

	public Command sendCommand = new Command(Localization.localize("send"), Command.OK, 1);
	public Command newCommand = new Command(Localization.localize("new"), Command.OK, 2);
	public Command deleteCommand = new Command(Localization.localize("delete"), Command.SCREEN, 2);
	public Command editCommand = new Command(Localization.localize("edit"), Command.SCREEN, 3);
	public Command sortCommand = new Command(Localization.localize("sort"), Command.SCREEN, 4);
	public Command importCommand = new Command(Localization.localize("import"), Command.SCREEN, 5);
	public Command fileCommand = new Command(Localization.localize("file"), Command.SCREEN, 6);

	public Command appendCommand = new Command(Localization.localize("append"), Command.OK, 1);
	public Command replaceCommand = new Command(Localization.localize("replace"), Command.OK, 2);
	public Command cancelCommand = new Command(Localization.localize("cancel"), Command.CANCEL, 1);

	public Command callCommand = new Command(Localization.localize("call"), Command.OK, 3);

	public ContactEditor editor = null;
	/**
	 * -1 means the editor holds a new record; any other value is the list and store position being
	 * edited, deleted or called.
	 */
	public int editIndex = -1;
	public Vector loadedContacts = null;


	/**
	 * Make ContactsScreen form
	 * 
	 * @param title
	 *            title
	 * @param screenName
	 *            name
	 * @param store
	 *            contact store
	 */
	public ContactsScreen(String title, String screenName, ContactStore store) {
		super(title, screenName, store);
		setup(false);
	}


	/**
	 * Make ContactsScreen form
	 * 
	 * @param title
	 *            title
	 * @param screenName
	 *            name
	 * @param store
	 *            contact store
	 * @param pickMode
	 *            pick mode?
	 */
	public ContactsScreen(String title, String screenName, ContactStore store, boolean pickMode) {
		super(title, screenName, store);
		setup(pickMode);
	}


	public final Displayable getDisplayable() {
		return list;
	}


	private void setup(boolean pickMode) {
		// Import is offered only when the phone book API answers. The three selection commands
		// belong to selectionList, whose actions also arrive in commandAction.
		initList(pickMode);
		list.addCommand(backCommand);
		list.addCommand(newCommand);
		if (PhoneBookReader.isPhoneBookSupported()) {
			list.addCommand(importCommand);
		}
		list.addCommand(fileCommand);
		selectionList.addCommand(appendCommand);
		selectionList.addCommand(replaceCommand);
		selectionList.addCommand(cancelCommand);
		selectionList.setCommandListener(this);
	}


	private void initList(boolean pickMode) {
		this.pickMode = pickMode;
		// MULTIPLE lets the user check several recipients. IMPLICIT makes a plain select fire the
		// list's select command, which falls through to the final edit branch of commandAction.
		list = new List(Localization.localize(title), pickMode ? List.MULTIPLE : List.IMPLICIT);
		list.setCommandListener(this);
		list.setFitPolicy(List.TEXT_WRAP_OFF);
	}


	private void updateCommands() {

		// Item commands are removed when the list empties and added when it reaches one entry.
		// Larger sizes change nothing, because entries are appended one at a time and pass through
		// size one.
		if (list.size() == 0) {
			list.removeCommand(editCommand);
			list.removeCommand(deleteCommand);
			list.removeCommand(sortCommand);
			list.removeCommand(sendCommand);
			list.removeCommand(callCommand);

		} else if (list.size() == 1) {
			list.addCommand(sendCommand);
			list.addCommand(sortCommand);

			if (!pickMode) {
				list.addCommand(callCommand);
				list.addCommand(editCommand);
				list.addCommand(deleteCommand);
			}

		}
	}


	/**
	 * Clear list selection
	 */
	public final void clearSelection() {
		for (int i = 0; i < list.size(); i++) {
			list.setSelectedIndex(i, false);
		}
	}


	/**
	 * Select item
	 * 
	 * @param index
	 */
	public final void selectItem(int index) {
		list.setSelectedIndex(index, true);
	}


	/**
	 * Get selected index in list
	 * 
	 * @return selected index
	 */
	public final int getSelectedIndex() {
		return list.getSelectedIndex();
	}


	private void appendToList(ContactRecord record) {
		// Only the name is shown. The list entry and the store record share an index, so callers
		// must add to the store in the same order.
		list.append(record.getValue("name"), null);
		updateCommands();
	}


	/**
	 * Reload list, reflecting contact store
	 */
	public final void reloadList() {

		if (store != null) {
			// Rebuilds the list from scratch so that positions match store indexes again, for
			// example after sorting.
			list.deleteAll();
			for (int i = 0; i < store.size(); i++) {
				ContactRecord contact = store.get(i);
				appendToList(contact);
			}
		}
	}


	private void loadFromResource() {
		InputStream file = getClass().getResourceAsStream("/res/contacts");
		try {
			InputStreamReader reader = new InputStreamReader(file);
			StringBuffer text = new StringBuffer();
			char[] chars = new char[256];
			// Reads the whole resource in chunks of 256 chars; count is the number of chars
			// actually read on each pass.
			for (int count = reader.read(chars); count != -1; count = reader.read(chars)) {
				text.append(chars, 0, count);
			}
			loadedContacts = VCardUtils.parseContacts(text.toString(),
					new String[]{"name", "addr"});

			// Deleting from the end keeps the remaining indexes valid while the loop runs.
			for (int i = selectionList.size() - 1; i >= 0; i--) {
				selectionList.delete(i);

			}
			for (int i = 0; i < loadedContacts.size(); i++) {
				ContactRecord record = (ContactRecord) loadedContacts.elementAt(i);
				// Resource contacts get break and translit turned on, the same as phone numbers
				// imported from the phone book.
				record.setValue("break", true);
				record.setValue("translit", true);
				selectionList.append(record.getValue("addr") + "("
						+ record.getValue("name") + ")", null);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				file.close();
			} catch (Exception e) {
			}
		}

	}


	private void importFromPhoneBook() {
		ContactImporter importer = new ContactImporter("");
		// This screen is the importer's listener, so its results arrive later through onResult.
		importer.listener = this;
		importer.start();
	}


	private void importContacts(Vector contacts) {
		for (int i = selectionList.size() - 1; i >= 0; i--) {
			selectionList.delete(i);
		}
		loadedContacts = new Vector();
		for (int i = 0; i < contacts.size(); i++) {
			ContactRecord record = new ContactRecord();
			ContactRecord phoneBookRecord = (ContactRecord) contacts.elementAt(i);
			// A phone number is preferred over an email; numbers get break and translit on, emails
			// get them off. A card with neither gets no addr but is still added, so the indexes
			// stay paired.
			if (phoneBookRecord.getValue("TEL") != null) {
				record.setValue("addr", phoneBookRecord.getValue("TEL"));
				record.setValue("break", true);
				record.setValue("translit", true);
			} else if (phoneBookRecord.getValue("EMAIL") != null) {
				record.setValue("addr", phoneBookRecord.getValue("EMAIL"));
				record.setValue("break", false);
				record.setValue("translit", false);
			}
			// The formatted name FN is preferred over the structured name N.
			if (phoneBookRecord.getValue("FN") != null) {
				record.setValue("name", phoneBookRecord.getValue("FN"));
			} else if (phoneBookRecord.getValue("N") != null) {
				record.setValue("name", phoneBookRecord.getValue("N"));
			}

			loadedContacts.addElement(record);
			selectionList.append(record.getValue("addr") + "("
					+ record.getValue("name") + ")", null);
		}
	}


	private void saveSelected(boolean replace) {
		if (replace) {
			// Replace empties both the list and the store first; updateCommands then drops the
			// item commands until the first append restores them.
			for (int i = list.size() - 1; i >= 0; i--) {
				list.delete(i);
			}
			store.clear();
			updateCommands();
		}
		for (int i = 0; i < selectionList.size(); i++) {
			if (selectionList.isSelected(i)) {
				// Selection index i maps directly to element i of loadedContacts.
				ContactRecord record = (ContactRecord) loadedContacts.elementAt(i);
				store.add(record);
				appendToList(record);
			}
		}
	}


	/**
	 * Make 3-byte sort key out of String
	 * 
	 * @param string
	 *            input string
	 * @return sort key
	 */
	public static int sortKey(String string) {
		// Packs the first three chars one per byte, with the first char highest; missing chars
		// count as zero, so shorter names sort first. Example "Abc": 65, then 65*256+98 = 16738,
		// then 16738*256+99 = 4285027, while "A" gives 4259840.
		int key = 0;
		if (string != null) {
			char[] chars = string.toCharArray();
			for (int i = 0; i < 3; i++) {
				key = key << 8;
				if (chars.length > i) {
					key += chars[i];
				}
			}
			return key;
		} else {
			return 0;
		}
	}


	/**
	 * Parallel sort of two array containing different objects
	 * 
	 * @param keys
	 *            array of sort keys
	 * @param objs
	 *            array of objects
	 */
	public static void sortParallel(int[] keys, Object[] objs) {
		// Selection sort: each pass finds the smallest remaining key and swaps it, together with
		// its object, into place i, so keys and objs stay paired. Example {3,1,2}: pass 0 gives
		// {1,3,2}, then pass 1 gives {1,2,3}.
		int l = keys.length;
		for (int i = 0; i < l - 1; i++) {
			int k = i;
			for (int j = i + 1; j < l; j++) {
				if (keys[k] > keys[j]) {
					k = j;
				}
			}

			if (k != i) {
				int tempKey = keys[k];
				keys[k] = keys[i];
				keys[i] = tempKey;
				Object tempObj = objs[k];
				objs[k] = objs[i];
				objs[i] = tempObj;
			}
		}
	}


	private void sortContacts() {
		// Sorting runs on a separate thread while the wait message shows; it finishes by calling
		// onResult with "sorted", which reloads the list and restores the screen.
		Thread thread = new Thread(new Runnable() {
			public final void run() {
				// Pre calculate string key for performance
				int[] keys = new int[store.size()];
				ContactRecord[] contacts = new ContactRecord[store.size()];
				for (int i = 0; i < contacts.length; i++) {
					contacts[i] = store.get(i);
				}

				for (int i = 0; i < contacts.length; i++) {
					// Only the first three characters of the normalized name are compared, so
					// names that match there keep no guaranteed order among themselves.
					keys[i] = sortKey(VCardUtils.normalize(contacts[i].getValue("name")));
				}
				sortParallel(keys, contacts);
				// The store is refilled in sorted order; the list shows the old order until
				// reloadList runs.
				store.clear();
				for (int i = 0; i < contacts.length; i++) {
					store.add(contacts[i]);
				}

				onResult("", "sorted", null);
			}
		});
		thread.start();
	}


	/**
	 * Get selected contacts (in pick mode)
	 * 
	 * @return selected contacts vector
	 */
	public final Vector getSelectedContacts() {
		Vector selectedContacts = new Vector();

		// Relies on list position i matching store index i.
		for (int i = 0; i < list.size(); i++) {
			if (list.isSelected(i)) {
				selectedContacts.addElement(store.get(i));
			}
		}
		return selectedContacts;
	}


	public final void onResult(String requestID, String action, Object result) {
		if (action.equals("changed")) {
			// Editor finished: add the edited record or replace the one being edited
			ContactRecord editedRecord = editor.getRecord();
			// editIndex decides the outcome: -1 appends a new record, and any other value
			// overwrites that position in both store and list.
			if (editIndex == -1) {
				store.add(editedRecord);
				appendToList(editedRecord);
				updateCommands();
			} else {
				store.replace(editIndex, editedRecord);
				// The entry's current image is passed back, so only the text changes.
				list.set(editIndex, editedRecord.getValue("name"), list.getImage(editIndex));
			}
		} else if (action.equals("error")) {
			ScreenManager.showAlert(Localization.localize("error"), (String) result, AlertType.ERROR);
		} else if (action.equals("no_contacts")) {
			ScreenManager.restoreCurrent();
		} else if (action.equals("stored")) {
			ScreenManager.showAlert(Localization.localize("stored"),
					Localization.localize("stored_long"), AlertType.INFO);
		} else if (action.equals("imported")) {
			importContacts((Vector) result);
			// The candidates are shown for checking; append, replace or cancel then comes back
			// through commandAction.
			ScreenManager.pushScreen(new ContactListScreen(selectionList));
		} else if (action.equals("sorted")) {
			reloadList();
			ScreenManager.restoreCurrent();
		}

	}


	public final void commandAction(Command command, Displayable displayable) {
		if (command == backCommand) {
			close();
		} else if (command == newCommand) {
			// Marks the edit as new; new contacts default to the AUTO operator, break and translit
			// on, domain 0 and an empty template.
			editIndex = -1;
			ContactRecord contact = new ContactRecord();
			contact.setValue("oper", "AUTO");
			contact.setValue("break", true);
			contact.setValue("translit", true);
			contact.setValue("domain", 0);
			contact.setValue("template", "");
			editor = new ContactEditor(null, "contact", contact);
			editor.owner = this;
			editor.show();
		} else if (command == deleteCommand) {
			// Removes the selected entry from the list and the store at the same index so that
			// both stay aligned.
			editIndex = list.getSelectedIndex();
			list.delete(editIndex);
			store.remove(editIndex);
			updateCommands();
		} else if (command == sortCommand) {
			ScreenManager.showMessage(Localization.localize("wait"));
			sortContacts();
		} else if (command == sendCommand) {
			// In pick mode the screen closes before the owner is told to send.
			if (pickMode)
				close();
			notifyOwner("send");
		} else if (command == cancelCommand) {
			ScreenManager.popScreen();
		} else if (command == appendCommand || command == replaceCommand) {
			// The selection screen is popped first, then the checked entries are saved; only
			// replaceCommand clears the existing contacts.
			ScreenManager.popScreen();
			saveSelected(command == replaceCommand);
		} else if (command == callCommand) {
			editIndex = list.getSelectedIndex();
			try {
				// Asks the platform to dial the contact's addr as a tel: URI; a platform without
				// that support throws ConnectionNotFoundException, which is shown as a warning.
				SmsSender.instance.platformRequest("tel:" + store.get(editIndex).getValue("addr"));
			} catch (ConnectionNotFoundException e) {
				ScreenManager.showAlert(Localization.localize("error"),
						Localization.localize("not_suuported"), AlertType.WARNING);
			}
		} else if (command == importCommand) {
			ScreenManager.showMessage(Localization.localize("wait"));
			importFromPhoneBook();
		} else if (command == fileCommand) {
			ScreenManager.showMessage(Localization.localize("wait"));
			loadFromResource();
			// Unlike the phone book import, the resource is read on this thread, so the selection
			// screen can be pushed right after loading.
			ScreenManager.pushScreen(new ContactListScreen(selectionList));
		} else {
			// Any other command, such as the implicit list's select command, edits the selected
			// contact, with editIndex set to its position.
			editIndex = list.getSelectedIndex();
			editor = new ContactEditor(null, "contact", store.get(editIndex));
			editor.owner = this;
			editor.show();
		}
	}

}
