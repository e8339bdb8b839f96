package s.d.manager.model;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import s.d.manager.TestSupport;
import s.d.manager.model.ups.PhaseParam;

/** The polling's decoding rules that the views do not show on their own. */
public class RequestPollingTest extends TestSupport {

	@Test
	public void emergencyStopHidesTheBypassFlag() throws Exception {
		startAgent("ups1.data");
		setAgentValue("1.3.6.1.4.1.34498.2.3.1.5.0", "integer", "1");
		setAgentValue("1.3.6.1.4.1.34498.2.3.1.12.0", "integer", "1");
		Request request = new Request();
		request.extractUpsParam();
		assertEquals(Integer.valueOf(0), request.getUps().getUpsParams().getUpsBypassStatusFlag());
	}

	/** Second generation, three output phases: three rows sharing the input frequency. */
	@Test
	public void secondGenerationThreePhasesShareTheInputFrequency() throws Exception {
		startAgent("ups2.data");
		setAgentValue("1.3.6.1.4.1.34498.2.6.2.2.0", "integer", "3");
		Request request = new Request();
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
