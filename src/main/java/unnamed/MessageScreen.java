package unnamed;

import javax.microedition.lcdui.Form;

/**
 * Shows messages, such as "wait", over the current screen
 */
public final class MessageScreen extends Form {

	/**
	 * @param messages
	 *            messages, one per line
	 * @param closeMenu
	 *            should open menu be closed; this form opens none
	 */
	public MessageScreen(String[] messages, boolean closeMenu) {
		super(null);
		for (int i = 0; i < messages.length; i++) {
			append(messages[i] + "\n");
		}
	}
}
