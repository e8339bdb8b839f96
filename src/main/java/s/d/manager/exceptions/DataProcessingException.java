package s.d.manager.exceptions;

/**
 * Thrown when the agent answers with an error status; the message is the agent's error text.
 */
public class DataProcessingException extends Exception {

	private static final long serialVersionUID = 1L;

	public DataProcessingException(String message) {
		super(message);
	}
}
