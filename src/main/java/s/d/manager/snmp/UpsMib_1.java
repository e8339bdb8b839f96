/*
 * Supplies one concrete set of OIDs for the fields UpsMib declares, covering UPS status and
 * ratings, network and SNMP agent settings, and two climate-control units. Each OID is redeclared
 * here as a final field that hides the same-named base field, and the constructor then copies a
 * subset of them into the base fields. Code holding an UpsMib_1 reference reads the final fields
 * directly. Code holding an UpsMib reference reads the base fields, so it sees only what the
 * constructor copied; the other base fields stay empty.
 */
package s.d.manager.snmp;

public class UpsMib_1 extends UpsMib {
	/*********************************************************************************************
	 * HERE YOU can change ups mib data for user
	 */
	public final String batteryLowFlag = "1.3.6.1.4.1.34498.2.3.1.7.0";
	public final String ipAddress = "1.3.6.1.4.1.34498.100.1.1.0"; //relative to net
	public final String mask = "1.3.6.1.4.1.34498.100.1.2.0";
	public final String gateway = "1.3.6.1.4.1.34498.100.1.3.0";
	public final String upsAlarmFlag = "1.3.6.1.4.1.34498.2.3.1.3.0";
	public final String upsTemperature = "1.3.6.1.4.1.34498.2.3.1.8.0";
	public final String password = "1.3.6.1.4.1.34498.99.1.1.0";
	public final String statusAccess = "1.3.6.1.4.1.34498.99.1.2.0";
	/**
	 * Unlike the scalars around it, this has no .0 suffix: it is a table prefix rather than a
	 * single instance OID.
	 */
	public final String upsPhaseParamsTable = "1.3.6.1.4.1.34498.2.3.2.1";
	public final String upsRatedACVoltage = "1.3.6.1.4.1.34498.2.3.4.2.0";
	public final String upsMaxACCurrent = "1.3.6.1.4.1.34498.2.3.4.3.0";
	public final String upsNominalBatVoltage = "1.3.6.1.4.1.34498.2.3.4.4.0";
	public final String upsRatedFrequency = "1.3.6.1.4.1.34498.2.3.4.5.0";
	public final String upsBypassStatusFlag = "1.3.6.1.4.1.34498.2.3.1.5.0";
	public final String upsInVoltageFlag = "1.3.6.1.4.1.34498.2.3.1.4.0";
	public final String upsPhaseNumber = "1.3.6.1.4.1.34498.2.3.1.1.0";
	public final String upsBatteryTestStart = "1.3.6.1.4.1.34498.2.3.5.1.0";
	public final String upsBatteryAlarmFlag = "1.3.6.1.4.1.34498.2.3.1.9.0";
	public final String upsBatteryTestFlag = "1.3.6.1.4.1.34498.2.3.1.6.0";
	
	public final String readCommunityName = "1.3.6.1.4.1.34498.100.2.1.3.0";
	public final String writeCommunityName = "1.3.6.1.4.1.34498.100.2.1.4.0";
	public final String trapAdrNumber = "1.3.6.1.4.1.34498.100.2.1.2.0";
	/**
	 * This and the three section prefixes below end in a dot, so they form a full OID only once an
	 * index is appended. For example, appending 1 gives 1.3.6.1.4.1.34498.100.2.2.1.2.1.
	 */
	public final String trapReceieverIPAddr = "1.3.6.1.4.1.34498.100.2.2.1.2.";
	public final String trapLanguage = "1.3.6.1.4.1.34498.100.2.1.1.0";
	public final String relayAssigmentSection = "1.3.6.1.4.1.34498.2.3.6.1.1.2.";
	public final String relayPolaritySection = "1.3.6.1.4.1.34498.2.3.6.1.1.3.";
	public final String controlContactStatusFlagSection = "1.3.6.1.4.1.34498.2.3.3.1.1.2.";
	public final String upsConnectedFlag = "1.3.6.1.4.1.34498.2.3.1.2.0";
	public final String overloadFlag = "1.3.6.1.4.1.34498.2.3.1.11.0";
	public final String upsEmergencyStop = "1.3.6.1.4.1.34498.2.3.1.12.0";
	/**
	 * These two sit under 1.3.6.1.2.1, the standard mib-2 subtree, rather than under the
	 * 1.3.6.1.4.1 enterprises subtree the others use.
	 */
	public final String upsBatteryVoltage = "1.3.6.1.2.1.33.1.2.5.0";
	public final String upsBatteryEstimateCharge = "1.3.6.1.2.1.33.1.2.4.0";
	
	/**
	 * The constructor copies none of these alarm flags, so their OIDs are reachable only through
	 * an UpsMib_1-typed reference. Through UpsMib the matching fields read as empty strings.
	 */
	public final String CLIMAT_CONTROL_DOOR_ALARM_FLAG = "1.3.6.1.4.1.34498.2.3.8.3.1.0";
	public final String CLIMAT_CONTROL_FIRE_ALARM_FLAG = "1.3.6.1.4.1.34498.2.3.8.3.2.0";
	public final String CLIMAT_CONTROL_FIRE_FIGHTING_ALARM_FLAG = "1.3.6.1.4.1.34498.2.3.8.3.3.0";
	public final String CLIMAT_CONTROL_FLOOD_ALARM_FLAG = "1.3.6.1.4.1.34498.2.3.8.3.4.0";
	public final String CLIMAT_CONTROL_CONDITIONER_ALARM_FLAG = "1.3.6.1.4.1.34498.2.3.8.3.5.0";
	public final String CLIMAT_CONTROL_CONDITIONER_LOCK_FLAG = "1.3.6.1.4.1.34498.2.3.8.3.6.0";
	public final String CLIMAT_CONTROL_IMPACT_FLAG = "1.3.6.1.4.1.34498.2.3.8.3.7.0";
	public final String CLIMAT_CONTROL_FAN_ALARM_FLAG = "1.3.6.1.4.1.34498.2.3.8.3.8.0";
	public final String CLIMAT_CONTROL_FAN_LOCK_FLAG = "1.3.6.1.4.1.34498.2.3.8.3.9.0";
	public final String CLIMAT_CONTROL_SMOKE_FLAG = "1.3.6.1.4.1.34498.2.3.8.3.10.0";
	/**
	 * Unit 1 lives under ...2.3.8.1 and unit 2 under ...2.3.8.2, with the same suffixes for each
	 * kind of value. For example, UNIT_2_NAME is the unit-2 prefix plus .1.3.0, just as
	 * UNIT_1_NAME is the unit-1 prefix plus .1.3.0.
	 */
	public final String CLIMAT_CONTROL_UNIT_1_PRESENCE = "1.3.6.1.4.1.34498.2.3.8.1.1.1.0";
	public final String CLIMAT_CONTROL_UNIT_1_CONNECT = "1.3.6.1.4.1.34498.2.3.8.1.1.2.0";
	public final String CLIMAT_CONTROL_UNIT_1_NAME = "1.3.6.1.4.1.34498.2.3.8.1.1.3.0";
	public final String CLIMAT_CONTROL_UNIT_1_IN_NUMBER = "1.3.6.1.4.1.34498.2.3.8.1.1.4.0";
	public final String CLIMAT_CONTROL_UNIT_1_OUT_NUMBER = "1.3.6.1.4.1.34498.2.3.8.1.1.5.0";
	public final String CLIMAT_CONTROL_UNIT_2_PRESENCE = "1.3.6.1.4.1.34498.2.3.8.2.1.1.0";
	public final String CLIMAT_CONTROL_UNIT_2_CONNECT = "1.3.6.1.4.1.34498.2.3.8.2.1.2.0";
	public final String CLIMAT_CONTROL_UNIT_2_NAME = "1.3.6.1.4.1.34498.2.3.8.2.1.3.0";
	public final String CLIMAT_CONTROL_UNIT_2_IN_NUMBER = "1.3.6.1.4.1.34498.2.3.8.2.1.4.0";
	public final String CLIMAT_CONTROL_UNIT_2_OUT_NUMBER = "1.3.6.1.4.1.34498.2.3.8.2.1.5.0";
	/**
	 * Readings and presence flags alternate within one branch: T1 at .2.1.0, its presence at
	 * .2.2.0, T2 at .2.3.0 and its presence at .2.4.0. The field order here therefore differs from
	 * the OID order.
	 */
	public final String CLIMAT_CONTROL_1_T1 = "1.3.6.1.4.1.34498.2.3.8.1.2.1.0";
	public final String CLIMAT_CONTROL_1_T2 = "1.3.6.1.4.1.34498.2.3.8.1.2.3.0";
	public final String ClimatControl_1_T1Presence = "1.3.6.1.4.1.34498.2.3.8.1.2.2.0";
	public final String ClimatControl_1_T2Presence = "1.3.6.1.4.1.34498.2.3.8.1.2.4.0";
	public final String CLIMAT_CONTROL_2_T1 = "1.3.6.1.4.1.34498.2.3.8.2.2.1.0";
	public final String CLIMAT_CONTROL_2_T2 = "1.3.6.1.4.1.34498.2.3.8.2.2.3.0";
	public final String ClimatControl_2_T1Presence = "1.3.6.1.4.1.34498.2.3.8.2.2.2.0";
	public final String ClimatControl_2_T2Presence = "1.3.6.1.4.1.34498.2.3.8.2.2.4.0";
	public final String CLIMAT_CONTROL_1_H1 = "1.3.6.1.4.1.34498.2.3.8.1.3.1.0";
	public final String CLIMAT_CONTROL_1_H1Presence = "1.3.6.1.4.1.34498.2.3.8.1.3.2.0";
	public final String CLIMAT_CONTROL_2_H1 = "1.3.6.1.4.1.34498.2.3.8.2.3.1.0";
	public final String CLIMAT_CONTROL_2_H1Presence = "1.3.6.1.4.1.34498.2.3.8.2.3.2.0";
	public final String CLIMAT_CONTROL_1_FAN_PRESENCE = "1.3.6.1.4.1.34498.2.3.8.1.6.1.0";
	public final String CLIMAT_CONTROL_1_FAN_TEMP_LOW = "1.3.6.1.4.1.34498.2.3.8.1.6.2.0";
	public final String CLIMAT_CONTROL_1_FAN_TEMP_HIGH = "1.3.6.1.4.1.34498.2.3.8.1.6.3.0";
	public final String CLIMAT_CONTROL_1_FAN_POWER = "1.3.6.1.4.1.34498.2.3.8.1.6.4.0";
	public final String CLIMAT_CONTROL_2_FAN_PRESENCE = "1.3.6.1.4.1.34498.2.3.8.2.6.1.0";
	public final String CLIMAT_CONTROL_2_FAN_TEMP_LOW = "1.3.6.1.4.1.34498.2.3.8.2.6.2.0";
	public final String CLIMAT_CONTROL_2_FAN_TEMP_HIGH = "1.3.6.1.4.1.34498.2.3.8.2.6.3.0";
	public final String CLIMAT_CONTROL_2_FAN_POWER = "1.3.6.1.4.1.34498.2.3.8.2.6.4.0";
	
	/**
	 * The TABLE field is the table prefix, and each column field extends it with .1 plus a column
	 * number, from FLAG at .1.2 up to DELAY at .1.5. None carries an instance suffix, so a row
	 * index still has to be added to reach a single value.
	 */
	public final String CLIMAT_CONTROL_1_INPUT_TABLE = "1.3.6.1.4.1.34498.2.3.8.1.4.1";
	public final String CLIMAT_CONTROL_1_INPUT_FLAG = "1.3.6.1.4.1.34498.2.3.8.1.4.1.1.2";
	public final String CLIMAT_CONTROL_1_INPUT_TYPE = "1.3.6.1.4.1.34498.2.3.8.1.4.1.1.3";
	public final String CLIMAT_CONTROL_1_INPUT_ASSIGMENT = "1.3.6.1.4.1.34498.2.3.8.1.4.1.1.4";
	public final String CLIMAT_CONTROL_1_INPUT_DELAY = "1.3.6.1.4.1.34498.2.3.8.1.4.1.1.5";

	public final String CLIMAT_CONTROL_2_INPUT_TABLE = "1.3.6.1.4.1.34498.2.3.8.2.4.1";
	public final String CLIMAT_CONTROL_2_INPUT_FLAG = "1.3.6.1.4.1.34498.2.3.8.2.4.1.1.2";
	public final String CLIMAT_CONTROL_2_INPUT_TYPE = "1.3.6.1.4.1.34498.2.3.8.2.4.1.1.3";
	public final String CLIMAT_CONTROL_2_INPUT_ASSIGMENT = "1.3.6.1.4.1.34498.2.3.8.2.4.1.1.4";
	public final String CLIMAT_CONTROL_2_INPUT_DELAY = "1.3.6.1.4.1.34498.2.3.8.2.4.1.1.5";

	/**
	 * Output tables follow the same layout under branch .5, with two columns: .1.2 for the flag
	 * and .1.3 for the assignment.
	 */
	public final String CLIMAT_CONTROL_1_OUTPUT_TABLE = "1.3.6.1.4.1.34498.2.3.8.1.5.1";
	public final String CLIMAT_CONTROL_1_OUTPUT_FLAG = "1.3.6.1.4.1.34498.2.3.8.1.5.1.1.2";
	public final String CLIMAT_CONTROL_1_OUTPUT_ASSIGMENT = "1.3.6.1.4.1.34498.2.3.8.1.5.1.1.3";
	public final String CLIMAT_CONTROL_2_OUTPUT_TABLE = ".1.3.6.1.4.1.34498.2.3.8.2.5.1";
	public final String CLIMAT_CONTROL_2_OUTPUT_FLAG = "1.3.6.1.4.1.34498.2.3.8.2.5.1.1.2";
	public final String CLIMAT_CONTROL_2_OUTPUT_ASSIGMENT = "1.3.6.1.4.1.34498.2.3.8.2.5.1.1.3";
	
	/*Config UPS Options*/
	public final String UPS_SETTINGS_OUTPUT_VOLTAGE = "1.3.6.1.4.1.34498.2.3.8.1.1.0";
	public final String UPS_SETTINGS_BYPASS_CORRECTION = "1.3.6.1.4.1.34498.2.3.8.1.2.0";
	public final String UPS_CALIBRATION_BATTERY_VOLTAGE = "1.3.6.1.4.1.34498.2.3.9.1.0";
	public final String UPS_CALIBRATION_OUTPUT_CONSTANT_DC_AC = "1.3.6.1.4.1.34498.2.3.9.2.0";
	public final String UPS_CALIBRATION_OUTPUT_CONSTANT_AC_AC = "1.3.6.1.4.1.34498.2.3.9.3.0";
	
	/**
	 * Java runs UpsMib's field initializers first, which set the base fields to empty strings. It
	 * then initializes this class's final fields and runs this body last, so the copies below
	 * overwrite those empty defaults.
	 */
	public UpsMib_1(){
		// An unqualified name such as batteryLowFlag resolves to this class's hiding field, so
		// each line copies this class's OID into the same-named base field.
		super.batteryLowFlag = batteryLowFlag;
		super.ipAddress = ipAddress; //relative to net
		super.mask = mask;
		super.gateway = gateway;
		super.upsAlarmFlag = upsAlarmFlag;
		super.upsTemperature = upsTemperature;
		super.password = password;
		super.statusAccess = statusAccess;
		super.upsPhaseParamsTable = upsPhaseParamsTable;
		super.upsRatedACVoltage = upsRatedACVoltage;
		super.upsMaxACCurrent = upsMaxACCurrent;
		super.upsNominalBatVoltage = upsNominalBatVoltage;
		super.upsRatedFrequency = upsRatedFrequency;
		super.upsBypassStatusFlag = upsBypassStatusFlag;
		super.upsInVoltageFlag = upsInVoltageFlag;
		super.upsPhaseNumber = upsPhaseNumber;
		super.upsBatteryTestStart = upsBatteryTestStart;
		super.upsBatteryAlarmFlag = upsBatteryAlarmFlag;
		super.upsBatteryTestFlag = upsBatteryTestFlag;
		
		// These lines copy the SNMP agent and status OIDs, including the dot-ended prefixes, so
		// base-typed code can read them.
		super.readCommunityName = readCommunityName;
		super.writeCommunityName = writeCommunityName;
		super.trapAdrNumber = trapAdrNumber;
		super.trapReceieverIPAddr = trapReceieverIPAddr;
		super.trapLanguage = trapLanguage;
		super.relayAssigmentSection = relayAssigmentSection;
		super.relayPolaritySection = relayPolaritySection;
		super.controlContactStatusFlagSection = controlContactStatusFlagSection;
		super.upsConnectedFlag = upsConnectedFlag;
		super.overloadFlag = overloadFlag;
		super.upsEmergencyStop = upsEmergencyStop;
		super.upsBatteryVoltage = upsBatteryVoltage;
		super.upsBatteryEstimateCharge = upsBatteryEstimateCharge;
		// Only these two climate-control fields are copied. Any other climate field that
		// base-typed code should read needs its own line here, or it stays empty.
		super.CLIMAT_CONTROL_UNIT_1_PRESENCE = CLIMAT_CONTROL_UNIT_1_PRESENCE;
		super.CLIMAT_CONTROL_UNIT_2_PRESENCE = CLIMAT_CONTROL_UNIT_2_PRESENCE;
	}
	

}
