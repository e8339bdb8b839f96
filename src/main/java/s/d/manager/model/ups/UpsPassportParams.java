/*
 * Carries four rated values as display strings, set and read with no conversion. Their units and
 * formatting are whatever the setter was given.
 */
package s.d.manager.model.ups;

/**
 * Rated values of the UPS as shown in the passport group.
 */
public class UpsPassportParams {

	/**
	 * All four fields stay null until they are set.
	 */
	private String upsRatedACVoltage;
	private String upsMaxACCurrent;
	private String upsNominalBatVoltage;
	private String upsRatedFrequency;

	public String getUpsRatedACVoltage() {
		return upsRatedACVoltage;
	}

	public void setUpsRatedACVoltage(String upsRatedACVoltage) {
		this.upsRatedACVoltage = upsRatedACVoltage;
	}

	public String getUpsMaxACCurrent() {
		return upsMaxACCurrent;
	}

	public void setUpsMaxACCurrent(String upsMaxACCurrent) {
		this.upsMaxACCurrent = upsMaxACCurrent;
	}

	public String getUpsNominalBatVoltage() {
		return upsNominalBatVoltage;
	}

	public void setUpsNominalBatVoltage(String upsNominalBatVoltage) {
		this.upsNominalBatVoltage = upsNominalBatVoltage;
	}

	public String getUpsRatedFrequency() {
		return upsRatedFrequency;
	}

	public void setUpsRatedFrequency(String upsRatedFrequency) {
		this.upsRatedFrequency = upsRatedFrequency;
	}
}
