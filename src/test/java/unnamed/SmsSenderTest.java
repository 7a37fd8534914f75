/*
 * Before each test the app is back on the main screen in English with an empty contact store. A
 * test presses commands by label on the display's event thread, types into form items by index,
 * and checks list texts, stored records and alert texts. Gateway tests start an HTTP server on the
 * JAD's port that knows the account demo:secret.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.util.Enumeration;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import sender.SmsSender;

/** Drives the real MIDlet, started once in MicroEmulator's Headless, through its screens' commands */
public class SmsSenderTest {

	/**
	 * Chosen once in startMidlet and shared by the JAD's Server-URL and by every gateway() start.
	 */
	static int port;
	static HttpServer gateway;

	@BeforeClass
	public static void startMidlet() throws Exception {
		// A MIDlet already started in this JVM is reused.
		if (SmsSender.instance != null) {
			return;
		}
		// Binding port 0 makes the system pick a free port, and the socket is closed at once so
		// the gateway can bind that port later.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		File jad = File.createTempFile("SmsSender", ".jad");
		try (FileWriter out = new FileWriter(jad)) {
			out.write("MIDlet-1: SmsSender, , sender.SmsSender\nMIDlet-Name: SmsSender\nMIDlet-Vendor: test\n"
					+ "MIDlet-Version: 1.0\nServer-URL: http://127.0.0.1:" + port + "/\n");
		}
		// With the system class loader the MIDlet's classes are the test's own, so
		// SmsSender.instance and ScreenManager here are the ones the MIDlet uses.
		org.microemu.app.Headless.main(new String[]{"--appclassloader", "system", "sender.SmsSender", "--propertiesjad", jad.getPath()});
		// Polls up to 200 times 50 ms, 10 s, for startApp to finish and a screen to be current.
		for (int i = 0; (SmsSender.instance == null || current() == null) && i < 200; i++) {
			Thread.sleep(50);
		}
	}

	/** Back to the main screen in English, with no contacts and no phone book */
	@Before
	public void reset() throws Exception {
		// Only the in-memory setting changes; loading English keeps press() labels such as
		// "Contacts" valid after a test switched language.
		SmsSender.instance.settings.setValue("lang", 2);
		Localization.loadLanguage(2);
		// Brings back the top screen in case an alert is showing, then pops until the current
		// screen's listener is the MainScreen.
		ScreenManager.restoreCurrent();
		settle();
		while (!(call(current(), "getCommandListener") instanceof MainScreen)) {
			ScreenManager.popScreen();
			settle();
		}
		// Clears the record store as well as the list, since contacts persist between tests.
		SmsSender.instance.contacts.clear();
		System.clearProperty("phonebook");
	}

	static Displayable current() {
		return SmsSender.instance == null ? null : Display.getDisplay(SmsSender.instance).getCurrent();
	}

	/**
	 * Invokes a no-argument method, public or not, on the nearest class up from d's that declares
	 * it; this reaches getCommands and getCommandListener, which MIDP's Displayable does not
	 * expose.
	 */
	static Object call(Displayable d, String name) throws Exception {
		for (Class c = d.getClass();; c = c.getSuperclass()) {
			try {
				Method m = c.getDeclaredMethod(name);
				m.setAccessible(true);
				return m.invoke(d);
			} catch (NoSuchMethodException e) {
			}
		}
	}

	/**
	 * Labels in the order getCommands holds them, each followed by a comma, e.g.
	 * "Send,Contacts,Settings,Exit,".
	 */
	static String commands(Displayable d) throws Exception {
		String labels = "";
		for (Enumeration e = ((Vector) call(d, "getCommands")).elements(); e.hasMoreElements();) {
			labels += ((Command) e.nextElement()).getLabel() + ",";
		}
		return labels;
	}

	/** Presses the current screen's command with this label, as the user does: on the event thread */
	static void press(String label) throws Exception {
		Displayable d = current();
		for (Enumeration e = ((Vector) call(d, "getCommands")).elements(); e.hasMoreElements();) {
			Command c = (Command) e.nextElement();
			if (c.getLabel().equals(label)) {
				CommandListener listener = (CommandListener) call(d, "getCommandListener");
				RuntimeException[] thrown = {null};
				Display.getDisplay(SmsSender.instance).callSerially(() -> {
					try {
						listener.commandAction(c, d);
					} catch (RuntimeException failure) {
						thrown[0] = failure;
					}
				});
				// the action's turn, then the screens it set
				settle();
				settle();
				// A RuntimeException thrown in the action is rethrown here so the test fails
				// instead of losing it on the event thread.
				if (thrown[0] != null) {
					throw thrown[0];
				}
				return;
			}
		}
		throw new AssertionError(label + " not in " + commands(d));
	}

	/** Waits for the screens set so far to be shown: the display shows them in its event queue */
	static void settle() throws Exception {
		// callSerially runs after the events already queued, so the count-down proves each earlier
		// event has run; there is no timeout.
		CountDownLatch shown = new CountDownLatch(1);
		Display.getDisplay(SmsSender.instance).callSerially(shown::countDown);
		shown.await();
	}

	static Displayable waitFor(Class type) throws Exception {
		// Used for screens set from other threads, such as import, sort or a gateway reply, and
		// waits up to 10 s.
		for (int i = 0; !type.isInstance(current()) && i < 200; i++) {
			Thread.sleep(50);
		}
		assertTrue(commands(current()) + " is no " + type, type.isInstance(current()));
		// lets the app's thread that showed it finish
		Thread.sleep(100);
		return current();
	}

	/**
	 * item is the index in the form's append order, e.g. 0 name and 1 addr in the editor, or 1
	 * pass and 4 newpass in settings.
	 */
	static void type(int item, String text) {
		((TextField) ((Form) current()).get(item)).setString(text);
	}

	static List contacts() {
		return (List) current();
	}

	static String names(List list) {
		String names = "";
		for (int i = 0; i < list.size(); i++) {
			names += list.getString(i) + ",";
		}
		return names;
	}

	/**
	 * Starts and ends on the contacts list: New opens the editor and Save returns to the list.
	 */
	static void addContact(String name, String addr) throws Exception {
		press("New");
		type(0, name);
		type(1, addr);
		press("Save");
	}

	@Test
	public void startShowsMainScreenWithEnglishCommands() throws Exception {
		assertTrue(current() instanceof Form);
		assertEquals("Send,Contacts,Settings,Exit,", commands(current()));
	}

	@Test
	public void newContactIsSavedAndListed() throws Exception {
		press("Contacts");
		addContact("Ivan", "+79161234567");
		assertEquals("Ivan,", names(contacts()));
		ContactRecord stored = SmsSender.instance.contacts.get(0);
		assertEquals("+79161234567", stored.getValue("addr"));
		assertEquals("AUTO", stored.getValue("oper"));
		assertTrue(stored.isEnabled("break"));
	}

	@Test
	public void editChangesListAndStoreAndBackChangesNothing() throws Exception {
		press("Contacts");
		addContact("Ivan", "1");
		addContact("Olga", "2");
		contacts().setSelectedIndex(1, true);
		press("Edit");
		type(0, "Olga K");
		press("Save");
		assertEquals("Ivan,Olga K,", names(contacts()));
		assertEquals("Olga K", SmsSender.instance.contacts.get(1).getValue("name"));
		// Back leaves the record untouched, since ContactEditor copies fields only on Save.
		press("Edit");
		type(0, "nobody");
		press("Back");
		assertEquals("Olga K", SmsSender.instance.contacts.get(1).getValue("name"));
	}

	@Test
	public void deleteRemovesTheSameIndexFromListAndStore() throws Exception {
		press("Contacts");
		addContact("A", "1");
		addContact("B", "2");
		addContact("C", "3");
		contacts().setSelectedIndex(1, true);
		press("Delete");
		assertEquals("A,C,", names(contacts()));
		assertEquals("C", SmsSender.instance.contacts.get(1).getValue("name"));
		// A new ContactStore reads the record store again, so this checks that the persisted
		// position matches the list.
		assertEquals("C", new ContactStore("contacts").get(1).getValue("name"));
	}

	@Test
	public void sortPutsLatinBeforeCyrillicWhateverTheCase() throws Exception {
		press("Contacts");
		addContact("борис", "1");
		addContact("Анна", "2");
		addContact("bob", "3");
		addContact("Alice", "4");
		press("Sort");
		waitFor(List.class);
		// Matches VCardUtils.normalize's folded first chars: a 0x61 and b 0x62 come before а 0xE0
		// and б 0xE1, with case folded first.
		assertEquals("Alice,bob,Анна,борис,", names(contacts()));
		// The store is reordered too, not only the list.
		assertEquals("борис", SmsSender.instance.contacts.get(3).getValue("name"));
	}

	@Test
	public void storeReadsItsRecordsBackAfterClose() throws Exception {
		ContactStore store = new ContactStore("reopen");
		store.clear();
		ContactRecord record = new ContactRecord();
		record.setValue("name", "Ivan");
		store.add(record);
		store.close();
		assertEquals("Ivan", new ContactStore("reopen").get(0).getValue("name"));
	}

	@Test
	public void phoneBookImportAppendsSelectedAndReplaceEmptiesFirst() throws Exception {
		// Points the phone book read at a vCard file; reset() clears the property again.
		System.setProperty("phonebook", "stubs/phonebook.vcf");
		press("Contacts");
		addContact("Old", "1");
		press("Import");
		List selection = (List) waitFor(List.class);
		// The import runs on its own thread, so the list may still be empty when it appears; this
		// waits up to 5 s.
		for (int i = 0; i < 100 && selection.size() == 0; i++) {
			Thread.sleep(50);
		}
		assertEquals("+79161234567(Ivan Petrov),olga@example.com(Olga),+380501234567(Shevchenko;Taras),", names(selection));
		selection.setSelectedIndex(1, true);
		press("Append");
		assertEquals("Old,Olga,", names(contacts()));
		assertEquals("olga@example.com", SmsSender.instance.contacts.get(1).getValue("addr"));
		assertTrue(!SmsSender.instance.contacts.get(1).isEnabled("break"));
		press("Import");
		((List) waitFor(List.class)).setSelectedIndex(1, true);
		// Replace empties the contacts before adding the choice, so the earlier contact is gone.
		press("Replace");
		assertEquals("Olga,", names(contacts()));
		assertEquals(1, SmsSender.instance.contacts.size());
	}

	@Test
	public void emptyPhoneBookReturnsToTheContacts() throws Exception {
		press("Contacts");
		Displayable screen = current();
		press("Import");
		// With no contacts the import reports no_contacts and the contacts screen comes back; this
		// polls up to 5 s.
		for (int i = 0; i < 100 && current() != screen; i++) {
			Thread.sleep(50);
		}
		assertTrue(current() == screen);
	}

	@Test
	public void fileImportTakesOnlyNameAndAddrAndReplacingWithNoneEmptiesTheList() throws Exception {
		press("Contacts");
		press("From file");
		assertEquals("+74951112233(Support),office@example.com(Office),", names((List) current()));
		((List) current()).setSelectedIndex(0, true);
		press("Append");
		assertEquals("AUTO", SmsSender.instance.contacts.get(0).getValue("oper"));
		press("From file");
		// Replace with nothing selected leaves the list empty.
		press("Replace");
		assertEquals("", names(contacts()));
		assertEquals("Back,New,Import,From file,", commands(current()));
	}

	static void settings(String login, String pass) throws Exception {
		press("Settings");
		type(0, login);
		type(1, pass);
		press("Save");
	}

	/**
	 * Types the message, opens the picking list with Send, selects the first two contacts and
	 * sends, then returns the alert's text.
	 */
	static String send(String message) throws Exception {
		type(0, message);
		press("Send");
		contacts().setSelectedIndex(0, true);
		contacts().setSelectedIndex(1, true);
		press("Send");
		return ((Alert) waitFor(Alert.class)).getString();
	}

	/**
	 * Stops the previous server so the port can be bound again.
	 */
	static void gateway() throws Exception {
		if (gateway != null) {
			gateway.stop(0);
		}
		// the stand-in is in the default package
		gateway = (HttpServer) Class.forName("SmsGateway").getMethod("start", int.class, String[].class)
				.invoke(null, port, new String[]{"demo:secret"});
	}

	@Test
	public void sendReportsEachContactsParts() throws Exception {
		gateway();
		settings("demo", "secret");
		press("Contacts");
		addContact("Ivan", "+79161234567");
		addContact("Nobody", "12");
		press("Back");
		// 200 x's; the report shows the first 50 followed by "...".
		String long_ = new String(new char[200]).replace('\0', 'x');
		assertEquals("Ivan:2 parts\nNobody:incorrect number\nMessage:\n" + long_.substring(0, 50) + "...\n", send(long_));
	}

	@Test
	public void wrongPasswordIsReportedForTheHighlightedContact() throws Exception {
		gateway();
		settings("demo", "bad");
		press("Contacts");
		addContact("Ivan", "+79161234567");
		// Send on the plain list sends to the highlighted contact.
		press("Send");
		assertEquals("Wrong password", ((Alert) waitFor(Alert.class)).getString());
	}

	@Test
	public void changePasswordChangesItAtTheGatewayAndInSettings() throws Exception {
		gateway();
		settings("demo", "secret");
		press("Settings");
		type(4, "newer");
		press("Change password");
		assertEquals("Password changed", ((Alert) waitFor(Alert.class)).getString());
		assertEquals("newer", SmsSender.instance.settings.getValue("pass"));
		// Dismisses the alert to get the settings form back; the old password then fails at the
		// gateway.
		ScreenManager.restoreCurrent();
		settle();
		type(1, "secret");
		press("Change password");
		assertEquals("Wrong password", ((Alert) waitFor(Alert.class)).getString());
	}

	@Test
	public void gatewayDownShowsAnError() throws Exception {
		gateway();
		// With the server stopped the POST fails and ServerRequest reports no_connection.
		gateway.stop(0);
		press("Contacts");
		addContact("Ivan", "+79161234567");
		addContact("Olga", "olga@example.com");
		press("Back");
		assertEquals("No connection to the server", send("hi"));
	}

	@Test
	public void ukrainianChosenInSettingsLabelsNewScreens() throws Exception {
		press("Settings");
		((ChoiceGroup) ((Form) current()).get(3)).setSelectedIndex(1, true);
		// Item 3 was set to choice 1, Ukrainian; Save stores "1" and loads it, so only screens
		// built afterwards show Ukrainian.
		press("Save");
		press("Contacts");
		assertEquals("Назад,Новий,Імпорт,З файлу,", commands(current()));
		assertEquals("1", SmsSender.instance.settings.getValue("lang"));
	}

	@Test
	public void everyEnglishKeyIsInRussianAndUkrainian() {
		// Only one direction is checked: a key present only in RU or UA goes unnoticed.
		StringBundle en = new EN(), ru = new RU(), ua = new UA();
		en.load();
		ru.load();
		ua.load();
		for (Enumeration keys = en.keys(); keys.hasMoreElements();) {
			Object key = keys.nextElement();
			assertTrue(key + "", ru.containsKey(key) && ua.containsKey(key));
		}
	}
}
