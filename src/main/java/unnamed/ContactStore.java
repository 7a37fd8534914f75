package unnamed;

import java.util.Vector;

/**
 * Contacts kept in a record store: list index i is store position i
 */
public final class ContactStore {

	private RecordStoreHelper helper = new RecordStoreHelper();
	private Vector contacts = new Vector();


	/**
	 * Open the record store and read its contacts
	 * 
	 * @param name
	 *            record store name
	 */
	public ContactStore(String name) {
		helper.open(name);
		Vector data = helper.readAll();
		for (int i = 0; i < data.size(); i++) {
			try {
				contacts.addElement(new ContactRecord((byte[]) data.elementAt(i)));
			} catch (Exception e) {
				// A record that can't be read keeps its place
				contacts.addElement(new ContactRecord());
			}
		}
	}


	public final int size() {
		return contacts.size();
	}


	public final ContactRecord get(int i) {
		return (ContactRecord) contacts.elementAt(i);
	}


	public final void add(ContactRecord record) {
		helper.addRecord(record.toBytes());
		contacts.addElement(record);
	}


	public final void replace(int i, ContactRecord record) {
		helper.updateRecord(i, record.toBytes());
		contacts.setElementAt(record, i);
	}


	public final void remove(int i) {
		helper.deleteRecord(i);
		contacts.removeElementAt(i);
	}


	public final void clear() {
		helper.deleteAll();
		contacts.removeAllElements();
	}


	public final void close() {
		helper.close();
	}
}
