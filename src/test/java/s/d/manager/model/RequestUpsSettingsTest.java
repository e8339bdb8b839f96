package s.d.manager.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

import s.d.manager.TestSupport;
import s.d.manager.exceptions.ConnectionException;
import s.d.manager.exceptions.DataProcessingException;

/** AdvancedSettingsView's device side: the failures of its writes. */
public class RequestUpsSettingsTest extends TestSupport {

	/** The view warns on exactly these: "No such name" for an unknown OID, ConnectionException without answer. */
	@Test
	public void failedWritesThrowWhatTheViewWarnsAbout() throws Exception {
		startAgent("ups1.data");
		String data = new String(Files.readAllBytes(agentData), StandardCharsets.UTF_8);
		Files.write(agentData, data.replaceAll("(?m)^1\\.3\\.6\\.1\\.4\\.1\\.34498\\.2\\.3\\.9\\.1\\.0 .*$", "")
				.getBytes(StandardCharsets.UTF_8));
		agentData.toFile().setLastModified(System.currentTimeMillis() + 1000);
		Request request = new Request();
		try {
			request.setUpsCalibrationBattryVoltage(12000.0);
			fail("unknown OID written");
		} catch (DataProcessingException e) {
			assertEquals("No such name", e.getMessage());
		}

		stopAgent();
		request.setUpsCalibrationConstantOutputACAC(null); // an empty field sends nothing, so it cannot fail
		try {
			request.setUpsOutputVoltage(225);
			fail("written without an answer");
		} catch (ConnectionException e) {
			// the view's "no connection" warning
		}
	}
}
