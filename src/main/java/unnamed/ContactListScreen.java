package unnamed;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/**
 * Shows a selection list; its commands go to the list's own listener
 */
public final class ContactListScreen extends FormScreen {

	private List list = null;


	public ContactListScreen(List list) {
		super(null, "list");
		this.list = list;
	}


	public final Displayable getDisplayable() {
		return list;
	}
}
