package s.d.manager.model;

import static org.junit.Assert.assertEquals;

import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Properties;

import org.junit.Test;

import s.d.manager.TestSupport;
import s.d.manager.model.ups.NetworkSettings;
import s.d.manager.model.ups.SnmpTrapSettings;
import s.d.manager.model.ups.Ups;
import s.d.manager.model.ups.UpsPassportParams;

/**
 * config.properties as SettingsView and the polling use it.
 */
public class SettingsTest extends TestSupport {

	private static Settings stored() {
		Settings settings = new Settings();
		settings.read();
		return settings;
	}

	/** The default target is the setting's address (surefire points it at this machine). */
	@Test
	public void defaultsTargetTheConfiguredAddress() {
		String before = System.setProperty("ups.defaultAddress", "127.0.0.2");
		try {
			new Settings().writeDefault();
		} finally {
			System.setProperty("ups.defaultAddress", before);
		}
		assertEquals("127.0.0.2", stored().ipAddressUPSWan);
	}

	/** A key missing from an existing file reads as its default, and saving still stores the rest. */
	@Test
	public void missingKeyReadsAsItsDefaultAndSavingWorks() throws Exception {
		Path file = workspace.resolve("config.properties");
		Properties stored = new Properties();
		try (InputStream in = Files.newInputStream(file)) {
			stored.load(in);
		}
		stored.remove("soundSignalization");
		try (OutputStream out = Files.newOutputStream(file)) {
			stored.store(out, null);
		}
		Settings settings = stored();
		settings.gateway = "10.0.0.7";
		settings.write();
		assertEquals("10.0.0.7", stored().gateway);
		assertEquals("0", stored().soundSignalization);
	}

	/** A device value that is missing falls back as loadValuesFromUps says, and everything is stored. */
	@Test
	public void valuesFromUpsAreStoredWithFallbacks() {
		Settings settings = stored();
		Ups ups = new Ups();
		ups.setNetworkSettings(new NetworkSettings("127.0.0.1", "10.0.0.5", "255.255.0.0", "10.0.0.1", "1161", "r", "w"));
		UpsPassportParams passport = new UpsPassportParams();
		passport.setUpsRatedACVoltage("220V");
		passport.setUpsMaxACCurrent("15A");
		passport.setUpsNominalBatVoltage("192V");
		passport.setUpsRatedFrequency("50Hz");
		ups.setPassportParams(passport);
		ups.setUpsPhaseNumber(3);
		SnmpTrapSettings traps = new SnmpTrapSettings();
		traps.setTrapRecievers(Arrays.asList("127.0.0.1", "10.0.0.2"));
		traps.setLanguage("RU");
		ups.setSnmpTrapSettings(traps);
		settings.loadValuesFromUps(ups);
		Settings loaded = stored();
		assertEquals("10.0.0.5", loaded.ipAddressUPS);
		assertEquals("1161", loaded.port);
		assertEquals("w", loaded.communityWrite);
		assertEquals("220V", loaded.upsRatedACVoltage);
		assertEquals("3", loaded.upsPhaseCount);
		assertEquals("10.0.0.2", loaded.ipAddressTrap2);
		assertEquals("n/a", loaded.ipAddressTrap3);
		// device RU is combo index 1
		assertEquals("1", loaded.trapLanguage);

		// nothing read: the network keeps its values, the rest falls back
		settings.loadValuesFromUps(new Ups());
		loaded = stored();
		assertEquals("10.0.0.5", loaded.ipAddressUPS);
		assertEquals("n/a", loaded.upsRatedACVoltage);
		assertEquals("n/a", loaded.upsPhaseCount);
		assertEquals("n/a", loaded.ipAddressTrap1);
		assertEquals("0", loaded.trapLanguage);
	}
}
