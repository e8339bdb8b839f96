package s.d.manager.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import s.d.manager.TestSupport;
import s.d.manager.model.Application;
import s.d.manager.model.Request;
import s.d.manager.model.ups.Relay;

/**
 * The dialogs on a real Display over a main window, against the stand-in.
 */
public class DialogJobsTest {

	private Display display;

	@BeforeClass
	public static void setUpClass() throws Exception {
		TestSupport.initApplication();
	}

	@AfterClass
	public static void tearDownClass() throws Exception {
		TestSupport.stopAgent();
	}

	@Before
	public void setUp() {
		display = Display.getDefault();
		Application.getInstance().shell = new Shell(display);
	}

	@After
	public void tearDown() {
		Application.getInstance().shell.dispose();
	}

	private Shell dialog() {
		return Application.getInstance().shell.getShells()[0];
	}

	@SuppressWarnings("unchecked")
	private static <T extends Control> List<T> find(Composite parent, Class<T> type) {
		List<T> found = new ArrayList<>();
		for (Control child : parent.getChildren()) {
			if (type.isInstance(child))
				found.add((T) child);
			if (child instanceof Composite)
				found.addAll(find((Composite) child, type));
		}
		return found;
	}

	private static void select(Combo combo, int index) {
		combo.select(index);
		combo.notifyListeners(SWT.Selection, new Event());
	}

	@Test
	public void relayTableEditsAreWrittenBack() throws Exception {
		TestSupport.startAgent("ups1.data");
		new DialogControlContacts("1111");
		Table table = find(dialog(), Table.class).get(0);
		assertEquals(2, table.getItemCount());
		assertEquals("No input voltage", table.getItem(0).getText(1));
		assertEquals("Switching to bypass", table.getItem(1).getText(1));
		List<Combo> combos = find(table, Combo.class);
		select(combos.get(0), 5);
		select(combos.get(1), 1);
		select(combos.get(2), 8);
		find(dialog(), Button.class).get(0).notifyListeners(SWT.Selection, new Event());

		Request request = new Request();
		request.extractRelays();
		List<Relay> relays = request.getUps().getRelays();
		assertEquals(Integer.valueOf(5), relays.get(0).getAssigment());
		assertEquals(Integer.valueOf(1), relays.get(0).getPolarity());
		assertEquals(Integer.valueOf(8), relays.get(1).getAssigment());
		assertEquals(Integer.valueOf(0), relays.get(1).getPolarity());
		assertEquals("the table shows the device's values", "Closed", table.getItem(0).getText(2));
	}

	@Test
	public void climaticDialogSaysWhenADeviceHasNoUnits() throws Exception {
		TestSupport.startAgent("ups1.data");
		new DialogClimaticSettings("1111");
		assertEquals(2, find(dialog(), Table.class).get(0).getItemCount());
		dialog().dispose();

		TestSupport.startAgent("ups2.data");
		new DialogClimaticSettings("");
		assertEquals("Не удалось считать данные климатических модулей", find(dialog(), Label.class).get(0).getText());
		assertFalse(find(dialog(), Button.class).get(0).isEnabled());
	}

	/** Presses OK and returns the text of the message box it opens (which is then closed). */
	private String messageAfter(Button ok) {
		StringBuilder message = new StringBuilder();
		Runnable reader = new Runnable() {
			public void run() {
				for (Shell shell : display.getShells())
					if (shell.getText().equals(Application.getInstance().messages.DialogTitleWarning)) {
						for (Label label : find(shell, Label.class))
							message.append(label.getText());
						shell.close();
						return;
					}
				display.timerExec(100, this);
			}
		};
		display.timerExec(100, reader);
		ok.notifyListeners(SWT.Selection, new Event());
		display.timerExec(-1, reader);
		return message.toString();
	}

	@Test
	public void passwordEntriesAreCheckedBeforeTheChange() throws Exception {
		TestSupport.startAgent("ups1.data");
		new Request();
		new DialogPassword();
		List<Text> texts = find(dialog(), Text.class);
		Button ok = find(dialog(), Button.class).get(0);
		texts.get(0).setText("9999");
		texts.get(1).setText("2468");
		texts.get(2).setText("2469");
		assertEquals("The password and its confirmation do not match!", messageAfter(ok));
		texts.get(1).setText("");
		texts.get(2).setText("");
		assertEquals("The password cannot be empty!", messageAfter(ok));
		texts.get(1).setText("246");
		texts.get(2).setText("246");
		assertEquals("The password must be 4 characters long!", messageAfter(ok));
		texts.get(1).setText("2468");
		texts.get(2).setText("2468");
		assertEquals("Incorrect password!", messageAfter(ok));
		assertEquals("1111", new Request().getClient().getAsString("1.3.6.1.4.1.34498.99.1.1.0"));
	}

	@Test
	public void batteryTestSaysWrongPasswordAndNoConnection() throws Exception {
		TestSupport.startAgent("ups1.data");
		new Request();
		DialogBatteryTest test = new DialogBatteryTest();
		find(dialog(), Text.class).get(0).setText("9999");
		Button start = find(dialog(), Button.class).get(0);
		start.notifyListeners(SWT.Selection, new Event());
		assertEquals("Incorrect password!", test.getStateLabel().getText());
		TestSupport.stopAgent();
		start.notifyListeners(SWT.Selection, new Event());
		assertEquals("No connection to the UPS!", test.getStateLabel().getText());
	}
}
