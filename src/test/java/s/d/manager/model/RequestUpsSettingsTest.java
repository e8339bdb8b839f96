package s.d.manager.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import s.d.manager.TestSupport;
import s.d.manager.exceptions.ConnectionException;
import s.d.manager.exceptions.DataProcessingException;

/** AdvancedSettingsView's device side: the UPS settings and calibration reads and writes. */
public class RequestUpsSettingsTest {

	@BeforeClass
	public static void setUp() throws Exception {
		TestSupport.initApplication();
	}

	@AfterClass
	public static void tearDown() throws Exception {
		TestSupport.stopAgent();
	}

	@Test
	public void settingsAndCalibrationAreWrittenAndReadBack() throws Exception {
		TestSupport.startAgent("ups1.data");
		Request request = new Request();
		request.extractUpsSettings();
		assertEquals(Integer.valueOf(230), request.getUps().getUpsSettings().getUpsOutputVoltage());
		assertEquals(Integer.valueOf(1), request.getUps().getUpsSettings().getBypassCorretion());

		request.setUpsOutputVoltage(225);
		request.setUpsBypassVoltageCorrection(3);
		// As the calibration button sends them: the text times 1000, an empty field as null.
		request.setUpsCalibrationBattryVoltage(Double.parseDouble("220.5") * 1000);
		request.setUpsCalibrationConstantOutputDCAC(Double.parseDouble("1.02") * 1000);
		request.setUpsCalibrationConstantOutputACAC(null);

		Request readBack = new Request();
		readBack.extractUpsSettings();
		readBack.extractCalibrationParams();
		assertEquals(Integer.valueOf(225), readBack.getUps().getUpsSettings().getUpsOutputVoltage());
		assertEquals(Integer.valueOf(3), readBack.getUps().getUpsSettings().getBypassCorretion());
		assertEquals(Integer.valueOf(220500), readBack.getUps().getUpsCalibrationParams().getBatteryVoltage());
		assertEquals(Integer.valueOf(1020), readBack.getUps().getUpsCalibrationParams().getOutputConstantDCAC());
		assertEquals(Integer.valueOf(1000), readBack.getUps().getUpsCalibrationParams().getOutputConstantACAC());
	}

	/** The view warns on exactly these: "No such name" for an unknown OID, ConnectionException without answer. */
	@Test
	public void failedWritesThrowWhatTheViewWarnsAbout() throws Exception {
		TestSupport.startAgent("ups1.data");
		String data = new String(Files.readAllBytes(TestSupport.agentData), StandardCharsets.UTF_8);
		Files.write(TestSupport.agentData, data.replaceAll("(?m)^1\\.3\\.6\\.1\\.4\\.1\\.34498\\.2\\.3\\.9\\.1\\.0 .*$", "")
				.getBytes(StandardCharsets.UTF_8));
		TestSupport.agentData.toFile().setLastModified(System.currentTimeMillis() + 1000);
		Request request = new Request();
		try {
			request.setUpsCalibrationBattryVoltage(12000.0);
			fail("unknown OID written");
		} catch (DataProcessingException e) {
			assertEquals("No such name", e.getMessage());
		}

		TestSupport.stopAgent();
		request.setUpsCalibrationConstantOutputACAC(null); // an empty field sends nothing, so it cannot fail
		try {
			request.setUpsOutputVoltage(225);
			fail("written without an answer");
		} catch (ConnectionException e) {
			// the view's "no connection" warning
		}
	}
}
