/*
 * Drives the dialog classes on the real Display over the test's main window, against an agent
 * started from a data file, and checks both what they show and what reaches the device. Each
 * dialog is built by its constructor and found as a child shell of the main window. Buttons are
 * pressed by sending Selection events, and message boxes are read through messageAfter. Writes are
 * verified by reading them back through a fresh Request, not from the widgets.
 */
package s.d.manager.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;

import s.d.manager.TestSupport;
import s.d.manager.model.Application;
import s.d.manager.model.Request;
import s.d.manager.model.ups.Relay;
import s.d.manager.views.Messages;

/**
 * The dialogs on a real Display over a main window, against the stand-in.
 */
public class DialogJobsTest extends TestSupport {

	/**
	 * Takes the first child shell, so tests dispose one dialog before opening the next.
	 */
	private Shell dialog() {
		return shell.getShells()[0];
	}

	/**
	 * Combo.select fires no Selection event in SWT, so the dialog's listener is invoked by hand.
	 */
	private static void select(Combo combo, int index) {
		combo.select(index);
		combo.notifyListeners(SWT.Selection, new Event());
	}

	/** The relay dialog that SettingsView opens on Linux. */
	@Test
	public void relaysAreWrittenAndReadBack() throws Exception {
		startAgent("ups1.data");
		new DialogControlContactsLinux("1111");
		List<Combo> combos = find(dialog(), Combo.class);
		assertEquals(Application.getInstance().messages.RelayCcOnBypassSwitching, combos.get(2).getText());
		// Combos 0 and 1 are the first relay's assignment and polarity, and combo 2 is the second
		// relay's assignment; the second relay's polarity is left at 0, as the last assert checks.
		combos.get(0).select(5);
		combos.get(1).select(1);
		combos.get(2).select(8);
		// The first button applies, and the new Request reads the relays back from the agent.
		find(dialog(), Button.class).get(0).notifyListeners(SWT.Selection, new Event());

		Request request = new Request();
		request.extractRelays();
		List<Relay> relays = request.getUps().getRelays();
		assertEquals(Integer.valueOf(5), relays.get(0).getAssigment());
		assertEquals(Integer.valueOf(1), relays.get(0).getPolarity());
		assertEquals(Integer.valueOf(8), relays.get(1).getAssigment());
		assertEquals(Integer.valueOf(0), relays.get(1).getPolarity());
	}

	/** The table of the relay dialog that Windows opens: a choice goes into the row's relay. */
	@Test
	public void relayTableEditsGoIntoItsRelays() throws Exception {
		startAgent("ups1.data");
		new DialogControlContacts("1111");
		Table table = find(dialog(), Table.class).get(0);
		assertEquals("No input voltage", table.getItem(0).getText(1));
		// Runs the event loop so deferred UI work settles before the editors are looked up and
		// their bounds compared.
		spin(300);
		// Index 3 is taken as row 1's polarity editor; the assert confirms it by matching its y
		// with that row's column-2 cell.
		Combo polarity = find(table, Combo.class).get(3);
		assertEquals("on its cell", table.getItem(1).getBounds(2).y, polarity.getBounds().y);
		select(polarity, 1);
		// The choice must land in the Relay stored as the row's data and be echoed as text in
		// column 2.
		assertEquals(Integer.valueOf(1), ((Relay) table.getItem(1).getData()).getPolarity());
		assertEquals("Closed", table.getItem(1).getText(2));
	}

	@Test
	public void climaticDialogSaysWhenADeviceHasNoUnits() throws Exception {
		startAgent("ups1.data");
		new DialogClimaticSettings("1111");
		// ups1.data yields two climatic unit rows.
		assertEquals(2, find(dialog(), Table.class).get(0).getItemCount());
		dialog().dispose();

		startAgent("ups2.data");
		// With ups2.data the units cannot be read, so the dialog shows the failure text and
		// disables its first button.
		new DialogClimaticSettings("");
		assertEquals("Не удалось считать данные климатических модулей", find(dialog(), Label.class).get(0).getText());
		assertFalse(find(dialog(), Button.class).get(0).isEnabled());
	}

	@Test
	public void passwordEntriesAreCheckedBeforeTheChange() throws Exception {
		startAgent("ups1.data");
		new Request();
		new DialogPassword();
		List<Text> texts = find(dialog(), Text.class);
		Button ok = find(dialog(), Button.class).get(0);
		// Each entry pair passes the earlier checks and fails only the one asserted: mismatch,
		// then empty, then length, then the current password against the device.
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
		// After every rejected attempt, the device still holds 1111, so nothing was written.
		assertEquals("1111", new Request().getClient().getAsString("1.3.6.1.4.1.34498.99.1.1.0"));
	}

	/** Second generation: the new write community is the one the program writes with from then on. */
	@Test
	public void writeCommunityChangeIsKept() throws Exception {
		startAgent("ups2.data");
		new Request();
		new DialogPassword();
		Messages m = Application.getInstance().messages;
		List<Text> texts = find(dialog(), Text.class);
		Button ok = find(dialog(), Button.class).get(0);
		// The first field holds the current write community, and the next two hold the new one.
		texts.get(0).setText("wrong");
		texts.get(1).setText("private");
		texts.get(2).setText("private");
		assertEquals(m.DialogPasswordCommunityWriteChangeFailed, messageAfter(ok));
		texts.get(0).setText("public");
		assertEquals(m.DialogPasswordCommunityWriteChangeSuccess, messageAfter(ok));
		// a ConnectionException if the program still wrote with "public"
		new Request().setUpsOutputVoltage(225);
	}

	@Test
	public void batteryTestSaysWrongPasswordAndNoConnection() throws Exception {
		startAgent("ups1.data");
		new Request();
		DialogBatteryTest test = new DialogBatteryTest();
		find(dialog(), Text.class).get(0).setText("9999");
		Button start = find(dialog(), Button.class).get(0);
		start.notifyListeners(SWT.Selection, new Event());
		// The same start button reports into the state label: first a wrong password, then a lost
		// connection after stopAgent ends the process.
		assertEquals("Incorrect password!", test.getStateLabel().getText());
		stopAgent();
		start.notifyListeners(SWT.Selection, new Event());
		assertEquals("No connection to the UPS!", test.getStateLabel().getText());
	}

	/** Closing the dialog during the countdown ends it within a tick. */
	@Test
	public void batteryTestDialogClosesDuringTheCountdown() throws Exception {
		startAgent("ups1.data");
		new DialogBatteryTest();
		find(dialog(), Text.class).get(0).setText("1111");
		// The right password starts the countdown, and spin lets it tick before the close.
		find(dialog(), Button.class).get(0).notifyListeners(SWT.Selection, new Event());
		spin(500);
		long start = System.currentTimeMillis();
		dialog().close();
		// Closing must return within 2000 ms, so it cannot wait out the countdown.
		assertTrue(System.currentTimeMillis() - start < 2000);
	}

	/** Applying relays or climatic settings with a wrong password writes nothing and says so. */
	@Test
	public void settingsNeedOpenAccess() throws Exception {
		startAgent("ups1.data");
		new DialogControlContactsLinux("9999");
		// The password passed to the constructor is the one checked when the first button applies.
		assertEquals("Incorrect password!", messageAfter(find(dialog(), Button.class).get(0)));
		dialog().dispose();
		new DialogClimaticSettings("9999");
		assertEquals("Incorrect password!", messageAfter(find(dialog(), Button.class).get(0)));
	}
}
