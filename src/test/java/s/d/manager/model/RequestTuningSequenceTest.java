package s.d.manager.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

import s.d.manager.TestSupport;
import s.d.manager.model.ups.NetworkSettings;
import s.d.manager.model.ups.Relay;

/** TuningPart's requests, in its order, against the stand-in on 127.0.0.1 ("default") and 127.0.0.2 ("new"). */
public class RequestTuningSequenceTest extends TestSupport {

	/**
	 * Mask, gateway and the agent's port are fixed, so only the target, the adapter IP and the two
	 * communities differ between the steps.
	 */
	private static NetworkSettings settings(String target, String ip, String read, String write) {
		return new NetworkSettings(target, ip, "255.255.255.0", "192.168.0.100", String.valueOf(agentPort), read, write);
	}

	@Test
	public void adapterIsMovedThenFoundResetToDefaults() throws Exception {
		startAgent("ups1.data", "127.0.0.2");
		NetworkSettings nsDefault = settings("127.0.0.1", "192.168.0.1", "public", "public");
		Request request = new Request(nsDefault);
		request.extractUpsParam();
		assertEquals(Integer.valueOf(1), request.getUps().getUpsParams().getUpsConnectedFlag());
		// The relay writes below are made only after openAccess has returned true with this
		// password.
		request.setPasswordToWork("1111");
		assertTrue(request.openAccess());
		request.setRelaysValues(Arrays.asList(new Relay(2, 0), new Relay(5, 0)));
		request.closeAccess();
		// The relays are read back, so the assertions check what the agent stored, in list order:
		// relay 2 first, then relay 5.
		request.extractRelays();
		assertEquals(Integer.valueOf(2), request.getUps().getRelays().get(0).getAssigment());
		assertEquals(Integer.valueOf(5), request.getUps().getRelays().get(1).getAssigment());

		assertTrue(request.openAccess());
		NetworkSettings nsNew = settings("127.0.0.2", "192.168.0.5", "public1", "public2");
		// Network settings and communities are written inside one open/close window, with null as
		// the second argument of both calls.
		request.setUpsNetworkSettings(nsNew, null);
		request.setSnmpCommunities(nsNew, null);
		request.closeAccess();

		// A fresh Request on the new target and communities: tryConnectToUps succeeding shows the
		// writes took effect at 127.0.0.2.
		Request request2 = new Request(nsNew);
		assertTrue(request2.tryConnectToUps());
		request2.extractNetworkSettings();
		assertEquals("192.168.0.5", request2.getUps().getNetworkSettings().getIpAddress());
		assertEquals("public2", request2.getUps().getNetworkSettings().getCommunityWrite());

		// The operator's reset of the adapter.
		agentData.toFile().setLastModified(System.currentTimeMillis() + 2000);
		// nsDefault is reused, so its communities are set back to public before a new Request
		// reads the original address.
		nsDefault.setCommunityRead("public");
		nsDefault.setCommunityWrite("public");
		Request request3 = new Request(nsDefault);
		request3.extractNetworkSettings();
		NetworkSettings back = request3.getUps().getNetworkSettings();
		assertEquals(Arrays.asList("192.168.0.1", "255.255.255.0", "192.168.0.100", "public", "public"),
				Arrays.asList(back.getIpAddress(), back.getMask(), back.getGateway(), back.getCommunityRead(), back.getCommunityWrite()));
	}

	/** The steps that stop the sequence: no access with 1111, no answer at an address or community. */
	@Test
	public void sequenceStopsWithoutAccessOrAnswer() throws Exception {
		startAgent("ups1.data", "127.0.0.2");
		// With this agent value set to 2222, openAccess with 1111 must return false.
		setAgentValue("1.3.6.1.4.1.34498.99.1.1.0", "string", "2222");
		Request request = new Request(settings("127.0.0.1", "192.168.0.1", "public", "public"));
		request.setPasswordToWork("1111");
		assertFalse(request.openAccess());

		// The new communities were never written, so the adapter does not answer public1.
		Request request2 = new Request(settings("127.0.0.2", "192.168.0.5", "public1", "public2"));
		// Without an answer getUpsParams stays null rather than the read throwing.
		request2.extractUpsParam();
		assertNull(request2.getUps().getUpsParams());
		assertFalse(request2.tryConnectToUps());
	}
}
