/*
 * Runs SnmpShtyl against a local SNMP agent. One test repeats accepted and refused set and
 * setObject calls and checks that the process's open file count, read through the Unix MXBean,
 * does not grow with them. The other checks that getErrorConnection reflects only the latest read.
 */
package s.d.manager.snmp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.management.ManagementFactory;

import org.junit.Test;

import com.sun.management.UnixOperatingSystemMXBean;

import s.d.manager.TestSupport;
import s.d.manager.exceptions.DataProcessingException;

/** The client against the stand-in: every call gives its socket back, and the error flag tells of the last read. */
public class SnmpShtylTest extends TestSupport {

	static final String OUTPUT_VOLTAGE = "1.3.6.1.4.1.34498.2.3.8.1.1.0";
	static final String PHASE_NUMBER = "1.3.6.1.4.1.34498.2.3.1.1.0";
	static final String UNKNOWN = "1.3.6.1.4.1.34498.2.3.1.99.0";

	/**
	 * The cast holds only where the operating system bean is the Unix variant.
	 */
	private static long openFiles() {
		return ((UnixOperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean()).getOpenFileDescriptorCount();
	}

	@Test
	public void answeredAndRefusedWritesCloseTheirSockets() throws Exception {
		startAgent("ups1.data");
		SnmpShtyl client = new SnmpShtyl("127.0.0.1", String.valueOf(agentPort), "public", "public");
		// This first set runs before the count is taken, so anything it opens once is already in
		// the baseline.
		client.set(OUTPUT_VOLTAGE, 230);
		long before = openFiles();
		for (int i = 0; i < 5; i++) {
			assertTrue(client.setObject(OUTPUT_VOLTAGE, "public", 220));
			assertFalse(client.setObject(UNKNOWN, "public", 1));
		}
		// Ten calls that each left a socket open would raise the count by 10; a limit under 5
		// leaves room for unrelated descriptors.
		assertTrue("setObject left sockets open", openFiles() - before < 5);
		for (int i = 0; i < 5; i++) {
			try {
				client.set(UNKNOWN, 1);
				fail("unknown OID written");
			} catch (DataProcessingException e) {
			}
		}
		assertTrue("a refused set left sockets open", openFiles() - before < 5);
	}

	@Test
	public void aGoodReadAfterAFailedOneClearsTheErrorFlag() throws Exception {
		startAgent("ups1.data");
		SnmpShtyl client = new SnmpShtyl("127.0.0.1", String.valueOf(agentPort), "public", "public");
		// An unknown OID gives null and sets the error flag; the next good read must clear it.
		assertNull(client.getAsInt(UNKNOWN));
		assertTrue(client.getErrorConnection());
		assertEquals(Integer.valueOf(3), client.getAsInt(PHASE_NUMBER));
		assertFalse(client.getErrorConnection());
	}
}
