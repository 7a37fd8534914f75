package unnamed;

/**
 * A screen working on the contact store
 */
public abstract class ContactScreenBase extends FormScreen {

	public ContactStore store = null;


	public ContactScreenBase(String title, String screenName, ContactStore store) {
		super(title, screenName);
		this.store = store;
	}
}
