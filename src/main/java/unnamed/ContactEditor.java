/*
 * Form for one contact: a text field for each KEYS entry plus two check boxes, all filled from the
 * record. Save copies everything back into that same record object, pops the screen and reports
 * "changed" to the owner, while any other command only pops it and leaves the record as it was.
 */
package unnamed;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * Contact editor form. Save writes the fields into the record and tells the owner "changed".
 */
public final class ContactEditor extends FormScreen implements CommandListener {

	/**
	 * Text fields, in form order
	 */
	private static final String[] KEYS = {"name", "addr", "oper", "backaddr", "len1", "len2", "encod"};

	private ContactRecord record = null;
	private Form form = null;
	/**
	 * Parallel to KEYS: fields[i] edits the value stored under KEYS[i].
	 */
	private TextField[] fields = new TextField[KEYS.length];
	private ChoiceGroup options = new ChoiceGroup(null, ChoiceGroup.MULTIPLE);

	public Command saveCommand = new Command(Localization.localize("save"), Command.OK, 1);
	public Command backCommand = new Command(Localization.localize("back"), Command.BACK, 1);


	public ContactEditor(String title, String screenName, ContactRecord record) {
		super(title, screenName);
		this.record = record;
		form = new Form(Localization.localize(title == null ? screenName : title));
		for (int i = 0; i < KEYS.length; i++) {
			// A key never set gives null text, which TextField shows as empty; each field holds at
			// most 64 chars.
			fields[i] = new TextField(Localization.localize(KEYS[i]), record.getValue(KEYS[i]), 64,
					TextField.ANY);
			form.append(fields[i]);
		}
		options.append(Localization.localize("translit"), null);
		options.append(Localization.localize("break"), null);
		// Index 0 is translit and 1 is break; commandAction reads them back by the same indices.
		options.setSelectedIndex(0, record.isEnabled("translit"));
		options.setSelectedIndex(1, record.isEnabled("break"));
		form.append(options);
		form.addCommand(saveCommand);
		form.addCommand(backCommand);
		form.setCommandListener(this);
	}


	public final Displayable getDisplayable() {
		return form;
	}


	/**
	 * @return edited record
	 */
	public final ContactRecord getRecord() {
		return record;
	}


	public final void commandAction(Command command, Displayable displayable) {
		if (command == saveCommand) {
			for (int i = 0; i < KEYS.length; i++) {
				record.setValue(KEYS[i], fields[i].getString());
			}
			record.setValue("translit", options.isSelected(0));
			record.setValue("break", options.isSelected(1));
			// The owner is told only after the pop, with screenName as the request ID.
			close();
			notifyOwner("changed");
		} else {
			close();
		}
	}
}
