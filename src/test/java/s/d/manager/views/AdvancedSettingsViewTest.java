/*
 * Builds AdvancedSettingsView on the test shell with the application status set to ConnectionOk,
 * then drives its buttons by firing Selection events. A fresh Request reads the device afterwards,
 * so each check sees what the agent stored, not what the widgets hold. The agent starts with one
 * calibration constant changed, so the three calibration fields show distinct values.
 */
package s.d.manager.views;

import static org.junit.Assert.assertEquals;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;
import org.junit.Before;
import org.junit.Test;

import s.d.manager.TestSupport;
import s.d.manager.model.Application;
import s.d.manager.model.Request;

/**
 * The advanced settings tab on a real Display against the stand-in: UPS settings and calibration.
 */
public class AdvancedSettingsViewTest extends TestSupport {

	private AdvancedSettingsView view;

	@Before
	public void setUp() throws Exception {
		startAgent("ups1.data");
		// the stand-in's calibration constants: 218400, 1000, 987 thousandths
		setAgentValue("1.3.6.1.4.1.34498.2.3.9.3.0", "integer", "987");
		// Set before createControls, so the controls are built while the status reads as
		// connected.
		Application.getInstance().status = Application.Status.ConnectionOk;
		view = new AdvancedSettingsView();
		view.messages = Application.getInstance().messages;
		view.shell = shell;
		view.createControls(shell);
	}

	private Text text(String name) throws Exception {
		return field(view, name);
	}

	@Test
	public void settingsAreWrittenAndShownAgain() throws Exception {
		Spinner voltage = field(view, "outputVoltageRangeSpinner");
		Combo bypass = field(view, "bypassCorrectionCombo");
		// The starting values come from the agent's data: 230 in the spinner and combo index 1.
		assertEquals(230, voltage.getSelection());
		assertEquals(1, bypass.getSelectionIndex());
		voltage.setSelection(225);
		bypass.select(3);
		((Button) field(view, "applyParamsButton")).notifyListeners(SWT.Selection, new Event());
		// A new Request reads the device again, so these values are the stored ones.
		Request request = new Request();
		request.extractUpsSettings();
		assertEquals(Integer.valueOf(225), request.getUps().getUpsSettings().getUpsOutputVoltage());
		assertEquals(Integer.valueOf(3), request.getUps().getUpsSettings().getBypassCorretion());
	}

	@Test
	public void calibrationShowsTheConstantsAndSendsWholeThousandths() throws Exception {
		// Device values are in thousandths and shown in units: 218400 gives 218.4, 1000 gives 1.0,
		// 987 gives 0.987.
		assertEquals("218.4", text("batteryVoltageText").getText());
		assertEquals("1.0", text("constOutputDCACText").getText());
		assertEquals("0.987", text("constOutputACACText").getText());
		// Entries are sent as whole thousandths: 220.5 becomes 220500 and 1.013 becomes 1013.
		text("batteryVoltageText").setText("220.5");
		text("constOutputDCACText").setText("1.013");
		text("constOutputACACText").setText("");
		Button calibrate = field(view, "calibrateButton");
		calibrate.notifyListeners(SWT.Selection, new Event());
		Request request = new Request();
		request.extractCalibrationParams();
		assertEquals(Integer.valueOf(220500), request.getUps().getUpsCalibrationParams().getBatteryVoltage());
		assertEquals(Integer.valueOf(1013), request.getUps().getUpsCalibrationParams().getOutputConstantDCAC());
		// an empty field sends nothing; the fields show what was read back
		assertEquals("0.987", text("constOutputACACText").getText());

		// Two dots cannot be parsed, so pressing calibrate shows the invalid-data message instead
		// of writing.
		text("constOutputDCACText").setText("2..5");
		assertEquals("Некорректные данные!", messageAfter(calibrate));
	}
}
