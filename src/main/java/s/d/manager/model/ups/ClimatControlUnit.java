package s.d.manager.model.ups;

/**
 * A climate-control unit and its presence state (0 not installed, 1 installed), null when it
 * could not be read.
 */
public class ClimatControlUnit {

	private int index;
	private Integer state;

	public ClimatControlUnit(int index, Integer state) {
		this.index = index;
		this.state = state;
	}

	public int getIndex() {
		return index;
	}

	public Integer getState() {
		return state;
	}

	public void setState(Integer state) {
		this.state = state;
	}
}
