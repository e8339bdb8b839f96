package s.d.manager.model.ups;

/**
 * Battery values; estimateCharge is null when it could not be read.
 */
public class Battery {

	private Integer estimateCharge;

	public Integer getEstimateCharge() {
		return estimateCharge;
	}

	public void setEstimateCharge(Integer estimateCharge) {
		this.estimateCharge = estimateCharge;
	}
}
