package s.d.manager.model.ups;

/**
 * A signal relay: assigment is the event code (the index of the RelayCc* texts), polarity 0 open,
 * 1 closed.
 */
public class Relay {

	private Integer assigment;
	private Integer polarity;

	public Relay() {
	}

	public Relay(int assigment, int polarity) {
		this.assigment = assigment;
		this.polarity = polarity;
	}

	public Integer getAssigment() {
		return assigment;
	}

	public void setAssigment(Integer assigment) {
		this.assigment = assigment;
	}

	public Integer getPolarity() {
		return polarity;
	}

	public void setPolarity(Integer polarity) {
		this.polarity = polarity;
	}
}
