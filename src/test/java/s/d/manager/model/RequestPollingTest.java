package s.d.manager.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import s.d.manager.TestSupport;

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
	}
}
