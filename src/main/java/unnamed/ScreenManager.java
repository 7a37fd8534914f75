package unnamed;

import java.util.Stack;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;

/**
 * Guess what? It's a screen manager
 */
public final class ScreenManager {

	private static Display display = null;
	private static Stack screenStack = new Stack();
	private static FormScreen currentScreen = null;


	/**
	 * Set midlet display;
	 * 
	 * @param display
	 *            MIDlet display
	 */
	public static void setDisplay(Display display) {
		// Must be called before any other method here, since they all use display.
		ScreenManager.display = display;
	}


	/**
	 * Push form screen, make it current
	 * 
	 * @param screen
	 */
	public static void pushScreen(FormScreen screen) {
		// Ignored while the current screen is active. The first push stores null as the bottom
		// entry.
		if (currentScreen == null || !currentScreen.isActive()) {
			screenStack.push(currentScreen);
			display.setCurrent(screen.getDisplayable());
			currentScreen = screen;
		}
	}


	/**
	 * Pop form screen, made top of the stack
	 */
	public static void popScreen() {
		// Only an inactive current screen is popped. The bottom entry is the null pushed with the
		// first screen, so the first screen stays.
		if (currentScreen != null && !currentScreen.isActive() && screenStack.peek() != null) {
			currentScreen = (FormScreen) screenStack.pop();
			display.setCurrent(currentScreen.getDisplayable());
		}
	}


	/**
	 * Show alert
	 * 
	 * @param title
	 *            title
	 * @param text
	 *            text
	 * @param type
	 *            alert type
	 */
	public static void showAlert(String title, String text, AlertType type) {
		// The alert stays until dismissed, then returns to the current screen. A current screen
		// must exist.
		final Alert alert = new Alert(title, text, null, type);
		alert.setTimeout(Alert.FOREVER);
		// Results come from other threads too: the alert waits for the screens already set to be
		// shown, so that none of them covers it.
		display.callSerially(new Runnable() {
			public void run() {
				display.setCurrent(alert, currentScreen.getDisplayable());
			}
		});
	}


	/**
	 * Show info message
	 * 
	 * @param message
	 *            message
	 */
	public static void showMessage(String message) {
		showSingleMessage(message, false);
	}


	private static void showSingleMessage(String message, boolean closeMenu) {
		String[] messages = {message};
		showMessages(messages, closeMenu);
	}


	/**
	 * Show message screen
	 * 
	 * @param messages
	 *            message
	 * @param closeMenu
	 *            should open menu be closed
	 */
	public static void showMessages(String[] messages, boolean closeMenu) {
		// Shown without touching the stack. restoreCurrent brings the current screen back.
		display.setCurrent(new MessageScreen(messages, closeMenu));
	}


	/**
	 * Restore current screen, before showAlert/showMessage
	 */
	public static void restoreCurrent() {
		display.setCurrent(currentScreen.getDisplayable());
	}
}
