/*
 * Tests SettingsView on the test shell, each test starting from the defaults that setUp writes to
 * config.properties. Combo choices are made by selecting and firing Selection, then read back from
 * the file and from a second view. The language switch is checked by walking every visible label
 * for text and width. Address checks cover the static validate and validateData, including that a
 * refused list puts the stored values back into the network and trap fields.
 */
package s.d.manager.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;

import java.util.List;

import org.eclipse.e4.core.services.nls.ILocaleChangeService;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.junit.Before;
import org.junit.Test;

import s.d.manager.TestSupport;
import s.d.manager.model.Settings;
import s.d.manager.model.ups.UpsParam;

/**
 * SettingsView's system settings group and its address checks, on a real Display.
 */
public class SettingsViewTest extends TestSupport {

	@Before
	public void setUp() throws Exception {
		// Each test starts from the defaults, so values saved by an earlier test do not show in
		// the combos.
		new Settings().writeDefault();
	}

	private SettingsView createView() throws Exception {
		SettingsView view = new SettingsView();
		// Messages from the base bundle, selected by the empty suffix; the Russian test loads _ru.
		view.messages = TestSupport.messages("");
		view.shell = shell;
		view.lcs = mock(ILocaleChangeService.class);
		view.createControls(shell);
		return view;
	}

	/**
	 * Combo.select does not notify listeners, so the Selection event is fired by hand to run the
	 * view's handler.
	 */
	private static void choose(SettingsView view, String combo, int index) throws Exception {
		Combo widget = field(view, combo);
		widget.select(index);
		widget.notifyListeners(SWT.Selection, new Event());
	}

	@Test
	public void comboChoicesAreSavedAtOnceAndShownAtTheNextStart() throws Exception {
		SettingsView view = createView();
		choose(view, "alarmEventBatteryLow", 1);
		choose(view, "alarmEventInputLineFail", 0);
		choose(view, "soundSignalizationCombo", 1);
		choose(view, "systemLanguageCombo", 0);
		// Choosing index 0 of the language combo must switch the application locale to en.
		verify(view.lcs).changeApplicationLocale("en");
		Settings stored = new Settings();
		stored.read();
		assertEquals("1", stored.onBatteryLowEvent);
		assertEquals("0", stored.onInputLineFailEvent);
		assertEquals("1", stored.soundSignalization);
		assertEquals("0", stored.systemLanguage);

		// A second view, built from the saved file, must show the same choices, with language
		// index 0 shown as EN.
		SettingsView next = createView();
		assertEquals(1, ((Combo) field(next, "alarmEventBatteryLow")).getSelectionIndex());
		assertEquals(0, ((Combo) field(next, "alarmEventInputLineFail")).getSelectionIndex());
		assertEquals(1, ((Combo) field(next, "soundSignalizationCombo")).getSelectionIndex());
		assertEquals("EN", ((Combo) field(next, "systemLanguageCombo")).getText());
	}

	/** After a switch to Russian every label has its text and room for it. */
	@Test
	public void languageSwitchRelabelsInFull() throws Exception {
		shell.setLayout(new FillLayout());
		// A fixed 600x990 shell gives the layout a known size to check the label widths against.
		shell.setSize(600, 990);
		SettingsView view = createView();
		shell.layout(true, true);
		// No layout is run after translate, so the labels must already fit the Russian texts as
		// translate leaves them.
		view.translate(TestSupport.messages("_ru"));
		assertLabelsShown(shell);
	}

	private static void assertLabelsShown(Composite parent) {
		for (Control child : parent.getChildren()) {
			// Hidden labels are skipped; each visible one must have text and be at least as wide
			// as its preferred width.
			if (child instanceof Label && child.getVisible()) {
				Label label = (Label) child;
				assertFalse(label.getText().isEmpty());
				assertTrue(label.getText(), label.getSize().x >= label.computeSize(SWT.DEFAULT, SWT.DEFAULT).x);
			}
			// Recurses into every composite, so labels inside nested groups are checked too.
			if (child instanceof Composite)
				assertLabelsShown((Composite) child);
		}
	}

	/** A poll that read no connected flag enables the controls; a flag of 0 keeps them disabled. */
	@Test
	public void connectionEventEnablesTheControls() throws Exception {
		SettingsView view = createView();
		UpsParam params = new UpsParam();
		// A UpsParam with no connected flag enables the controls; only an explicit 0 disables
		// them.
		view.SetButtonsEnabled(params);
		assertTrue(view.getStartTestButton().getEnabled());
		params.setUpsConnectedFlag(0);
		view.SetButtonsEnabled(params);
		assertFalse(view.getStartTestButton().getEnabled());
	}

	@Test
	public void addressRules() {
		// validate accepts four dot-separated parts from 0 to 255, as well as n/a and the empty
		// string.
		assertTrue(SettingsView.validate("10.0.0.255"));
		assertTrue(SettingsView.validate("0.0.0.0"));
		assertTrue(SettingsView.validate("n/a"));
		assertTrue(SettingsView.validate(""));
		assertFalse(SettingsView.validate("256.0.0.1"));
		assertFalse(SettingsView.validate("10.0.0"));
		assertFalse(SettingsView.validate("10.0.0.1.2"));
		assertFalse(SettingsView.validate("ten.0.0.1"));
		// A leading space fails, so entries are not trimmed before the check.
		assertFalse(SettingsView.validate(" 10.0.0.1"));
	}

	/** One bad entry refuses the list and restores the network and trap fields from the settings. */
	@Test
	public void invalidAddressRestoresTheFields() throws Exception {
		SettingsView view = createView();
		List<Text> network = field(view, "networkSettingsTextList");
		List<Text> traps = field(view, "ipAddressTrapTextList");
		network.get(1).setText("255.255.0.0");
		traps.get(1).setText("10.0.0.7");
		// Valid lists are accepted and the entered text stays in the fields.
		assertTrue(view.validateData(network));
		assertTrue(view.validateData(traps));
		assertEquals("10.0.0.7", traps.get(1).getText());

		// One bad entry refuses the network list, and both lists are refilled from the stored
		// defaults, so the trap field edited earlier goes back to n/a.
		network.get(0).setText("10.0.0.300");
		assertFalse(view.validateData(network));
		assertEquals("192.168.0.1", network.get(0).getText());
		assertEquals("255.255.255.0", network.get(1).getText());
		assertEquals("n/a", traps.get(1).getText());

		traps.get(3).setText("10.0.0");
		assertFalse(view.validateData(traps));
		assertEquals("n/a", traps.get(3).getText());
		// A null list is refused instead of throwing.
		assertFalse(view.validateData(null));
	}
}
