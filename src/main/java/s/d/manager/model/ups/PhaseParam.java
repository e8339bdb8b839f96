/*
 * Holds one row of phase readings as strings, filled either by setters or from a list in column
 * order. Gui.fillPhaseParamsTable reads the five getters in the same order to build a table row.
 */
package s.d.manager.model.ups;

import java.util.List;

/**
 * Values of one phase as text, in the column order of the phase table.
 */
public class PhaseParam {

	private String upsPhaseIndex;
	private String upsPhaseInVoltage;
	private String upsPhaseFrequency;
	private String upsPhaseOutVoltage;
	private String upsPhaseOutCurrent;

	public PhaseParam() {
	}

	/**
	 * values holds one phase: index, input voltage, frequency, output voltage, load.
	 */
	public PhaseParam(List<String> values) {
		// The list needs at least five entries: fewer throw IndexOutOfBoundsException, and any
		// entries past the fifth are ignored.
		this.upsPhaseIndex = values.get(0);
		this.upsPhaseInVoltage = values.get(1);
		this.upsPhaseFrequency = values.get(2);
		this.upsPhaseOutVoltage = values.get(3);
		// The fifth entry, the load, goes into upsPhaseOutCurrent, which fills the table's last
		// column.
		this.upsPhaseOutCurrent = values.get(4);
	}

	public String getUpsPhaseIndex() {
		return upsPhaseIndex;
	}

	public void setUpsPhaseIndex(String upsPhaseIndex) {
		this.upsPhaseIndex = upsPhaseIndex;
	}

	public String getUpsPhaseInVoltage() {
		return upsPhaseInVoltage;
	}

	public void setUpsPhaseInVoltage(String upsPhaseInVoltage) {
		this.upsPhaseInVoltage = upsPhaseInVoltage;
	}

	public String getUpsPhaseFrequency() {
		return upsPhaseFrequency;
	}

	public void setUpsPhaseFrequency(String upsPhaseFrequency) {
		this.upsPhaseFrequency = upsPhaseFrequency;
	}

	public String getUpsPhaseOutVoltage() {
		return upsPhaseOutVoltage;
	}

	public void setUpsPhaseOutVoltage(String upsPhaseOutVoltage) {
		this.upsPhaseOutVoltage = upsPhaseOutVoltage;
	}

	public String getUpsPhaseOutCurrent() {
		return upsPhaseOutCurrent;
	}

	public void setUpsPhaseOutCurrent(String upsPhaseOutCurrent) {
		this.upsPhaseOutCurrent = upsPhaseOutCurrent;
	}
}
