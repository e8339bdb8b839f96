package s.d.manager.exceptions;

/**
 * Thrown when an SNMP request gets no answer (timeout or empty response).
 */
public class ConnectionException extends Exception {

	private static final long serialVersionUID = 1L;

	public ConnectionException(String message) {
		super(message);
	}
}
