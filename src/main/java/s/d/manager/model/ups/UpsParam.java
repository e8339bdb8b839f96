/*
 * Holds eight state flags, each written and read on its own through its getter and setter, with no
 * logic linking them. Boxed Integer lets an unread flag stay null, apart from 0. A reader must
 * therefore check for null before unboxing or comparing the value.
 */
package s.d.manager.model.ups;

/**
 * State flags of the UPS, each null when it could not be read.
 */
public class UpsParam {

	/**
	 * Every field starts null, so a new object reports each flag as unread until its setter is
	 * called.
	 */
	private Integer upsBatteryLowFlag;
	private Integer upsAlarmFlag;
	private Integer upsBypassStatusFlag;
	private Integer upsInVoltageFlag;
	private Integer upsBatteryAlarmFlag;
	private Integer upsConnectedFlag;
	private Integer upsOverloadFlag;
	private Integer upsEmergencyFlag;

	/**
	 * Returns the Integer itself, so unboxing a null result throws NullPointerException.
	 */
	public Integer getUpsBatteryLowFlag() {
		return upsBatteryLowFlag;
	}

	public void setUpsBatteryLowFlag(Integer upsBatteryLowFlag) {
		this.upsBatteryLowFlag = upsBatteryLowFlag;
	}

	public Integer getUpsAlarmFlag() {
		return upsAlarmFlag;
	}

	public void setUpsAlarmFlag(Integer upsAlarmFlag) {
		this.upsAlarmFlag = upsAlarmFlag;
	}

	public Integer getUpsBypassStatusFlag() {
		return upsBypassStatusFlag;
	}

	public void setUpsBypassStatusFlag(Integer upsBypassStatusFlag) {
		this.upsBypassStatusFlag = upsBypassStatusFlag;
	}

	public Integer getUpsInVoltageFlag() {
		return upsInVoltageFlag;
	}

	public void setUpsInVoltageFlag(Integer upsInVoltageFlag) {
		this.upsInVoltageFlag = upsInVoltageFlag;
	}

	public Integer getUpsBatteryAlarmFlag() {
		return upsBatteryAlarmFlag;
	}

	public void setUpsBatteryAlarmFlag(Integer upsBatteryAlarmFlag) {
		this.upsBatteryAlarmFlag = upsBatteryAlarmFlag;
	}

	public Integer getUpsConnectedFlag() {
		return upsConnectedFlag;
	}

	public void setUpsConnectedFlag(Integer upsConnectedFlag) {
		this.upsConnectedFlag = upsConnectedFlag;
	}

	public Integer getUpsOverloadFlag() {
		return upsOverloadFlag;
	}

	public void setUpsOverloadFlag(Integer upsOverloadFlag) {
		this.upsOverloadFlag = upsOverloadFlag;
	}

	public Integer getUpsEmergencyFlag() {
		return upsEmergencyFlag;
	}

	public void setUpsEmergencyFlag(Integer upsEmergencyFlag) {
		this.upsEmergencyFlag = upsEmergencyFlag;
	}
}
