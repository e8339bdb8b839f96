package s.d.manager.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import s.d.manager.TestSupport;
import s.d.manager.model.ups.PhaseParam;

public class RequestPollingTest {

	@BeforeClass
	public static void setUp() throws Exception {
		TestSupport.initApplication();
	}

	@AfterClass
	public static void tearDown() throws Exception {
		TestSupport.stopAgent();
	}

	@Test
	public void firstGenerationPollIsDecoded() throws Exception {
		TestSupport.startAgent("ups1.data");
		Request request = new Request();
		request.extractUpsParam();
		request.extractPhaseParams();
		assertFalse(request.isFailed());
		assertEquals(Application.RequestMode.Ups_1, Application.getInstance().requestMode);
		assertEquals(Integer.valueOf(1), request.getUps().getUpsParams().getUpsConnectedFlag());
		assertEquals(3, request.getUps().getPhaseParams().size());
		assertEquals("231", request.getUps().getPhaseParams().get(1).getUpsPhaseInVoltage());
		request.extractPassportSettings();
		request.extractBatteryParamRFC1628();
		assertEquals("15A", request.getUps().getPassportParams().getUpsMaxACCurrent());
		assertEquals(Integer.valueOf(100), request.getUps().getBattery().getEstimateCharge());

		// An emergency stop hides the bypass flag.
		TestSupport.setAgentValue("1.3.6.1.4.1.34498.2.3.1.5.0", "integer", "1");
		TestSupport.setAgentValue("1.3.6.1.4.1.34498.2.3.1.12.0", "integer", "1");
		request = new Request();
		request.extractUpsParam();
		assertEquals(Integer.valueOf(0), request.getUps().getUpsParams().getUpsBypassStatusFlag());
	}

	@Test
	public void secondGenerationPollIsDecoded() throws Exception {
		TestSupport.startAgent("ups2.data");
		TestSupport.setAgentValue("1.3.6.1.4.1.34498.2.6.8.5.0", "integer", "3");
		Request request = new Request();
		request.extractUpsParam();
		request.extractPhaseParams();
		request.extractControlContacts();
		request.extractPassportSettings();
		assertFalse(request.isFailed());
		assertEquals(Application.RequestMode.Ups_2, Application.getInstance().requestMode);
		// Battery status and battery-low flag are one object of the second generation.
		assertEquals(Integer.valueOf(3), request.getUps().getUpsParams().getUpsBatteryAlarmFlag());
		assertEquals(Integer.valueOf(3), request.getUps().getUpsParams().getUpsBatteryLowFlag());
		assertEquals("[1 228.1 50.0 220.0 35.7%]", phases(request));
		assertEquals("13.6A", request.getUps().getPassportParams().getUpsMaxACCurrent());
		assertEquals("50.0Hz", request.getUps().getPassportParams().getUpsRatedFrequency());
		// It has no control contacts.
		assertNull(request.getUps().getControlContacts());

		// Three output phases: three rows sharing the input frequency.
		TestSupport.setAgentValue("1.3.6.1.4.1.34498.2.6.2.2.0", "integer", "3");
		request = new Request();
		request.extractPhaseParams();
		assertEquals("[1 228.1 50.0 220.0 35.7%, 2 229.6 50.0 220.1 0.0%, 3 226.4 50.0 219.9 0.0%]", phases(request));
	}

	private static String phases(Request request) {
		List<String> rows = new ArrayList<>();
		for (PhaseParam p : request.getUps().getPhaseParams())
			rows.add(p.getUpsPhaseIndex() + " " + p.getUpsPhaseInVoltage() + " " + p.getUpsPhaseFrequency() + " " + p.getUpsPhaseOutVoltage() + " "
					+ p.getUpsPhaseOutCurrent());
		return rows.toString();
	}
}
