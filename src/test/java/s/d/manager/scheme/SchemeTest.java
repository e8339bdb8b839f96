/*
 * Checks Scheme.getStatus and redraw with mocked Request objects whose Ups carries chosen UpsParam
 * flags, under both request modes of the Application singleton. setUp draws the scheme on an
 * offscreen Image. tearDown disposes both and resets the shared request mode to Ups_1, because
 * tests switch it to Ups_2 partway through and the request helper reads it.
 */
package s.d.manager.scheme;

import static org.junit.Assert.assertEquals;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import s.d.manager.TestSupport;
import s.d.manager.model.Application;
import s.d.manager.model.Application.RequestMode;
import s.d.manager.model.Colors;
import s.d.manager.model.Request;
import s.d.manager.model.ups.Ups;
import s.d.manager.model.ups.UpsParam;

/**
 * The scheme's status rules for both device types and the battery state redraw shows.
 */
public class SchemeTest extends TestSupport {

	private Image image;
	private Scheme scheme;

	@Before
	public void setUp() throws Exception {
		// The scheme is drawn through its own GC on a 500x600 offscreen image, so no window is
		// needed.
		Rectangle area = new Rectangle(0, 0, 500, 600);
		image = new Image(display, area.width, area.height);
		scheme = new Scheme(new GC(image), area);
		scheme.Create(3);
	}

	@After
	public void tearDown() {
		scheme.dispose();
		image.dispose();
		// Application is a singleton shared by every test; without this reset a switch to Ups_2
		// would carry into the next test.
		Application.getInstance().requestMode = RequestMode.Ups_1;
	}

	/** A polled request: failed or not, with the flags connected, bypass, input line, battery low. */
	private static Request request(boolean failed, Integer connected, int bypass, int inVoltage, int batteryLow) {
		// Only isFailed and getUps are stubbed; a null connected flag leaves the Ups without
		// params, as after a poll that read nothing.
		Request request = mock(Request.class);
		Ups ups = new Ups();
		if (connected != null) {
			UpsParam params = new UpsParam();
			params.setUpsConnectedFlag(connected);
			params.setUpsBypassStatusFlag(bypass);
			params.setUpsInVoltageFlag(inVoltage);
			params.setUpsBatteryLowFlag(batteryLow);
			// The battery alarm flag copies batteryLow only in Ups_2 mode, so the mode must be set
			// before this helper is called; in Ups_1 mode the flag stays 0.
			params.setUpsBatteryAlarmFlag(RequestMode.Ups_2 == Application.getInstance().requestMode ? batteryLow : 0);
			ups.setUpsParams(params);
		}
		when(request.isFailed()).thenReturn(failed);
		when(request.getUps()).thenReturn(ups);
		return request;
	}

	@Test
	public void statusRules() {
		// 0 no connection, 1 on-line, 2 bypass, 3 battery, 4 UPS not connected to the adapter
		assertEquals(Integer.valueOf(0), scheme.getStatus(null));
		// A failed request gives 0 whatever its flags.
		assertEquals(Integer.valueOf(0), scheme.getStatus(request(true, null, 0, 0, 0)));
		// A connected flag of 0 gives 4 even though the request did not fail.
		assertEquals(Integer.valueOf(4), scheme.getStatus(request(false, 0, 0, 0, 0)));
		// In first-generation mode a battery low flag of 1 on its own keeps the on-line status.
		assertEquals(Integer.valueOf(1), scheme.getStatus(request(false, 1, 0, 0, 1)));
		assertEquals(Integer.valueOf(2), scheme.getStatus(request(false, 1, 1, 1, 0)));
		// An input-voltage flag of 1 without bypass gives 3; with bypass also set, as one
		// assertion up, the result is 2.
		assertEquals(Integer.valueOf(3), scheme.getStatus(request(false, 1, 0, 1, 0)));
		Application.getInstance().requestMode = RequestMode.Ups_2;
		// In Ups_2 mode the last argument also feeds the battery alarm flag; a value of 3 still
		// gives on-line.
		assertEquals(Integer.valueOf(1), scheme.getStatus(request(false, 1, 0, 0, 3)));
		assertEquals(Integer.valueOf(2), scheme.getStatus(request(false, 1, 1, 0, 0)));
		assertEquals(Integer.valueOf(2), scheme.getStatus(request(false, 1, 1, 1, 0)));
		// Second generation: input lost without bypass stays on-line (its battery status tells more).
		assertEquals(Integer.valueOf(1), scheme.getStatus(request(false, 1, 0, 1, 2)));
	}

	@Test
	public void redrawMarksTheBatteryState() {
		// Each redraw recolours the battery element from the flags: all clear gives light green,
		// battery low 1 gives orange, bypass gives gray.
		scheme.redraw(request(false, 1, 0, 0, 0));
		assertEquals(Colors.LIGHT_GREEN, scheme.getBattery().color);
		scheme.redraw(request(false, 1, 0, 0, 1));
		assertEquals(Colors.ORANGE, scheme.getBattery().color);
		scheme.redraw(request(false, 1, 1, 0, 0));
		assertEquals(Colors.GRAY, scheme.getBattery().color);
		Application.getInstance().requestMode = RequestMode.Ups_2;
		// In Ups_2 mode the last argument reaches the alarm flag as well; 2 gives orange and 4
		// gives green.
		scheme.redraw(request(false, 1, 0, 0, 2));
		assertEquals(Colors.ORANGE, scheme.getBattery().color);
		scheme.redraw(request(false, 1, 0, 0, 4));
		assertEquals(Colors.GREEN, scheme.getBattery().color);
	}

	/** Every element of the switched line takes its colour. */
	@Test
	public void switchedLineTakesItsColour() {
		// The loop below checks every element of the same list that was switched.
		scheme.switchSchemeColor(scheme.getBatteryLine(), Colors.ORANGE);
		for (Element element : scheme.getBatteryLine())
			assertEquals(Colors.ORANGE, element.color);
	}
}
