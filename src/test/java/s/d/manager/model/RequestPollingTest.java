package s.d.manager.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.clearInvocations;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.e4.core.services.events.IEventBroker;
import org.junit.Test;
import org.mockito.ArgumentCaptor;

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

	/** First generation: a lost input line keeps the alarm icon while the battery flags are 0. */
	@Test
	public void lostInputLineKeepsTheAlarmIcon() throws Exception {
		startAgent("ups1.data");
		setAgentValue("1.3.6.1.4.1.34498.2.3.1.4.0", "integer", "1");
		assertEquals(2, poll(job(new RequestJobS())));
	}

	/** Second generation: the poll after a lost connection reports the connection back. */
	@Test
	public void secondGenerationReconnectShowsConnected() throws Exception {
		startAgent("ups2.data");
		RequestJobS job = job(new RequestJobS());
		assertEquals(1, poll(job));
		stopAgent();
		assertEquals(3, poll(job));
		startAgent("ups2.data");
		assertEquals(1, poll(job));
		verify(RequestJobS.broker).send(eq("CONNECTION_OK"), any());
	}

	/** Stop during a poll (here one waiting for an absent UPS) ends the polling; Run starts it again. */
	@Test
	public void stopDuringAPollEndsThePollingUntilRun() throws Exception {
		startAgent("ups1.data");
		stopAgent();
		RequestJobS job = job(RequestJobS.getInstance());
		job.jobStop = false;
		job.Run();
		while (job.getThread() == null)
			Thread.sleep(50);
		job.Stop();
		assertEquals(Job.NONE, job.getState());
		job.Run();
		assertNotEquals(Job.NONE, job.getState());
		job.Stop();
		spin(300);
	}

	private CustomTray tray;

	/** The job with a tray and a broker that record its reports. */
	private RequestJobS job(RequestJobS job) {
		Application.getInstance().tray = tray = mock(CustomTray.class);
		RequestJobS.broker = mock(IEventBroker.class);
		job.messages = Application.getInstance().messages;
		return job;
	}

	/** One poll as run() makes it; returns the tray image it leaves. */
	private int poll(RequestJobS job) {
		clearInvocations(tray, RequestJobS.broker);
		job.getRealTimeValues();
		if (Application.getInstance().requestMode == Application.RequestMode.Ups_2)
			job.syncWithUi_Ups_2();
		else
			job.syncWithUi_Ups_1();
		spin(300);
		ArgumentCaptor<Integer> image = ArgumentCaptor.forClass(Integer.class);
		verify(tray, atLeastOnce()).setImage(image.capture());
		return image.getValue();
	}

	private static String phases(Request request) {
		List<String> rows = new ArrayList<>();
		for (PhaseParam p : request.getUps().getPhaseParams())
			rows.add(p.getUpsPhaseIndex() + " " + p.getUpsPhaseInVoltage() + " " + p.getUpsPhaseFrequency() + " " + p.getUpsPhaseOutVoltage() + " "
					+ p.getUpsPhaseOutCurrent());
		return rows.toString();
	}
}
