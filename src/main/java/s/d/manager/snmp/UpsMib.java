/*
 * Holds SNMP object identifiers as dotted-decimal strings in public instance fields, one per
 * device value, so callers can pick an OID by name. The general identity OIDs and the five config
 * constants are set here. Every other field starts as an empty string and gets an OID only when a
 * subclass constructor, such as UpsMib_1's, writes into it. Code reading through an UpsMib
 * reference sees whatever that constructor stored, so a field it never writes stays empty.
 */
package s.d.manager.snmp;

public class UpsMib {
	/*General parameters*/
	public String organisationName = "1.3.6.1.4.1.34498.1.1.0";
	public String deviceName = "1.3.6.1.4.1.34498.1.2.0";
	public String versionNumber = "1.3.6.1.4.1.34498.1.3.0";
	public String deviceClass = "1.3.6.1.4.1.34498.1.4.0";
	public String deviceMibFileVersion = "1.3.6.1.4.1.34498.1.5.0";
	
	/*Config UPS Options*/
	public final String UPS_SETTINGS_OUTPUT_VOLTAGE = "1.3.6.1.4.1.34498.2.3.8.1.1.0";
	public final String UPS_SETTINGS_BYPASS_CORRECTION = "1.3.6.1.4.1.34498.2.3.8.1.2.0";
	public final String UPS_CALIBRATION_BATTERY_VOLTAGE = "1.3.6.1.4.1.34498.2.3.9.1.0";
	public final String UPS_CALIBRATION_OUTPUT_CONSTANT_DC_AC = "1.3.6.1.4.1.34498.2.3.9.2.0";
	public final String UPS_CALIBRATION_OUTPUT_CONSTANT_AC_AC = "1.3.6.1.4.1.34498.2.3.9.3.0";
	
	/*UPS parameters*/
	public String batteryLowFlag = "";
	public String ipAddress = ""; //relative to net
	public String mask = "";
	public String gateway = "";
	public String upsAlarmFlag = "";
	public String upsTemperature = "";
	public String password = "";
	public String statusAccess = "";
	public String upsPhaseParamsTable = "";
	public String upsRatedACVoltage = "";
	public String upsMaxACCurrent = "";
	public String upsNominalBatVoltage = "";
	public String upsRatedFrequency = "";
	public String upsBypassStatusFlag = "";
	public String upsInVoltageFlag = "";
	public String upsPhaseNumber = "";
	public String upsBatteryTestStart = "";
	public String upsBatteryAlarmFlag = "";
	public String upsBatteryTestFlag = "";
	
	
	/*Snmp*/
	public String readCommunityName = "";
	public String writeCommunityName = "";
	public String trapAdrNumber = "";
	public String trapReceieverIPAddr = "";
	public String trapLanguage = "";
	public String relayAssigmentSection = "";
	public String relayPolaritySection = "";
	public String controlContactStatusFlagSection = "";
	public String upsConnectedFlag = "";
	public String overloadFlag = "";
	public String upsEmergencyStop = "";
	public String upsBatteryVoltage = "";
	public String upsBatteryEstimateCharge = "";
	
	/*Climat Control parameters*/
	
	public String CLIMAT_CONTROL_DOOR_ALARM_FLAG = "";
	public String CLIMAT_CONTROL_FIRE_ALARM_FLAG = "";
	public String CLIMAT_CONTROL_FIRE_FIGHTING_ALARM_FLAG = "";
	public String CLIMAT_CONTROL_FLOOD_ALARM_FLAG = "";
	public String CLIMAT_CONTROL_CONDITIONER_ALARM_FLAG = "";
	public String CLIMAT_CONTROL_CONDITIONER_LOCK_FLAG = "";
	public String CLIMAT_CONTROL_IMPACT_FLAG = "";
	public String CLIMAT_CONTROL_FAN_ALARM_FLAG = "";
	public String CLIMAT_CONTROL_FAN_LOCK_FLAG = "";
	public String CLIMAT_CONTROL_SMOKE_FLAG = "";
	public String CLIMAT_CONTROL_UNIT_1_PRESENCE = "";
	public String CLIMAT_CONTROL_UNIT_1_CONNECT = "";
	public String CLIMAT_CONTROL_UNIT_1_NAME = "";
	public String CLIMAT_CONTROL_UNIT_1_IN_NUMBER = "";
	public String CLIMAT_CONTROL_UNIT_1_OUT_NUMBER = "";
	public String CLIMAT_CONTROL_UNIT_2_PRESENCE = "";
	public String CLIMAT_CONTROL_UNIT_2_CONNECT = "";
	public String CLIMAT_CONTROL_UNIT_2_NAME = "";
	public String CLIMAT_CONTROL_UNIT_2_IN_NUMBER = "";
	public String CLIMAT_CONTROL_UNIT_2_OUT_NUMBER = "";
	public String CLIMAT_CONTROL_1_T1 = "";
	public String CLIMAT_CONTROL_1_T2 = "";
	public String ClimatControl_1_T1Presence = "";
	public String ClimatControl_1_T2Presence = "";
	public String CLIMAT_CONTROL_2_T1 = "";
	public String CLIMAT_CONTROL_2_T2 = "";
	public String ClimatControl_2_T1Presence = "";
	public String ClimatControl_2_T2Presence = "";
	public String CLIMAT_CONTROL_1_H1 = "";
	public String CLIMAT_CONTROL_1_H1Presence = "";
	public String CLIMAT_CONTROL_2_H1 = "";
	public String CLIMAT_CONTROL_2_H1Presence = "";
	public String CLIMAT_CONTROL_1_FAN_PRESENCE = "";
	public String CLIMAT_CONTROL_1_FAN_TEMP_LOW = "";
	public String CLIMAT_CONTROL_1_FAN_TEMP_HIGH = "";
	public String CLIMAT_CONTROL_1_FAN_POWER = "";
	public String CLIMAT_CONTROL_2_FAN_PRESENCE = "";
	public String CLIMAT_CONTROL_2_FAN_TEMP_LOW = "";
	public String CLIMAT_CONTROL_2_FAN_TEMP_HIGH = "";
	public String CLIMAT_CONTROL_2_FAN_POWER = "";
	
	/**
	 * Once a subclass sets them, the TABLE fields hold a table prefix and the others hold column
	 * prefixes under it. UpsMib_1's constructor writes none of them, so all stay empty here.
	 */
	public String CLIMAT_CONTROL_1_INPUT_TABLE = "";
	public String CLIMAT_CONTROL_1_INPUT_FLAG = "";
	public String CLIMAT_CONTROL_1_INPUT_TYPE = "";
	public String CLIMAT_CONTROL_1_INPUT_ASSIGMENT = "";
	public String CLIMAT_CONTROL_1_INPUT_DELAY = "";
	
	public String CLIMAT_CONTROL_2_INPUT_TABLE = "";
	public String CLIMAT_CONTROL_2_INPUT_FLAG = "";
	public String CLIMAT_CONTROL_2_INPUT_TYPE = "";
	public String CLIMAT_CONTROL_2_INPUT_ASSIGMENT = "";
	public String CLIMAT_CONTROL_2_INPUT_DELAY = "";

	public String CLIMAT_CONTROL_1_OUTPUT_TABLE = "";
	public String CLIMAT_CONTROL_1_OUTPUT_FLAG = "";
	public String CLIMAT_CONTROL_1_OUTPUT_ASSIGMENT = "";
	public String CLIMAT_CONTROL_2_OUTPUT_TABLE = "";
	public String CLIMAT_CONTROL_2_OUTPUT_FLAG = "";
	public String CLIMAT_CONTROL_2_OUTPUT_ASSIGMENT = "";
	
}
