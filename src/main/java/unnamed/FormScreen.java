package unnamed;

import javax.microedition.lcdui.Displayable;

/**
 * A screen kept on the ScreenManager's stack
 */
public abstract class FormScreen {

	public String title = null;
	public String screenName = null;
	/**
	 * Told of this screen's results
	 */
	public ResultListener owner = null;


	public FormScreen(String title, String screenName) {
		this.title = title;
		this.screenName = screenName;
	}


	/**
	 * @return what is shown for this screen
	 */
	public abstract Displayable getDisplayable();


	/**
	 * A busy screen is neither covered nor closed. No screen here is busy.
	 */
	public boolean isActive() {
		return false;
	}


	/**
	 * Push this screen, make it current
	 */
	public final void show() {
		ScreenManager.pushScreen(this);
	}


	/**
	 * Pop this screen
	 */
	public final void close() {
		ScreenManager.popScreen();
	}


	/**
	 * Tell the owner about an action
	 * 
	 * @param action
	 */
	public final void notifyOwner(String action) {
		if (owner != null) {
			owner.onResult(screenName, action, null);
		}
	}
}
