/*
 * Holds the UPS configuration as public string fields: network addresses, SNMP communities, alarm
 * actions, passport ratings, trap receivers and languages. These fields are mirrored in a
 * Properties object that is saved to config.properties in the Eclipse instance location. The
 * constructor creates that file with defaults if it is missing. read() loads the file into the
 * Properties and copies it into the fields, and write() copies the fields back and stores them.
 * The combo writers and writeWorkingNetworkSettings change the Properties directly, and
 * loadValuesFromUps fills the fields from a Ups and then runs write() and read(). Call read()
 * before any writer, because after construction the fields are "" and the Properties may be empty.
 */
package s.d.manager.model;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.widgets.Combo;

import s.d.manager.model.ups.NetworkSettings;
import s.d.manager.model.ups.Ups;

public class Settings {
	public String port = "", mask = "", gateway = "";
	public String communityRead = "", communityWrite = "";
	public String onBatteryLowEvent = "", onInputLineFailEvent = "";
	public String soundSignalization = "";
	public String upsRatedACVoltage = ""; 
	public String upsMaxACCurrent = "";
	public String upsNominalBatVoltage = "";
	public String upsRatedFrequency = "";
	public String upsPhaseCount = "";
	/**
	 * In-memory copy of the file. Every writer stores all of it, so a key set earlier by any
	 * method is written out again.
	 */
	private Properties prop;
	public String ipAddressUPS = "", ipAddressUPSWan = "";
	public String ipAddressTrap1 = "", ipAddressTrap2 = "", ipAddressTrap3 = "", ipAddressTrap4 = "";
	public String trapLanguage = "", systemLanguage = "";
	public String shutDownPeriod = "";
	public final String defaultIpAddress = "192.168.0.1";
	/**
	 * Taken from the system property ups.defaultAddress when the instance is built, otherwise the
	 * same address as the LAN default.
	 */
	public final String defaultIpAddressWan = System.getProperty("ups.defaultAddress", "192.168.0.1");
	public final String defaultPort = "161";
	public final String defaultMask = "255.255.255.0";
	public final String defaultGateway = "192.168.0.100";
	public final String defaultPassword = "1111";
	public final String defaultCommunityRead = "public";
	public final String defaultCommunityWrite = "public";
	public final String defaultPhaseCount = "1";
	public final String defaultTrapLanguage = "0";
	public final String defaultSystemLanguage = "1";
	public final String defaultShutDownPeriod = "30";
	public final String defaultSoundSignalization = "0";
	public final String defaultInputLineFailEvent = "2";
	public final String defaultBatteryLowEvent = "2";
	/**
	 * Static, so every instance shares it and each construction reassigns it; all instances then
	 * write to the path set by the most recent one.
	 */
	private static File file;

	public Settings() {
		super();
		prop = new Properties();

		// The name is joined to the instance location path with no separator added, so the file
		// lands inside that directory only if the path ends with a slash.
		file = new File(Platform.getInstanceLocation().getURL().getPath() + "config.properties");
		// Only a new file gets defaults. An existing file is not loaded here, so the fields stay
		// "" and prop stays empty until read() runs.
		if (!file.exists()) {
			try {
				file.createNewFile();
				writeDefault();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * @saves current configuration
	 */
	public void write() {
		try {

			// Properties rejects null values with a NullPointerException, and only IOException is
			// caught here. A null field in this first group would therefore escape write(), so
			// read() fills a key of this group that the file lacks with its default. A missing key
			// of the other groups reads as null.
			prop.setProperty("ipAddressUPS", ipAddressUPS);
			prop.setProperty("ipAddressUPSWan", ipAddressUPSWan);
			prop.setProperty("port", port);
			prop.setProperty("mask", mask);
			prop.setProperty("gateway", gateway);
			prop.setProperty("communityRead", communityRead);
			prop.setProperty("communityWrite", communityWrite);
			prop.setProperty("onBatteryLowEvent", onBatteryLowEvent);
			prop.setProperty("onInputLineFailEvent", onInputLineFailEvent);
			prop.setProperty("soundSignalization", soundSignalization);

			// read() leaves these fields null when their keys are missing, and the
			// NullPointerException is caught here. writeDefaultPassportParams then sets all five
			// keys, including any set just before the null one, and stores the file. The fields
			// themselves stay null. For example, if upsMaxACCurrent is null, upsRatedACVoltage is
			// first stored from its field and then replaced by "n/a".
			try {
				prop.setProperty("upsRatedACVoltage", upsRatedACVoltage);
				prop.setProperty("upsMaxACCurrent", upsMaxACCurrent);
				prop.setProperty("upsNominalBatVoltage", upsNominalBatVoltage);
				prop.setProperty("upsRatedFrequency", upsRatedFrequency);
				prop.setProperty("upsPhaseCount", upsPhaseCount);

			} catch (Exception e) {
				writeDefaultPassportParams();
			}
			try {
				prop.setProperty("ipAddressTrap1", ipAddressTrap1);
				prop.setProperty("ipAddressTrap2", ipAddressTrap2);
				prop.setProperty("ipAddressTrap3", ipAddressTrap3);
				prop.setProperty("ipAddressTrap4", ipAddressTrap4);
				prop.setProperty("trapLanguage", trapLanguage);
			} catch (Exception e) {
				writeDefaultTrapAddr();
			}
			// A null systemLanguage is ignored, and the key keeps its previous value in prop.
			// shutDownPeriod is never set here, so the file keeps whatever prop already holds for
			// it.
			try {
				prop.setProperty("systemLanguage", systemLanguage);
			} catch (Exception e) {
			}
			// store rewrites the whole file from prop, so keys this method does not set, such as
			// password, survive.
			try (FileOutputStream out = new FileOutputStream(file)) {
				prop.store(out, null);
			}

		} catch (IOException e) {
		}

	}

	/**
	 * @saves working configuration
	 */
	public void writeWorkingNetworkSettings(NetworkSettings networkSettings) {
		// Writes straight into prop without updating the fields. A later write() replaces these
		// keys with the field values unless read() runs in between.
		try {

			prop.setProperty("ipAddressUPS",
					networkSettings.getIpAddress());
			prop.setProperty("ipAddressUPSWan",
					networkSettings.getIpAddressWan());
			prop.setProperty("port", networkSettings.getPort());
			prop.setProperty("mask", networkSettings.getMask());
			prop.setProperty("gateway", networkSettings.getGateway());
			prop.setProperty("communityRead",
					networkSettings.getCommunityRead());
			prop.setProperty("communityWrite",
					networkSettings.getCommunityWrite());

			try (FileOutputStream out = new FileOutputStream(file)) {
				prop.store(out, null);
			}

		} catch (IOException e) {
		}

	}

	/**
	 * updates configuration create on the disk or used when user updates setting values
	 */
	public void refresh() {
		// write() must come first so that field edits reach the file before read() reloads prop
		// and the fields from it.
		this.write();
		this.read();
	}

	/**
	 * saves default parameters
	 */
	public void writeDefault() {
		// Sets every key that read() loads, so a read() after this leaves no field null.
		try {

			// The key "password" is written but never loaded by read().
			prop.setProperty("ipAddressUPS", defaultIpAddress);
			prop.setProperty("ipAddressUPSWan", defaultIpAddressWan);
			prop.setProperty("port", defaultPort);
			prop.setProperty("mask", defaultMask);
			prop.setProperty("gateway", defaultGateway);
			prop.setProperty("password", defaultPassword);
			prop.setProperty("communityRead", defaultCommunityRead);
			prop.setProperty("communityWrite", defaultCommunityWrite);
			prop.setProperty("onBatteryLowEvent", defaultBatteryLowEvent);
			prop.setProperty("onInputLineFailEvent", defaultInputLineFailEvent);
			prop.setProperty("upsPhaseCount", defaultPhaseCount);

			String upsPassportDefault = "n/a";
			prop.setProperty("upsRatedACVoltage", upsPassportDefault);
			prop.setProperty("upsMaxACCurrent", upsPassportDefault);
			prop.setProperty("upsNominalBatVoltage", upsPassportDefault);
			prop.setProperty("upsRatedFrequency", upsPassportDefault);
			// Sets upsPhaseCount a second time, with the same value as above.
			prop.setProperty("upsPhaseCount", defaultPhaseCount);

			prop.setProperty("ipAddressTrap1", upsPassportDefault);
			prop.setProperty("ipAddressTrap2", upsPassportDefault);
			prop.setProperty("ipAddressTrap3", upsPassportDefault);
			prop.setProperty("ipAddressTrap4", upsPassportDefault);
			prop.setProperty("trapLanguage", defaultTrapLanguage);
			prop.setProperty("systemLanguage", defaultSystemLanguage);
			prop.setProperty("shutDownPeriod", defaultShutDownPeriod);
			prop.setProperty("soundSignalization", defaultSoundSignalization);

			try (FileOutputStream out = new FileOutputStream(file)) {
				prop.store(out, null);
			}

		} catch (IOException e) {
		}

	}

	/**
	 * Reached from write() when a trap field is null. It stores the file at once, and write() then
	 * stores it again with the remaining keys.
	 */
	public void writeDefaultTrapAddr() {
		try {
			String upsPassportDefault = "n/a";
			prop.setProperty("ipAddressTrap1", upsPassportDefault);
			prop.setProperty("ipAddressTrap2", upsPassportDefault);
			prop.setProperty("ipAddressTrap3", upsPassportDefault);
			prop.setProperty("ipAddressTrap4", upsPassportDefault);
			prop.setProperty("trapLanguage", defaultTrapLanguage);
			try (FileOutputStream out = new FileOutputStream(file)) {
				prop.store(out, null);
			}
		} catch (IOException e) {
		}
	}

	/**
	 * Reached from write() when a passport field is null. Phase count gets the numeric default,
	 * not "n/a".
	 */
	public void writeDefaultPassportParams() {
		try {
			String upsPassportDefault = "n/a";
			prop.setProperty("upsRatedACVoltage", upsPassportDefault);
			prop.setProperty("upsMaxACCurrent", upsPassportDefault);
			prop.setProperty("upsNominalBatVoltage", upsPassportDefault);
			prop.setProperty("upsRatedFrequency", upsPassportDefault);
			prop.setProperty("upsPhaseCount", defaultPhaseCount);

			try (FileOutputStream out = new FileOutputStream(file)) {
				prop.store(out, null);
			}

		} catch (IOException e) {
		}
	}

	/**
	 * reads property from file and stores in memory
	 */
	public void read() {
		try {
			InputStream fs = new FileInputStream(file);
			// load adds the file's entries to prop without removing keys the file lacks. If
			// opening or loading fails, the fields below are set from whatever prop already held.
			prop.load(fs);
			fs.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// The network keys, the alarm events and soundSignalization fall back to their defaults.
		// Every other field becomes null when its key is missing, and write() deals with that
		// through its caught groups.
		ipAddressUPS = prop.getProperty("ipAddressUPS", defaultIpAddress);
		ipAddressUPSWan = prop.getProperty("ipAddressUPSWan", defaultIpAddressWan);
		port = prop.getProperty("port", defaultPort);
		mask = prop.getProperty("mask", defaultMask);
		gateway = prop.getProperty("gateway", defaultGateway);
		communityRead = prop.getProperty("communityRead", defaultCommunityRead);
		communityWrite = prop.getProperty("communityWrite", defaultCommunityWrite);
		onBatteryLowEvent = prop.getProperty("onBatteryLowEvent", defaultBatteryLowEvent);
		onInputLineFailEvent = prop.getProperty("onInputLineFailEvent", defaultInputLineFailEvent);
		upsRatedACVoltage = prop.getProperty("upsRatedACVoltage");
		upsMaxACCurrent = prop.getProperty("upsMaxACCurrent");
		upsNominalBatVoltage = prop.getProperty("upsNominalBatVoltage");
		upsRatedFrequency = prop.getProperty("upsRatedFrequency");
		upsPhaseCount = prop.getProperty("upsPhaseCount");
		ipAddressTrap1 = prop.getProperty("ipAddressTrap1");
		ipAddressTrap2 = prop.getProperty("ipAddressTrap2");
		ipAddressTrap3 = prop.getProperty("ipAddressTrap3");
		ipAddressTrap4 = prop.getProperty("ipAddressTrap4");
		trapLanguage = prop.getProperty("trapLanguage");
		systemLanguage = prop.getProperty("systemLanguage");
		shutDownPeriod = prop.getProperty("shutDownPeriod");
		soundSignalization = prop.getProperty("soundSignalization", defaultSoundSignalization);
	}

	/**
	 * @saves system language values from the combo box
	 */
	public void writeSystemLanguageValue(Combo systemLanguageCombo) {
		// SWT returns -1 when nothing is selected, so "-1" is stored. Unlike the three
		// single-combo writers below, this one does not catch an exception raised by the combo.
		systemLanguage = Integer.toString(systemLanguageCombo.getSelectionIndex());
		prop.setProperty("systemLanguage", systemLanguage);
		// prop must already hold the file's keys (read() first); otherwise the stored file
		// contains only this key.
		try (FileOutputStream out = new FileOutputStream(file)) {
			prop.store(out, null);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * @saves alarm action values from the combo box
	 */
	public void writeActionComboValues(Combo alarmEventBatteryLow, Combo alarmEventInputLineFail) {
		// Both indexes are taken before anything is stored, so the two keys reach the file in one
		// store. No selection gives "-1" for that event.
		onBatteryLowEvent = Integer.toString(alarmEventBatteryLow.getSelectionIndex());
		onInputLineFailEvent = Integer.toString(alarmEventInputLineFail.getSelectionIndex());
		prop.setProperty("onBatteryLowEvent", onBatteryLowEvent);
		prop.setProperty("onInputLineFailEvent", onInputLineFailEvent);
		try (FileOutputStream out = new FileOutputStream(file)) {
			prop.store(out, null);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * @saves sound signalization value from the combo box
	 */
	public void writeSoundSignalizationCombo(Combo soundSignalizationCombo) {
		// Any exception from the combo, such as an SWT error on a disposed widget, stores the
		// default "0" instead.
		try {
			soundSignalization = Integer.toString(soundSignalizationCombo.getSelectionIndex());
		} catch (Exception e) {
			soundSignalization = defaultSoundSignalization;
		}
		prop.setProperty("soundSignalization", soundSignalization);
		try (FileOutputStream out = new FileOutputStream(file)) {
			prop.store(out, null);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}

	}

	/**
	 * Single-combo form of the input-line half of writeActionComboValues, with a fallback to "2"
	 * if the combo throws.
	 */
	public void writeInputLineCombo(Combo combo) {
		try {
			onInputLineFailEvent = Integer.toString(combo.getSelectionIndex());
		} catch (Exception e) {
			onInputLineFailEvent = defaultInputLineFailEvent;
		}
		prop.setProperty("onInputLineFailEvent", onInputLineFailEvent);
		try (FileOutputStream out = new FileOutputStream(file)) {
			prop.store(out, null);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}

	}

	/**
	 * Same pattern for the battery-low action, also falling back to "2".
	 */
	public void writeBatteryLowCombo(Combo combo) {
		try {
			onBatteryLowEvent = Integer.toString(combo.getSelectionIndex());
		} catch (Exception e) {
			onBatteryLowEvent = defaultBatteryLowEvent;
		}
		prop.setProperty("onBatteryLowEvent", onBatteryLowEvent);
		try (FileOutputStream out = new FileOutputStream(file)) {
			prop.store(out, null);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}

	}

	/**
	 * @initializes parameter values from UPS
	 */
	public void loadValuesFromUps(Ups ups) {
		// All seven network fields share one try. If a getter throws partway, the fields before it
		// hold new values and the rest keep their old ones. For example, a failure in getMask
		// updates both IP addresses but leaves mask through communityWrite unchanged.
		try {
			ipAddressUPS = ups.getNetworkSettings().getIpAddress();
			ipAddressUPSWan = ups.getNetworkSettings().getIpAddressWan();
			mask = ups.getNetworkSettings().getMask();
			gateway = ups.getNetworkSettings().getGateway();
			port = ups.getNetworkSettings().getPort();
			communityRead = ups.getNetworkSettings().getCommunityRead();
			communityWrite = ups.getNetworkSettings().getCommunityWrite();

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Each passport value has its own try, so one failing getter turns only that field into
		// "n/a".
		try {
			upsRatedACVoltage = ups.getPassportParams().getUpsRatedACVoltage();
		} catch (Exception e) {
			upsRatedACVoltage = "n/a";
		}
		try {
			upsMaxACCurrent = ups.getPassportParams().getUpsMaxACCurrent();
		} catch (Exception e) {
			upsMaxACCurrent = "n/a";
		}
		try {
			upsNominalBatVoltage = ups.getPassportParams().getUpsNominalBatVoltage();
		} catch (Exception e) {
			upsNominalBatVoltage = "n/a";
		}
		try {
			upsRatedFrequency = ups.getPassportParams().getUpsRatedFrequency();
		} catch (Exception e) {
			upsRatedFrequency = "n/a";
		}
		try {
			// A null phase number raises NullPointerException on intValue and gives "n/a".
			upsPhaseCount = Integer.toString(ups.getUpsPhaseNumber().intValue());

		} catch (Exception e) {
			upsPhaseCount = "n/a";
		}
		try {
			// An index past the end of the receiver list falls back to "n/a". With two receivers,
			// for example, slots 3 and 4 become "n/a".
			ipAddressTrap1 = ups.getSnmpTrapSettings().getTrapRecievers().get(0);

		} catch (Exception e) {
			ipAddressTrap1 = "n/a";
		}
		try {
			ipAddressTrap2 = ups.getSnmpTrapSettings().getTrapRecievers().get(1);

		} catch (Exception e) {
			ipAddressTrap2 = "n/a";
		}
		try {
			ipAddressTrap3 = ups.getSnmpTrapSettings().getTrapRecievers().get(2);

		} catch (Exception e) {
			ipAddressTrap3 = "n/a";
		}
		try {
			ipAddressTrap4 = ups.getSnmpTrapSettings().getTrapRecievers().get(3);

		} catch (Exception e) {
			ipAddressTrap4 = "n/a";
		}
		try {
			// Falls back to the default trap language "0".
			trapLanguage = Integer.toString(ups.getSnmpTrapSettings().getLanguageAsInt());
		} catch (Exception e) {
			trapLanguage = defaultTrapLanguage;
		}
		// Persists the values taken from the UPS, then reloads them so that prop and the fields
		// match the stored file.
		write();
		read();
	}


}
