package s.d.manager.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Text;
import org.junit.After;
import org.junit.Test;

import s.d.manager.TestSupport;
import s.d.manager.model.Application.RequestMode;
import s.d.manager.model.ups.NetworkSettings;

/**
 * What SettingsView's Apply does through Request: write network, trap and community settings to the
 * stand-in (read back through a new Request), and connect to a new UPS.
 */
public class RequestNetworkSettingsTest extends TestSupport {

	/**
	 * setNetworkSettingsToConnectToNewUps stores only the network keys (SettingsView stores the rest
	 * right after it); a whole file again for whatever runs next.
	 */
	@After
	public void restoreSettings() {
		new Settings().writeDefault();
	}

	/** The trap fields as SettingsView hands them over. */
	private List<Text> traps(String... addresses) {
		List<Text> texts = new ArrayList<Text>();
		for (String address : addresses) {
			Text text = new Text(shell, SWT.BORDER);
			text.setText(address);
			texts.add(text);
		}
		return texts;
	}

	private static NetworkSettings typed(String address, String communityRead, String communityWrite) {
		return new NetworkSettings(address, "10.0.0.5", "255.255.0.0", "10.0.0.1", String.valueOf(agentPort),
				communityRead, communityWrite);
	}

	/** A new Request with the typed settings reads back what was written; its traps are read too. */
	private static Request readBack(NetworkSettings typed) {
		Request check = new Request(typed);
		assertTrue(check.tryConnectToUps());
		check.extractNetworkSettings();
		assertEquals("10.0.0.5", check.getUps().getNetworkSettings().getIpAddress());
		assertEquals("255.255.0.0", check.getUps().getNetworkSettings().getMask());
		assertEquals("10.0.0.1", check.getUps().getNetworkSettings().getGateway());
		assertEquals(typed.getCommunityRead(), check.getUps().getNetworkSettings().getCommunityRead());
		check.extractSnmpTrapSettings();
		return check;
	}

	@Test
	public void firstGenerationWritesWithThePasswordAndClosesAccess() throws Exception {
		startAgent("ups1.data");
		Request request = new Request();
		request.setPasswordToWork("1111");
		assertTrue(request.openAccess());
		NetworkSettings typed = typed("127.0.0.1", "r1", "w1");
		request.setUpsNetworkSettings(typed, null);
		request.setSnmpTrapSettings(traps("127.0.0.1", "n/a", "10.0.0.3", ""), "RU", null);
		request.setSnmpCommunities(typed, null);
		request.closeAccess();

		Request check = readBack(typed);
		assertEquals("w1", check.getUps().getNetworkSettings().getCommunityWrite());
		assertEquals(Arrays.asList("127.0.0.1", "10.0.0.3"), check.getUps().getSnmpTrapSettings().getTrapRecievers());
		assertEquals("RU", check.getUps().getSnmpTrapSettings().getLanguage());
		assertEquals(Integer.valueOf(0), check.getStatusAccess());
		// the old community gets no answer
		assertFalse(new Request().tryConnectToUps());
	}

	@Test
	public void secondGenerationWritesWithTheTypedWriteCommunity() throws Exception {
		startAgent("ups2.data");
		Request request = new Request();
		assertEquals(RequestMode.Ups_2, Application.getInstance().requestMode);
		NetworkSettings typed = typed("127.0.0.1", "r2", "public");
		request.setUpsNetworkSettings(typed, "public");
		request.setSnmpTrapSettings(traps("10.0.0.2", "n/a", "10.0.0.4", "n/a"), "RU", "public");
		request.setSnmpCommunities(typed, "public");

		Request check = readBack(typed);
		assertEquals(Arrays.asList("10.0.0.2", "10.0.0.4", "0.0.0.0", "0.0.0.0"), check.getUps().getSnmpTrapSettings().getTrapRecievers());
		assertEquals("0", check.getUps().getSnmpTrapSettings().getLanguage());
	}

	@Test
	public void connectingToANewUpsTakesItsGenerationOrFails() throws Exception {
		startAgent("ups1.data");
		Request request = new Request();
		startAgent("ups2.data");
		request.setNetworkSettingsToConnectToNewUps(typed("127.0.0.1", "public", "public"));
		assertTrue(request.tryConnectToUps());
		assertEquals(RequestMode.Ups_2, Application.getInstance().requestMode);
		request.extractPassportSettings();
		assertEquals("220.0V", request.getUps().getPassportParams().getUpsRatedACVoltage());

		// nothing answers there; the address is kept as the working one all the same
		request.setNetworkSettingsToConnectToNewUps(typed("127.0.0.9", "public", "public"));
		assertFalse(request.tryConnectToUps());
		assertTrue(request.isFailed());
		Settings stored = new Settings();
		stored.read();
		assertEquals("127.0.0.9", stored.ipAddressUPSWan);
	}
}
