/*
 * Reads and writes UPS state over SNMP and stores what it reads in a Ups model object. A
 * constructor or setNetworkSettingsToConnectToNewUps builds the SnmpShtyl client from the Ups
 * network settings. initRequestMode then reads the device class, picks UpsMib_1 or UpsMib_2, and
 * records the matching request mode in the Application singleton. Many methods below branch on
 * that shared mode. The extract methods query groups of OIDs and, depending on the client's
 * connection-error flag, store a filled model object or null on the Ups; many also update isFailed
 * for callers to inspect. The battery-low and input-line-fail methods open and close
 * DialogShutDown windows held in Application fields.
 */
package s.d.manager.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.swt.widgets.Text;
import org.snmp4j.smi.IpAddress;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.util.TableEvent;

import s.d.manager.dialogs.DialogShutDown;
import s.d.manager.model.Application.RequestMode;
import s.d.manager.model.ups.Battery;
import s.d.manager.model.ups.ClimatControl;
import s.d.manager.model.ups.ClimatControl.InputsTableRow;
import s.d.manager.model.ups.ClimatControl.OutputsTableRow;
import s.d.manager.model.ups.ClimatControlUnit;
import s.d.manager.model.ups.ControlContact;
import s.d.manager.model.ups.NetworkSettings;
import s.d.manager.model.ups.PhaseParam;
import s.d.manager.model.ups.Relay;
import s.d.manager.model.ups.ServiceParams;
import s.d.manager.model.ups.SnmpTrapSettings;
import s.d.manager.model.ups.Ups;
import s.d.manager.model.ups.UpsCalibrationParams;
import s.d.manager.model.ups.UpsParam;
import s.d.manager.model.ups.UpsPassportParams;
import s.d.manager.model.ups.UpsSettings;
import s.d.manager.snmp.SnmpShtyl;
import s.d.manager.snmp.UpsMib;
import s.d.manager.snmp.UpsMib_1;
import s.d.manager.snmp.UpsMib_2;

/**
 * One instance serves one device connection. Switching to another device goes through
 * setNetworkSettingsToConnectToNewUps, so the client, upsMib and the shared request mode are
 * rebuilt together.
 */
public class Request {

	/**
	 * Local settings store. Methods call read() before using its fields, so they see the latest
	 * saved values. writeWorkingNetworkSettings records the connection chosen for a new device.
	 */
	private Settings settings = new Settings();

	/**
	 * Replaced only through initSnmpClient, which disposes the previous one. Every read and write
	 * in this class goes through this client and its connection-error flag.
	 */
	private SnmpShtyl client;

	/**
	 * Written to the device by openAccess in Ups_1 mode when access is closed, so it must be set
	 * with setPasswordToWork before openAccess runs.
	 */
	private String passwordToWork;
	/**
	 * Holds the outcome of the last method that updated it. Several methods, such as
	 * extractServiceParams and extractBatteryParamRFC1628, leave it untouched, so it can describe
	 * an earlier call.
	 */
	private boolean isFailed;
	private Ups ups;
	/**
	 * Working object for the climate-control reads. extractClimatControl,
	 * extractClimatControlBigTable and extractClimatControlSmallTable replace it. The table
	 * helpers create their inner row objects from it, so it must be set before they run.
	 */
	private ClimatControl climatControl;
	/**
	 * Starts as the base UpsMib for the device-class probe, and initRequestMode replaces it with
	 * UpsMib_1 or UpsMib_2. Every OID used below comes from this object.
	 */
	public UpsMib upsMib;

	/**
	 * The stored network settings are loaded first because initSnmpClient builds the client from
	 * them, and initRequestMode needs that client. The constructor ends with isFailed cleared,
	 * whatever the probe found.
	 */
	public Request() {
		setUps(new Ups());
		getUps().loadNetworkSettingsFromDisk();
		initSnmpClient();
		initRequestMode();
		setIsFailed(false);
	}

	/**
	 * Follows the same order as the default constructor, but uses the given settings instead of
	 * those on disk; nothing is saved here.
	 */
	public Request(NetworkSettings networkSettings) {
		setUps(new Ups());
		getUps().setNetworkSettings(networkSettings);
		initSnmpClient();
		initRequestMode();
		setIsFailed(false);
	}

	/**
	 * The previous client is disposed before it is replaced. The new client takes the WAN address,
	 * port and both communities, so ups must already hold network settings.
	 */
	public void initSnmpClient() {
		if (getClient() != null) {
			getClient().dispose();
		}
		setClient(new SnmpShtyl(getUps().getNetworkSettings().getIpAddressWan(), getUps().getNetworkSettings()
				.getPort(), getUps().getNetworkSettings().getCommunityRead(), getUps().getNetworkSettings()
						.getCommunityWrite()));
	}

	/**
	 * A fresh Ups gets a copy of the settings, so later edits to the argument do not reach it. The
	 * settings are also saved as the working ones. The client is rebuilt and upsMib and the request
	 * mode are taken from the new device, which may be of the other generation.
	 */
	public void setNetworkSettingsToConnectToNewUps(NetworkSettings networkSettings) {
		setUps(new Ups());
		getUps().setNetworkSettings(new NetworkSettings(networkSettings.getIpAddressWan(), networkSettings.getIpAddress(),
				networkSettings.getMask(), networkSettings.getGateway(), networkSettings.getPort(), networkSettings.getCommunityRead(),
				networkSettings.getCommunityWrite()));
		settings.writeWorkingNetworkSettings(networkSettings);
		initSnmpClient();
		initRequestMode();
	}

	public boolean isFailed() {
		return isFailed;
	}

	/**
	 * A read of the phase count serves as the probe. The value is discarded, and only the client's
	 * error flag decides the result and isFailed.
	 */
	public boolean tryConnectToUps() {
		getClient().getAsInt(upsMib.upsPhaseNumber);
		if (!getClient().getErrorConnection()) {
			setIsFailed(false);
			return true;
		} else {
			setIsFailed(true);
			return false;
		}
	}

	/**
	 * How phase data is read depends on the MIB class chosen by initRequestMode. With the base
	 * UpsMib neither branch runs and nothing changes.
	 */
	public void extractPhaseParams() {
		if (upsMib instanceof UpsMib_1) {
			// Stays null, and is stored as null, when the connection has failed or getTable gives
			// no data.
			List<PhaseParam> phParams = null;

			if (!getClient().getErrorConnection()) {
				List<TableEvent> data = getClient().getTable(upsMib.upsPhaseParamsTable);

				if (data != null) {
					phParams = new ArrayList<PhaseParam>();

					PhaseParam phParam = null;
					List<String> values = new ArrayList<String>();

					// Only the first column of each table event is collected. An event that throws
					// is skipped, so values can end up with a size that is neither 5 nor 15, and
					// then no phase is added.
					for (TableEvent event : data) {
						try {
							values.add(event.getColumns()[0].getVariable().toString());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					// Five values fill one PhaseParam through its list constructor, and fifteen
					// give three phases. Any exception while building is printed, and the phases
					// added up to that point are still stored.
					try {
						if (!values.isEmpty()) {
							if (values.size() == 5) {
								phParam = new PhaseParam(values);
								phParams.add(phParam);
							}

							if (values.size() == 15) {
								List<String> indexes;
								List<String> inputVoltages;
								List<String> outputVoltages;
								List<String> frequences;
								List<String> currentLoad;

								{
									// Layout: values[0..2] indexes, [3..5] input voltages, [6..8]
									// frequencies, [9..11] output voltages, [12..14] loads. The
									// subList calls are views into values.
									int k = 0;
									k += 3;
									indexes = values.subList(k - 3, k);
									inputVoltages = values.subList(k, k + 3);
									k += 3;
									frequences = values.subList(k, k + 3);
									k += 3;
									outputVoltages = values.subList(k, k + 3);
									k += 3;
									currentLoad = values.subList(k, k + 3);
								}

								// Each phase takes its own entry from every group. For example, phase 2
								// uses values[1], values[4], values[7], values[10] and values[13].
								for (int phaseIndex = 0; phaseIndex < 3; phaseIndex++) {
									{
										phParam = new PhaseParam();
										phParam.setUpsPhaseIndex(indexes.get(phaseIndex));
										phParam.setUpsPhaseInVoltage(inputVoltages.get(phaseIndex));
										phParam.setUpsPhaseFrequency(frequences.get(phaseIndex));
										phParam.setUpsPhaseOutVoltage(outputVoltages.get(phaseIndex));
										phParam.setUpsPhaseOutCurrent(currentLoad.get(phaseIndex));
										phParams.add(phParam);
									}
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					setIsFailed(false);
				}
				// The final value of isFailed follows the client's error flag after the table
				// read, whatever was set just above.
				if (!getClient().getErrorConnection()) {
					setIsFailed(false);
				} else {
					setIsFailed(true);
				}
			} else {
				setIsFailed(true);
			}
			getUps().setPhaseParams(phParams);
		} else if (upsMib instanceof UpsMib_2) {
			try {
				UpsMib_2 mib = (UpsMib_2) upsMib;
				// Both phase counts come in one request: index 0 is the input count and index 1
				// the output count.
				List<Integer> indexes = getClient().getAsInt(mib.ups2InputPhaseNumber, mib.ups2OutputPhaseNumber);
				if (!getClient().getErrorConnection()) {

					Integer inputNumber = indexes.get(0);
					Integer outputNumber = indexes.get(1);

					List<PhaseParam> phParams = null;

					// Single phase on both sides gives one entry whose index is the input count,
					// 1. Counts other than 1 and 3 match neither test, so null is stored.
					if ((inputNumber == 1 & outputNumber == 1)) {
						List<Integer> valuesA = getClient().getAsInt(mib.ups2PhaseAInputVoltage, mib.ups2InputGridFrequency,
								mib.ups2PhaseAOutputVoltage, mib.ups2PhaseALoadPercent);
						if (!getClient().getErrorConnection()) {
							phParams = new ArrayList<PhaseParam>();
							phParams.add(createUpsPhaseParam(indexes.get(0), valuesA));
						}
					}

					// Any three-phase side reads all three phases. Every phase reuses the same
					// grid frequency OID, so the three entries carry one shared frequency.
					if ((inputNumber == 1 & outputNumber == 3) | (inputNumber == 3 & outputNumber == 1) | (inputNumber == 3 & outputNumber == 3)) {
						List<Integer> valuesA = getClient().getAsInt(mib.ups2PhaseAInputVoltage, mib.ups2InputGridFrequency,
								mib.ups2PhaseAOutputVoltage, mib.ups2PhaseALoadPercent);
						List<Integer> valuesB = getClient().getAsInt(mib.ups2PhaseBInputVoltage, mib.ups2InputGridFrequency,
								mib.ups2PhaseBOutputVoltage, mib.ups2PhaseBLoadPercent);
						List<Integer> valuesC = getClient().getAsInt(mib.ups2PhaseCInputVoltage, mib.ups2InputGridFrequency,
								mib.ups2PhaseCOutputVoltage, mib.ups2PhaseCLoadPercent);
						if (!getClient().getErrorConnection()) {
							phParams = new ArrayList<PhaseParam>();
							phParams.add(createUpsPhaseParam(1, valuesA));
							phParams.add(createUpsPhaseParam(2, valuesB));
							phParams.add(createUpsPhaseParam(3, valuesC));
						}
					}
					// Reached only when the phase-count read succeeded. A failed read leaves the
					// earlier phase params and isFailed as they were.
					getUps().setPhaseParams(phParams);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Values arrive in tenths, in the order input voltage, frequency, output voltage, load, which
	 * matches the getAsInt calls above. For example, 2305 becomes 230.5 and a load of 457 becomes
	 * 45.7%.
	 */
	private PhaseParam createUpsPhaseParam(int index, List<Integer> values) {
		PhaseParam phParam = new PhaseParam();
		phParam.setUpsPhaseIndex(Integer.toString(index));
		phParam.setUpsPhaseInVoltage(Double.toString(1.0 * values.get(0) / 10));
		phParam.setUpsPhaseFrequency(Double.toString(1.0 * values.get(1) / 10));
		phParam.setUpsPhaseOutVoltage(Double.toString(1.0 * values.get(2) / 10));
		phParam.setUpsPhaseOutCurrent(Double.toString(1.0 * values.get(3) / 10) + "%");
		return phParam;
	}

	private void setIsFailed(boolean isFailed) {
		this.isFailed = isFailed;
	}

	/**
	 * Device classes 1 and 3 select UpsMib_1 and mode Ups_1, and class 6 selects UpsMib_2 and
	 * Ups_2. Any other class keeps the base UpsMib and leaves requestMode as it was. On a failed
	 * connection or read, the mode falls back to Ups_1 while upsMib stays the base class.
	 */
	private void initRequestMode() {
		upsMib = new UpsMib();
		if (!getClient().getErrorConnection()) {
			Integer deviceClass = getClient().getAsInt(upsMib.deviceClass);
			if (!getClient().getErrorConnection()) {
				if ((deviceClass == 3) | (deviceClass == 1)) {
					upsMib = new UpsMib_1();
					Application.getInstance().requestMode = RequestMode.Ups_1;
				} else if (deviceClass == 6) {
					upsMib = new UpsMib_2();
					Application.getInstance().requestMode = RequestMode.Ups_2;
				}
				// The chosen MIB object receives its dependencies from the application's Eclipse
				// context. This also happens when the class was unknown and the base UpsMib stays.
				ContextInjectionFactory.inject(this.upsMib, Application.getInstance().context);
				setIsFailed(false);
			} else {
				Application.getInstance().requestMode = RequestMode.Ups_1;
				setIsFailed(true);
			}

		} else {
			Application.getInstance().requestMode = RequestMode.Ups_1;
			setIsFailed(true);
		}

	}

	/**
	 * Eight flags are read in one request and copied by position, so the order of OIDs here must
	 * match the order of the setters below.
	 */
	public void extractUpsParam() {
		UpsParam upsParam = null;
		List<Integer> flags = new ArrayList<Integer>();
		if (!getClient().getErrorConnection()) {
			flags = getClient()
					.getAsInt(upsMib.batteryLowFlag, upsMib.upsAlarmFlag, upsMib.upsBypassStatusFlag, upsMib.upsInVoltageFlag,
							upsMib.upsBatteryAlarmFlag, upsMib.upsConnectedFlag, upsMib.overloadFlag, upsMib.upsEmergencyStop);
			if (!getClient().getErrorConnection()) {
				upsParam = new UpsParam();
				upsParam.setUpsBatteryLowFlag(flags.get(0));
				upsParam.setUpsAlarmFlag(flags.get(1));
				upsParam.setUpsBypassStatusFlag(flags.get(2));
				upsParam.setUpsInVoltageFlag(flags.get(3));
				upsParam.setUpsBatteryAlarmFlag(flags.get(4));
				upsParam.setUpsConnectedFlag(flags.get(5));
				upsParam.setUpsOverloadFlag(flags.get(6));
				upsParam.setUpsEmergencyFlag(flags.get(7));

				// In Ups_1 mode an emergency-stop flag of 1 forces the bypass flag to 0. Ups_2
				// keeps the device values.
				switch (Application.getInstance().requestMode) {
				case Ups_1:
					if (flags.get(7) == 1) {
						upsParam.setUpsBypassStatusFlag(0);
					}
					break;
				case Ups_2:
					break;
				default:
					break;
				}

				flags.clear();
				flags = null;
				getUps().setUpsParams(upsParam);
				setIsFailed(false);
			} else {
				getUps().setUpsParams(null);
				setIsFailed(true);
			}
		} else {
			getUps().setUpsParams(null);
			setIsFailed(true);
		}
	}

	/**
	 * Reads only the estimated charge. No error check is made and isFailed is not changed, so
	 * whatever the client returns is stored in a new Battery.
	 */
	public void extractBatteryParamRFC1628() {
		Battery battery = new Battery();
		Integer batteryCharge = getClient().getAsInt(upsMib.upsBatteryEstimateCharge);
		battery.setEstimateCharge(batteryCharge);
		getUps().setBattery(battery);
	}

	/**
	 * Output voltage and bypass correction are read together and copied by position. Success does
	 * not clear isFailed; only a failure sets it.
	 */
	public void extractUpsSettings() {
		List<Integer> settingsList = getClient().getAsInt(upsMib.UPS_SETTINGS_OUTPUT_VOLTAGE, upsMib.UPS_SETTINGS_BYPASS_CORRECTION);
		if (!getClient().getErrorConnection()) {
			UpsSettings upsSettings = new UpsSettings();
			upsSettings.setUpsOutputVoltage(settingsList.get(0));
			upsSettings.setBypassCorretion(settingsList.get(1));
			getUps().setUpsSettings(upsSettings);
		} else {
			getUps().setUpsSettings(null);
			setIsFailed(true);
		}
	}

	/**
	 * Writes go straight to the client with its own write community, and any exception the client
	 * throws reaches the caller. The calibration setters below work the same way.
	 */
	public void setUpsOutputVoltage(Integer value) throws Exception {
		this.getClient().set(upsMib.UPS_SETTINGS_OUTPUT_VOLTAGE, value);
	}

	public void setUpsBypassVoltageCorrection(Integer value) throws Exception {
		this.getClient().set(upsMib.UPS_SETTINGS_BYPASS_CORRECTION, value);
	}

	public void setUpsCalibrationBattryVoltage(Double value) throws Exception {
		this.getClient().set(upsMib.UPS_CALIBRATION_BATTERY_VOLTAGE, value);
	}

	public void setUpsCalibrationConstantOutputDCAC(Double value) throws Exception {
		this.getClient().set(upsMib.UPS_CALIBRATION_OUTPUT_CONSTANT_DC_AC, value);
	}

	public void setUpsCalibrationConstantOutputACAC(Double value) throws Exception {
		this.getClient().set(upsMib.UPS_CALIBRATION_OUTPUT_CONSTANT_AC_AC, value);
	}

	public void setPasswordToWork(String passwordToWork) {
		this.passwordToWork = passwordToWork;
	}

	/**
	 * Uses the client's own write community. setNewCommunityWrite, by contrast, passes the current
	 * community explicitly and returns the client's success value.
	 */
	public void setNewPassword(String password) {
		getClient().set(upsMib.password, password);
	}

	public boolean setNewCommunityWrite(String communityWrite, String newCommunityWrite) {
		return getClient().setObject(upsMib.writeCommunityName, communityWrite, newCommunityWrite);
	}

	private String getPasswordToWork() {
		return passwordToWork;
	}

	/**
	 * Acts on the battery-low flag from the last extractUpsParam; a null UpsParams or flag does
	 * nothing. The codes differ by mode. Ups_1 shows the dialog on 1 and closes it on 0. Ups_2
	 * shows it on 3 and closes it on 0 to 2 and 4 to 7. Any other value leaves the dialog as it
	 * is.
	 */
	public void choseBatteryLowDialog() {
		if ((getUps().getUpsParams() != null && getUps().getUpsParams().getUpsBatteryLowFlag() != null)) {
			switch (Application.getInstance().requestMode) {
			case Ups_1:
				if (getUps().getUpsParams().getUpsBatteryLowFlag() == 1) { // show
					createBatteryLowDialog();
				}
				if (getUps().getUpsParams().getUpsBatteryLowFlag() == 0) { // close
					closeBatteryLowDialog();
				}
				break;
			case Ups_2:
				if (getUps().getUpsParams().getUpsBatteryLowFlag() == 3) { // show
					createBatteryLowDialog();
				}
				if (getUps().getUpsParams().getUpsBatteryLowFlag() == 0 | getUps().getUpsParams().getUpsBatteryLowFlag() == 1
						| getUps().getUpsParams().getUpsBatteryLowFlag() == 2 | getUps().getUpsParams().getUpsBatteryLowFlag() == 4
						| getUps().getUpsParams().getUpsBatteryLowFlag() == 5 | getUps().getUpsParams().getUpsBatteryLowFlag() == 6
						| getUps().getUpsParams().getUpsBatteryLowFlag() == 7) { // close
					closeBatteryLowDialog();
				}
				break;
			default:
				break;
			}

		}
	}

	/**
	 * The Application field prevents a second dialog, and an open input-line-fail dialog is closed
	 * first. Settings are re-read so the latest saved choice applies. onBatteryLowEvent must parse
	 * as an integer. Values other than 0, 1 and 2 create no dialog, so a later call tries again.
	 */
	private void createBatteryLowDialog() {
		if (Application.getInstance().batteryLowDialog == null) {
			if (Application.getInstance().inputLineFailDialog != null) {
				Application.getInstance().inputLineFailDialog.close();
			}
			settings.read();
			switch (Integer.parseInt(settings.onBatteryLowEvent)) {
			case 0:
				Application.getInstance().batteryLowDialog = new DialogShutDown(Application.getInstance().messages.PcShutDownEvent, 0, 0, 0);
				break;
			case 1:
				Application.getInstance().batteryLowDialog = new DialogShutDown(Application.getInstance().messages.PcSleepEvent, 1, 0, 0);
				break;
			case 2:
				Application.getInstance().batteryLowDialog = new DialogShutDown(Application.getInstance().messages.PcNoneEvent, 2, 1, 0);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Clearing the field after close lets createBatteryLowDialog open a new dialog on the next
	 * low-battery reading.
	 */
	private void closeBatteryLowDialog() {
		if (Application.getInstance().batteryLowDialog != null) {
			Application.getInstance().batteryLowDialog.close();
			Application.getInstance().batteryLowDialog = null;
		}
	}

	/**
	 * Input-line failure uses one set of codes for both modes. Flag 1 opens a dialog chosen by
	 * onInputLineFailEvent when none is open, and flag 0 closes and clears an open one. Other
	 * values, or a missing UpsParams, do nothing.
	 */
	public void choseInputLineFailDialog() {
		if ((getUps().getUpsParams() != null && getUps().getUpsParams().getUpsInVoltageFlag() != null)) {
			if (getUps().getUpsParams().getUpsInVoltageFlag() == 1 && Application.getInstance().inputLineFailDialog == null) { // show
				settings.read();
				switch (Integer.parseInt(settings.onInputLineFailEvent)) {
				case 0:
					Application.getInstance().inputLineFailDialog = new DialogShutDown(
							Application.getInstance().messages.PcShutDownEventLineInFail, 0, 0, 130);
					break;
				case 1:
					Application.getInstance().inputLineFailDialog = new DialogShutDown(
							Application.getInstance().messages.PcSleepEventLineInFail, 1, 0, 130);
					break;
				case 2:
					Application.getInstance().inputLineFailDialog = new DialogShutDown(Application.getInstance().messages.PcNoneEventLineInFail,
							2, 1, 130);
					break;
				default:
					break;
				}
			}
			if (getUps().getUpsParams().getUpsInVoltageFlag() == 0 && Application.getInstance().inputLineFailDialog != null) { // close
				Application.getInstance().inputLineFailDialog.close();
				Application.getInstance().inputLineFailDialog = null;
			}
		}
	}

	/**
	 * Writes 0 to the test-start OID, then reads the test flag once. Flag 0 gives true; 1, null or
	 * any other value gives false. An exception from the write also gives false.
	 */
	public boolean startBatteryTest() {
		boolean success = false;
		settings.read();
		try {
			this.getClient().set(upsMib.upsBatteryTestStart, 0);
		} catch (Exception e) {
			return false;
		}
		Integer testFlag = getClient().getAsInt(upsMib.upsBatteryTestFlag);
		if (testFlag != null) {
			switch (testFlag) {
			case 0:
				success = true;
				break;
			case 1:
				success = false;
				break;
			default:
				break;
			}
		} else {
			success = false;
		}
		return success;
	}

	/**
	 * Uses the caller's write community rather than the client's and returns the client's success
	 * value; exceptions become false.
	 */
	public boolean startBatteryTest_Ups_2(String communityWrite) {
		try {
			return getClient().setObject(upsMib.upsBatteryTestStart, communityWrite, 0);
		}

		catch (Exception e) {
			return false;
		}
	}

	public List<String> getBatteryTest_Ups_2_result() {

		List<String> result = new ArrayList<>();
		// Every code in the result table is looked up in the MIB's alarm map, and codes that are
		// not in the map are dropped. The cast requires upsMib to be UpsMib_2, so this method fits
		// Ups_2 mode only. A table that could not be read (or has no rows) gives null.
		List<TableEvent> table = getClient().getTable("1.3.6.1.4.1.34498.90.10.1.2");
		if (table == null) {
			return null;
		}
		UpsMib_2 mib = (UpsMib_2) upsMib;
		Map<String, String> alarms = mib.batteryAlarms;
		for (TableEvent event : table) {

			String key = event.getColumns()[0].getVariable().toString();

			if (alarms.containsKey(key)) {
				result.add(alarms.get(key));
			}
		}
		return result;
	}

	/**
	 * Only Ups_1 devices are gated. Status 1 means access is already open. Status 0 leads to
	 * writing passwordToWork and re-reading the status, where 1 means the password was accepted. A
	 * null status at either read marks the request failed, and other codes give false. Ups_2
	 * always counts as open.
	 */
	public boolean openAccess() {
		Boolean success = false;
		switch (Application.getInstance().requestMode) {
		case Ups_1:
			Integer status = getStatusAccess();
			if (status != null) {
				switch (status) {
				case 0:
					getClient().set(upsMib.password, getPasswordToWork());
					Integer statusAfterPassword = getStatusAccess();
					if (statusAfterPassword != null) {
						switch (statusAfterPassword) {
						case 0:
							success = false;
							break;
						case 1:
							success = true;
							break;
						default:
							break;
						}
					} else {
						setIsFailed(true);
						success = false;
					}
					break;
				case 1:
					success = true;
					break;
				default:
					break;
				}
			} else {
				setIsFailed(true);
				success = false;
			}
			break;
		case Ups_2:
			success = true;
			break;
		default:
			break;
		}
		return success;
	}

	/**
	 * Ups_1 closes access by writing 0 to the status OID. Ups_2 has no access step, so it returns
	 * true without any write; any other mode gives false.
	 */
	public boolean closeAccess() {
		switch (Application.getInstance().requestMode) {
		case Ups_1:
			try {
				this.getClient().set(upsMib.statusAccess, 0);
				return true;
			} catch (Exception e) {
				return false;
			}

		case Ups_2:
			return true;

		default:
			return false;
		}

	}

	/**
	 * Ups_2 reports a fixed 1, the same code openAccess treats as open. Only Ups_1 asks the
	 * device.
	 */
	public Integer getStatusAccess() {
		switch (Application.getInstance().requestMode) {
		case Ups_1:
			return getClient().getAsInt(upsMib.statusAccess);

		case Ups_2:
			return 1;
		default:
			return 0;
		}

	}

	/**
	 * Returns 1 if the bypass flag or the battery-low flag is 1, checked in that order with
	 * separate reads. Otherwise the battery alarm flag is returned as read. A read that gives null
	 * makes the unboxing comparison throw NullPointerException, which is caught and turned into
	 * null.
	 */
	public Integer getBatteryTestResult() {
		try {
			if (getClient().getAsInt(upsMib.upsBypassStatusFlag) == 1) {
				return 1;
			} else if (getClient().getAsInt(upsMib.batteryLowFlag) == 1) {
				return 1;
			} else {
				return getClient().getAsInt(upsMib.upsBatteryAlarmFlag);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Relays 1 and 2 are read by appending the relay number to the section OIDs, for example
	 * relayAssigmentSection + 1. One null value discards both relays. A null result list throws
	 * inside the loop and ends in the same null-and-failed state.
	 */
	public void extractRelays() {
		try {
			List<Relay> relays = new ArrayList<Relay>();
			boolean readingFailed = false;
			for (int i = 1; i < 3; i++) {
				List<Integer> data = getClient().getAsInt(upsMib.relayAssigmentSection + i, upsMib.relayPolaritySection + i);
				Relay relay = new Relay();

				relay.setAssigment(data.get(0));
				relay.setPolarity(data.get(1));

				if ((data.get(0) == null | data.get(1) == null)) {
					readingFailed = true;
				}
				relays.add(relay);
				data.clear();
			}
			if (readingFailed) {
				getUps().setRelays(null);
				setIsFailed(true);

			} else {
				getUps().setRelays(relays);
				setIsFailed(false);
			}

		} catch (Exception e) {
			getUps().setRelays(null);
			setIsFailed(true);
		}
	}

	/**
	 * Creates the Ups climate-control object from the current upsMib if it is missing, so the unit
	 * list has an object to go into.
	 */
	public void extractClimatControlUnitPresense() {
		if (getUps().getClimatControl() == null) {
			getUps().setClimatControl(new ClimatControl(upsMib));
		}

		List<ClimatControlUnit> units = new ArrayList<ClimatControlUnit>();
		boolean readingFailed = false;
		List<Integer> data = getClient().getAsInt(upsMib.CLIMAT_CONTROL_UNIT_1_PRESENCE, upsMib.CLIMAT_CONTROL_UNIT_2_PRESENCE);
		// Both presence values are required (no list at all when the device did not answer). On
		// failure an empty list, not null, is stored, and the request is marked failed. Unit
		// indexes start at 0.
		if (data != null && !(data.get(0) == null | data.get(1) == null)) {
			for (int i = 0; i < data.size(); i++) {
				ClimatControlUnit unit = new ClimatControlUnit(i, data.get(i));
				units.add(unit);
			}
			data.clear();
		} else {
			readingFailed = true;
		}
		if (readingFailed) {
			getUps().getClimatControl().setClimatControlUnitList(units);
			setIsFailed(true);
		} else {
			getUps().getClimatControl().setClimatControlUnitList(units);
			setIsFailed(false);
		}
	}

	public void extractControlContacts() {
		List<ControlContact> controlContacts = new ArrayList<ControlContact>();

		if (!getClient().getErrorConnection()) {
			// Contacts 1 and 2 are read one at a time. Each read sets the error flag afresh and it is
			// checked only after both reads, so a failed second read discards the whole list.
			for (int i = 1; i < 3; i++) {
				ControlContact cc = new ControlContact();
				cc.setStatusFlag(getClient().getAsInt(upsMib.controlContactStatusFlagSection + i));
				cc.setIndex(i);
				controlContacts.add(cc);
			}
			if (!getClient().getErrorConnection()) {
				getUps().setControlContacts(controlContacts);
			} else {
				getUps().setControlContacts(null);
			}
		} else {
			getUps().setControlContacts(null);
			setIsFailed(true);
		}
	}

	/**
	 * Writes the first two list entries to relays 1 and 2, with assignment before polarity. The
	 * list needs at least two elements, and a write that throws stops the remaining writes.
	 */
	public void setRelaysValues(List<Relay> relays) throws Exception {
		for (int i = 0; i < 2; i++) {
			this.getClient().set(upsMib.relayAssigmentSection + (i + 1), relays.get(i).getAssigment());
			this.getClient().set(upsMib.relayPolaritySection + (i + 1), relays.get(i).getPolarity());
		}
	}

	/**
	 * Unit 1 is written before unit 2. Exceptions are swallowed, so a failed first write skips the
	 * second and the caller gets no signal.
	 */
	public void setClimatControlUnitValues(List<ClimatControlUnit> units) {

		try {
			this.getClient().set(upsMib.CLIMAT_CONTROL_UNIT_1_PRESENCE, units.get(0).getState());
			this.getClient().set(upsMib.CLIMAT_CONTROL_UNIT_2_PRESENCE, units.get(1).getState());
		} catch (Exception e) {

		}

	}

	/**
	 * Ups_1 reads the four passport values as strings and stores them unchanged; Ups_2 reads
	 * integers and formats them. In both branches the final error-flag check decides what is
	 * stored and the value of isFailed.
	 */
	public void extractPassportSettings() {
		switch (Application.getInstance().requestMode) {
		case Ups_1:
			List<String> passport = getClient().getAsString(upsMib.upsRatedACVoltage, upsMib.upsMaxACCurrent, upsMib.upsNominalBatVoltage,
					upsMib.upsRatedFrequency);
			UpsPassportParams passportParams = new UpsPassportParams();
			if (passport != null) {
				if (passport.size() == 4) {
					passportParams.setUpsRatedACVoltage(passport.get(0));
					passportParams.setUpsMaxACCurrent(passport.get(1));
					passportParams.setUpsNominalBatVoltage(passport.get(2));
					passportParams.setUpsRatedFrequency(passport.get(3));
				} else {
					getUps().setPassportParams(passportParams);
					setIsFailed(true);
				}
			}
			if (!getClient().getErrorConnection()) {
				getUps().setPassportParams(passportParams);
				setIsFailed(false);
			} else {
				getUps().setPassportParams(null);
				setIsFailed(true);
			}
			break;
		case Ups_2:
			try {
				List<Integer> passport2 = getClient().getAsInt(upsMib.upsRatedACVoltage, upsMib.upsMaxACCurrent, upsMib.upsNominalBatVoltage,
						upsMib.upsRatedFrequency);
				UpsPassportParams passportParams2 = new UpsPassportParams();
				if (passport2 != null) {
					if (passport2.size() == 4) {
						{
							// Voltage, current and frequency are in tenths, so 2200 gives 220.0V,
							// 50 gives 5.0A and 500 gives 50.0Hz. The nominal battery voltage is
							// used as a whole number, so 48 gives 48V.
							passportParams2.setUpsRatedACVoltage(Double.toString(1.0 * passport2.get(0) / 10) + "V");
							passportParams2.setUpsMaxACCurrent(Double.toString(1.0 * passport2.get(1) / 10) + "A");
							passportParams2.setUpsNominalBatVoltage(Integer.toString(passport2.get(2)) + "V");
							passportParams2.setUpsRatedFrequency(Double.toString(1.0 * passport2.get(3) / 10) + "Hz");
						}
					} else {
						getUps().setPassportParams(passportParams2);
						setIsFailed(true);
					}
				}
				if (!getClient().getErrorConnection()) {
					getUps().setPassportParams(passportParams2);
					setIsFailed(false);
				} else {
					getUps().setPassportParams(null);
					setIsFailed(true);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Ups_1 writes the address, mask and gateway as strings with the client's own write community.
	 * Ups_2 wraps each in an SNMP4J IpAddress and uses the community passed in. The writes run in
	 * the order address, mask, gateway.
	 */
	public void setUpsNetworkSettings(NetworkSettings networkSettings, String communityWrite) {
		switch (Application.getInstance().requestMode) {
		case Ups_1:
			getClient().set(upsMib.ipAddress, networkSettings.getIpAddress());
			getClient().set(upsMib.mask, networkSettings.getMask());
			getClient().set(upsMib.gateway, networkSettings.getGateway());
			break;
		case Ups_2:
			getClient().setObject(upsMib.ipAddress, communityWrite, new IpAddress(networkSettings.getIpAddress()));
			getClient().setObject(upsMib.mask, communityWrite, new IpAddress(networkSettings.getMask()));
			getClient().setObject(upsMib.gateway, communityWrite, new IpAddress(networkSettings.getGateway()));
			break;
		default:
			break;
		}

	}

	/**
	 * Ups_2 changes only the read community here; the write community is left unchanged on both
	 * the device and the local settings.
	 */
	public void setSnmpCommunities(NetworkSettings networkSettings, String communityWrite) {
		switch (Application.getInstance().requestMode) {
		case Ups_1:
			try {
				// Each local community is updated right after its device write succeeds. If the
				// write-community write throws, the read community has already changed on both
				// sides. The client writes on with the new write community (closeAccess follows).
				getClient().set(upsMib.readCommunityName, networkSettings.getCommunityRead());
				getUps().getNetworkSettings().setCommunityRead(networkSettings.getCommunityRead());
				getClient().set(upsMib.writeCommunityName, networkSettings.getCommunityWrite());
				getUps().getNetworkSettings().setCommunityWrite(networkSettings.getCommunityWrite());
				getClient().setCommunityWrite(networkSettings.getCommunityWrite());
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case Ups_2:
			try {
				getClient().set(upsMib.readCommunityName, networkSettings.getCommunityRead());
				getUps().getNetworkSettings().setCommunityRead(networkSettings.getCommunityRead());

			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The SWT Text fields are read with getText, which SWT allows only on the UI thread. Empty
	 * fields and fields showing n/a are dropped before anything is written.
	 */
	public boolean setSnmpTrapSettings(List<Text> trapIp, String language, String communityWriteWan) throws Exception {
		String communityWrite = null;

		switch (Application.getInstance().requestMode) {
		case Ups_1:
			communityWrite = getUps().getNetworkSettings().getCommunityWrite();
			settings.read();
			Boolean success = false;
			List<String> trapAddresses = new ArrayList<String>();

			if (language != null) {
				getClient().set(upsMib.trapLanguage, language);

			}
			if (trapIp != null) {
				for (int i = 0; i < trapIp.size(); i++) {
					if (!(trapIp.get(i).getText().equals("") | trapIp.get(i).getText().equals("n/a"))) {
						trapAddresses.add(trapIp.get(i).getText());
					}
				}
			}
			// Ups_1 writes the address count before the addresses, which go to indexes 1 to n in
			// list order. With no addresses the count is set to 1 and no address is written.
			if (trapAddresses.size() != 0) {
				getClient().set(upsMib.trapAdrNumber, trapAddresses.size());
				for (int i = 0; i < trapAddresses.size(); i++) {
					getClient().set(upsMib.trapReceieverIPAddr + (i + 1), trapAddresses.get(i));
				}
			}
			if (trapAddresses.size() == 0) {
				getClient().set(upsMib.trapAdrNumber, 1);
			}
			// success is never changed, so false is returned in both modes, and a failing write
			// shows up only as an exception.
			return success;
		case Ups_2:
			communityWrite = communityWriteWan;
			settings.read();
			Boolean success2 = false;
			List<String> trapAddresses2 = new ArrayList<String>();

			// Ups_2 takes the language as a code: RU is written as 0, EN as 1, and any other
			// string writes nothing. Unlike Ups_1, no address count is written.
			if (language != null) {
				if (language.equals("RU")) {
					getClient().setObject(upsMib.trapLanguage, communityWrite, 0);
				}
				if (language.equals("EN")) {
					getClient().setObject(upsMib.trapLanguage, communityWrite, 1);
				}
			}
			if (trapIp != null) {
				for (int i = 0; i < trapIp.size(); i++) {
					if (!(trapIp.get(i).getText().equals("") | trapIp.get(i).getText().equals("n/a"))) {
						trapAddresses2.add(trapIp.get(i).getText());
					}
				}
			}
			if (trapAddresses2.size() != 0) {
				for (int i = 0; i < trapAddresses2.size(); i++) {
					getClient().setObject(upsMib.trapReceieverIPAddr + (i + 1), communityWrite, new IpAddress(trapAddresses2.get(i)));
				}
			}
			return success2;
		default:
			return false;

		}

	}

	/**
	 * The WAN address and port come from the local settings file and the rest from the device. The
	 * Ups holds null network settings while the reads run, and keeps null if the error flag is set
	 * afterwards.
	 */
	public void extractNetworkSettings() {
		getUps().setNetworkSettings(null);
		settings.read();
		NetworkSettings networkSettings = new NetworkSettings();
		networkSettings.setIpAddressWan(settings.ipAddressUPSWan);
		networkSettings.setIpAddress(getClient().getAsString(upsMib.ipAddress));
		networkSettings.setGateway(getClient().getAsString(upsMib.gateway));
		networkSettings.setMask(getClient().getAsString(upsMib.mask));
		networkSettings.setPort(settings.port);
		networkSettings.setCommunityRead(getClient().getAsString(upsMib.readCommunityName));
		networkSettings.setCommunityWrite(getClient().getAsString(upsMib.writeCommunityName));

		if (getClient().getErrorConnection()) {
			getUps().setNetworkSettings(null);
			setIsFailed(true);
		} else {
			getUps().setNetworkSettings(networkSettings);
			setIsFailed(false);
		}
	}

	/**
	 * Four strings are read separately and stored without checking the error flag; isFailed is not
	 * changed.
	 */
	public void extractServiceParams() {
		ServiceParams serviceParams = new ServiceParams();
		serviceParams.setOrganisationName(getClient().getAsString(upsMib.organisationName));
		serviceParams.setDeviceName(getClient().getAsString(upsMib.deviceName));
		serviceParams.setVersionNumber(getClient().getAsString(upsMib.versionNumber));
		serviceParams.setDeviceMibFileVersion(getClient().getAsString(upsMib.deviceMibFileVersion));
		getUps().setServiceParams(serviceParams);
	}

	/**
	 * The device's address count sets how many receiver addresses are read, at indexes 1 to count;
	 * a null count gives an empty list. The error flag is checked once, after the language read.
	 */
	public void extractSnmpTrapSettings() {
		SnmpTrapSettings trapSettings = new SnmpTrapSettings();

		Integer count = getClient().getAsInt(upsMib.trapAdrNumber);
		List<String> values = new ArrayList<String>();

		if (count != null) {
			for (int i = 0; i < count; i++) {
				values.add(getClient().getAsString(upsMib.trapReceieverIPAddr + (i + 1)));
			}
		}
		trapSettings.setTrapRecievers(values);

		trapSettings.setLanguage(getClient().getAsString(upsMib.trapLanguage));

		if (getClient().getErrorConnection()) {
			setIsFailed(true);
			getUps().setSnmpTrapSettings(null);
		} else {
			setIsFailed(false);
			getUps().setSnmpTrapSettings(trapSettings);
		}
	}

	public Ups getUps() {
		return ups;
	}

	public void setUps(Ups ups) {
		this.ups = ups;
	}

	/**
	 * A failed read stores null as the phase number and sets isFailed.
	 */
	public void extractPhaseNumber() {
		Integer phaseNumber = getClient().getAsInt(upsMib.upsPhaseNumber);
		if (getClient().getErrorConnection()) {
			setIsFailed(true);
			getUps().setUpsPhaseNumber(null);
		} else {
			setIsFailed(false);
			getUps().setUpsPhaseNumber(phaseNumber);
		}
	}

	/**
	 * Builds a fresh ClimatControl on the Ups and reads the init parameters, after which each
	 * unit's connect flag is checked. Sensors and tables are read only for units whose flag is 1.
	 * Input tables have five columns and output tables three; a table read that throws leaves
	 * those tables unset. Alarms are read last, and their outcome decides isFailed and whether the
	 * Ups keeps this object.
	 */
	public void extractClimatControl() {
		climatControl = new ClimatControl(upsMib);
		getUps().setClimatControl(climatControl);
		extractInitParams();
		if (climatControl.CLIMAT_CONTROL_UNIT_1_CONNECT != null && climatControl.CLIMAT_CONTROL_UNIT_1_CONNECT == 1) {
			extractClimatControlTemperatures1();
			extractClimatControlHumidities1();
			extractClimatControlFan1();
			try {
				climatControl.setClimatControl_1_InputsTable(
						extractInputsTableNew(upsMib.CLIMAT_CONTROL_1_INPUT_TABLE, climatControl.getCLIMAT_CONTROL_UNIT_1_IN_NUMBER(), 5));
				climatControl.setClimatControl_1_OutputsTable(extractOutputsTableNew(upsMib.CLIMAT_CONTROL_1_OUTPUT_TABLE,
						climatControl.getCLIMAT_CONTROL_UNIT_1_OUT_NUMBER(), 3));
			} catch (Exception ex) {
			}
		}
		if (getUps().getClimatControl().CLIMAT_CONTROL_UNIT_2_CONNECT != null
				&& getUps().getClimatControl().CLIMAT_CONTROL_UNIT_2_CONNECT == 1) {
			extractClimatControlTemperatures2();
			extractClimatControlHumidities2();
			extractClimatControlFan2();
			try {
				climatControl.setClimatControl_2_InputsTable(
						extractInputsTableNew(upsMib.CLIMAT_CONTROL_2_INPUT_TABLE, climatControl.getCLIMAT_CONTROL_UNIT_2_IN_NUMBER(), 5));
				climatControl.setClimatControl_2_OutputsTable(extractOutputsTableNew(upsMib.CLIMAT_CONTROL_2_OUTPUT_TABLE,
						climatControl.getCLIMAT_CONTROL_UNIT_2_OUT_NUMBER(), 3));
			} catch (Exception ex) {
			}
		}
		extractClimatControlAlarms();
	}

	/**
	 * Reads the unit-1 input table from four column OIDs and keeps it only in the climatControl
	 * field; the Ups model is not updated here.
	 */
	public void extractClimatControlBigTable() {
		climatControl = new ClimatControl(upsMib);
		climatControl.setClimatControl_1_InputsTable(
				extractInputsTable(upsMib.CLIMAT_CONTROL_1_INPUT_FLAG, upsMib.CLIMAT_CONTROL_1_INPUT_TYPE,
						upsMib.CLIMAT_CONTROL_1_INPUT_ASSIGMENT, upsMib.CLIMAT_CONTROL_1_INPUT_DELAY));

	}

	/**
	 * Reads the unit-1 output table from two column OIDs into the climatControl field only, like
	 * extractClimatControlBigTable.
	 */
	public void extractClimatControlSmallTable() {
		climatControl = new ClimatControl(upsMib);
		climatControl.setClimatControl_1_OutputsTable(
				extractOutputsTable(upsMib.CLIMAT_CONTROL_1_OUTPUT_FLAG, upsMib.CLIMAT_CONTROL_1_OUTPUT_ASSIGMENT));

	}

	/**
	 * Both units' init values are read before the error flag is checked once. Exceptions are
	 * swallowed and leave isFailed unchanged.
	 */
	private void extractInitParams() {
		try {
			List<Integer> values1 = getClient().getAsInt(climatControl.getClimatControlUnit1InitOids());
			List<Integer> values2 = getClient().getAsInt(climatControl.getClimatControlUnit2InitOids());
			if (!getClient().getErrorConnection()) {
				climatControl.fillUnit1InitParams(values1);
				climatControl.fillUnit2InitParams(values2);
				setIsFailed(false);
			} else {
				setIsFailed(true);
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * Reads unit 1 and, only if that succeeds, unit 2. Neither unit is filled unless both reads
	 * succeed.
	 */
	private void extractClimatControlTemperatures() {
		List<Integer> values1 = getClient().getAsInt(climatControl.getClimatControl_1_TemperaturesOids());
		if (!getClient().getErrorConnection()) {
			List<Integer> values2 = getClient().getAsInt(climatControl.getClimatControl_2_TemperaturesOids());
			if (!getClient().getErrorConnection()) {
				climatControl.fillClimatControl_1_Temperatures(values1);
				climatControl.fillClimatControl_2_Temperatures(values2);
				setIsFailed(false);
			} else {
				setIsFailed(true);
			}
		} else {
			setIsFailed(true);
		}
	}

	/**
	 * Single-unit form, which extractClimatControl calls for a connected unit 1; the unit-2 form
	 * below mirrors it.
	 */
	private void extractClimatControlTemperatures1() {
		List<Integer> values1 = getClient().getAsInt(climatControl.getClimatControl_1_TemperaturesOids());
		if (!getClient().getErrorConnection()) {
			climatControl.fillClimatControl_1_Temperatures(values1);
			setIsFailed(false);
		} else {
			setIsFailed(true);
		}
	}

	private void extractClimatControlTemperatures2() {
		List<Integer> values2 = getClient().getAsInt(climatControl.getClimatControl_2_TemperaturesOids());
		if (!getClient().getErrorConnection()) {
			climatControl.fillClimatControl_2_Temperatures(values2);
			setIsFailed(false);
		} else {
			setIsFailed(true);
		}
	}

	/**
	 * Same two-step pattern as extractClimatControlTemperatures, applied to humidity.
	 */
	private void extractClimatControlHumidities() {
		List<Integer> values1 = getClient().getAsInt(climatControl.getClimatControl_1_HumiditiesOids());
		if (!getClient().getErrorConnection()) {
			List<Integer> values2 = getClient().getAsInt(climatControl.getClimatControl_2_HumiditiesOids());
			if (!getClient().getErrorConnection()) {
				climatControl.fillClimatControl_1_Humidities(values1);
				climatControl.fillClimatControl_2_Humidities(values2);
				setIsFailed(false);
			} else {
				setIsFailed(true);
			}
		} else {
			setIsFailed(true);
		}
	}

	private void extractClimatControlHumidities1() {
		List<Integer> values1 = getClient().getAsInt(climatControl.getClimatControl_1_HumiditiesOids());
		if (!getClient().getErrorConnection()) {
			climatControl.fillClimatControl_1_Humidities(values1);
			setIsFailed(false);
		} else {
			setIsFailed(true);
		}
	}

	private void extractClimatControlHumidities2() {
		List<Integer> values2 = getClient().getAsInt(climatControl.getClimatControl_2_HumiditiesOids());
		if (!getClient().getErrorConnection()) {
			climatControl.fillClimatControl_2_Humidities(values2);
			setIsFailed(false);
		} else {
			setIsFailed(true);
		}
	}

	/**
	 * Same two-step pattern as extractClimatControlTemperatures, applied to the fans.
	 */
	private void extractClimatControlFan() {
		List<Integer> values1 = getClient().getAsInt(climatControl.getClimatControl_1_FanOids());
		if (!getClient().getErrorConnection()) {
			List<Integer> values2 = getClient().getAsInt(climatControl.getClimatControl_2_FanOids());
			if (!getClient().getErrorConnection()) {
				climatControl.fillClimatControl_1_Fan(values1);
				climatControl.fillClimatControl_2_Fan(values2);
				setIsFailed(false);
			} else {
				setIsFailed(true);
			}
		} else {
			setIsFailed(true);
		}
	}

	private void extractClimatControlFan1() {
		List<Integer> values1 = getClient().getAsInt(climatControl.getClimatControl_1_FanOids());
		if (!getClient().getErrorConnection()) {
			climatControl.fillClimatControl_1_Fan(values1);
			setIsFailed(false);
		} else {
			setIsFailed(true);
		}
	}

	private void extractClimatControlFan2() {
		List<Integer> values2 = getClient().getAsInt(climatControl.getClimatControl_2_FanOids());
		if (!getClient().getErrorConnection()) {
			climatControl.fillClimatControl_2_Fan(values2);
			setIsFailed(false);
		} else {
			setIsFailed(true);
		}
	}

	/**
	 * Delegates to the client. The destination address and port are given per call, not taken from
	 * the Ups settings.
	 */
	public void sendTrapV2(String trapOid, String valueOid, String value, String address, int port) {
		this.getClient().sendTrap(trapOid, valueOid, value, address, port);
	}

	/**
	 * Does nothing while climatControl is null. On success the field object is put on the Ups,
	 * which also applies after extractClimatControlBigTable or SmallTable; on failure the Ups
	 * loses its climate-control object.
	 */
	public void extractClimatControlAlarms() {
		if (climatControl != null) {
			List<Integer> values = getClient().getAsInt(climatControl.getClimatControlAlarmOids());
			if (!getClient().getErrorConnection()) {
				climatControl.fillClimatControlAlarms(values);
				getUps().setClimatControl(climatControl);
				setIsFailed(false);
			} else {
				getUps().setClimatControl(null);
				setIsFailed(true);
			}
		}
	}

	public SnmpShtyl getClient() {
		return client;
	}

	public void setClient(SnmpShtyl client) {
		this.client = client;
	}

	/**
	 * Table events are expected column by column: the first size events are column 0, the next
	 * size are column 1, and so on. The table must therefore hold at least size times columnsCount
	 * events, or subList throws. Column 0 is not stored; 1 is the type, 2 the flag, 3 the
	 * hex-encoded assignment and 4 the delay divided by 10 with integer division. With size 4,
	 * column 2 uses events 8 to 11, and a delay of 25 becomes 2.
	 */
	public List<InputsTableRow> extractInputsTableNew(String tableAddress, int size, int columnsCount) {
		if (!getClient().getErrorConnection()) {
			List<TableEvent> events = getClient().getTable(tableAddress);
			if (events != null) {
				List<InputsTableRow> rows = new ArrayList<InputsTableRow>();
				{
					for (int i = 0; i < size; i++) {
						InputsTableRow row = climatControl.new InputsTableRow();
						rows.add(row);
					}
				}
				{
					int column = 0;
					int from = 0;
					int to = size;
					List<TableEvent> columnEvents = new ArrayList<TableEvent>();
					for (int z = 0; z < columnsCount; z++) {
						// columnEvents is refilled and cleared on each pass, so index s always
						// maps to row s.
						columnEvents.addAll(events.subList(from, to));

						for (int s = 0; s < rows.size(); s++) {
							InputsTableRow row = rows.get(s);
							Variable variable = columnEvents.get(s).getColumns()[0].getVariable();
							// A missing variable leaves that field of the row unset.
							if (variable != null) {
								if (column == 2) {
									row.setInputFlag(variable.toInt());
								} else if (column == 1) {
									row.setInputType(variable.toInt());
								} else if (column == 3) {
									row.setInputAssigment(convertAsciiToString(variable.toString()));
								} else if (column == 4) {
									row.setInputDelay(variable.toInt() / 10);
								}
							}
						}
						from += size;
						to += size;
						column++;
						columnEvents.clear();
					}
				}
				setIsFailed(false);
				return rows;
			} else {
				if (!getClient().getErrorConnection()) {
					setIsFailed(false);
				} else {
					setIsFailed(true);
				}
			}
		} else {
			setIsFailed(true);
		}
		return null;
	}

	/**
	 * Uses the same column-by-column layout as extractInputsTableNew. Column 1 is the flag and
	 * column 2 the hex-encoded assignment; other columns are skipped.
	 */
	public List<OutputsTableRow> extractOutputsTableNew(String tableAddress, int size, int columnsCount) {
		if (!getClient().getErrorConnection()) {
			List<TableEvent> events = getClient().getTable(tableAddress);
			if (events != null) {
				List<OutputsTableRow> rows = new ArrayList<OutputsTableRow>();
				{
					for (int i = 0; i < size; i++) {
						OutputsTableRow row = climatControl.new OutputsTableRow();
						rows.add(row);
					}
				}
				{
					int column = 0;
					int from = 0;
					int to = size;
					List<TableEvent> columnEvents = new ArrayList<TableEvent>();
					for (int z = 0; z < columnsCount; z++) {
						columnEvents.addAll(events.subList(from, to));

						for (int s = 0; s < rows.size(); s++) {
							OutputsTableRow row = rows.get(s);
							Variable variable = columnEvents.get(s).getColumns()[0].getVariable();
							if (column == 1) {
								row.setOutputFlag(variable.toInt());
							} else if (column == 2) {
								row.setOutputAssigment(convertAsciiToString(variable.toString()));
							}
						}
						from += size;
						to += size;
						column++;
						columnEvents.clear();
					}
				}
				setIsFailed(false);
				return rows;
			} else {
				if (!getClient().getErrorConnection()) {
					setIsFailed(false);
				} else {
					setIsFailed(true);
				}
			}
		} else {
			setIsFailed(true);
		}
		return null;
	}

	/**
	 * Here each table event is one row, with the columns in argument order: flag, type,
	 * assignment, delay. The assignment is kept as the raw string and the delay is not scaled.
	 * Events without columns are skipped.
	 */
	public List<InputsTableRow> extractInputsTable(String... columns) {
		if (!getClient().getErrorConnection()) {
			List<TableEvent> events = getClient().getTable(columns);
			if (events != null) {
				List<InputsTableRow> rows = new ArrayList<InputsTableRow>();
				for (TableEvent event : events) {
					InputsTableRow row = climatControl.new InputsTableRow();
					VariableBinding[] varBind = event.getColumns();
					if (varBind != null) {
						row.setInputFlag(varBind[0].getVariable().toInt());
						row.setInputType(varBind[1].getVariable().toInt());
						row.setInputAssigment(varBind[2].getVariable().toString());
						row.setInputDelay(varBind[3].getVariable().toInt());
						rows.add(row);
					}
				}
				setIsFailed(false);
				return rows;
			} else {
				if (!getClient().getErrorConnection()) {
					setIsFailed(false);
				} else {
					setIsFailed(true);
				}
			}
		} else {
			setIsFailed(true);
		}
		return null;
	}

	/**
	 * Accepts hex pairs, optionally separated by colons, and returns --/-- unchanged. For 41:42
	 * the loop takes 41 at index 0, skips the colon at index 2, takes 42 at index 3 and stops.
	 * That gives the bytes 0x41 and 0x42, decoded with the platform default charset. Any exception
	 * gives an empty string.
	 */
	public static String convertAsciiToString(String ascii) {
		try {
			if (ascii.equals("--/--")) {
				return ascii;
			}
			String resultHex = "";
			for (int i = 0; i < ascii.length() - 1; i += 2) {
				if (ascii.charAt(i) == ':') {
					++i;
					String pair = ascii.substring(i, i + 2);
					resultHex += pair;
				} else {
					String pair = ascii.substring(i, i + 2);
					resultHex += pair;
				}
			}
			return new String(hexStringToByteArray(resultHex));
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}

	}

	/**
	 * Each pair of characters becomes one byte, with the high digit shifted left by four, so 1F
	 * gives 16 + 15 = 31. An odd length makes the last charAt(i + 1) throw
	 * StringIndexOutOfBoundsException.
	 */
	public static byte[] hexStringToByteArray(String s) {
		int len = s.length();
		byte[] data = new byte[len / 2];
		for (int i = 0; i < len; i += 2) {
			data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4) + Character.digit(s.charAt(i + 1), 16));
		}
		return data;
	}

	/**
	 * Row-per-event form, with flag and assignment in argument order; the assignment stays as the
	 * raw string.
	 */
	public List<OutputsTableRow> extractOutputsTable(String... columns) {
		if (!getClient().getErrorConnection()) {
			List<TableEvent> events = getClient().getTable(columns);
			if (events != null) {
				List<OutputsTableRow> rows = new ArrayList<OutputsTableRow>();
				for (TableEvent event : events) {
					OutputsTableRow row = climatControl.new OutputsTableRow();
					VariableBinding[] varBind = event.getColumns();
					if (varBind != null) {
						row.setOutputFlag(varBind[0].getVariable().toInt());
						row.setOutputAssigment(varBind[1].getVariable().toString());
						rows.add(row);
					}
				}
				setIsFailed(false);
				return rows;
			} else {
				if (!getClient().getErrorConnection()) {
					setIsFailed(false);
				} else {
					setIsFailed(true);
				}
			}
		} else {
			setIsFailed(true);
		}
		return null;
	}

	/**
	 * The three calibration values are read together and copied by position. Success leaves
	 * isFailed unchanged, while failure stores null and sets it.
	 */
	public void extractCalibrationParams() {
		List<Integer> paramsList = getClient().getAsInt(upsMib.UPS_CALIBRATION_BATTERY_VOLTAGE, upsMib.UPS_CALIBRATION_OUTPUT_CONSTANT_DC_AC,
				upsMib.UPS_CALIBRATION_OUTPUT_CONSTANT_AC_AC);
		if (!getClient().getErrorConnection()) {
			UpsCalibrationParams calibrationParams = new UpsCalibrationParams();
			calibrationParams.setBatteryVoltage(paramsList.get(0));
			calibrationParams.setOutputConstantDCAC(paramsList.get(1));
			calibrationParams.setOutputConstantACAC(paramsList.get(2));
			getUps().setUpsCalibrationParams(calibrationParams);
		} else {
			getUps().setUpsCalibrationParams(null);
			setIsFailed(true);
		}
	}

}
