/*
 * Calls the Request methods behind the dialogs directly against the agent and checks the effects
 * by reading back, through the same Request or a new one. First-generation tests open access with
 * a password before writing and close it afterwards. Second-generation tests pass the write
 * community to each call. Device states are changed between calls with setAgentValue, and
 * stopAgent cuts the connection.
 */
package s.d.manager.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import s.d.manager.TestSupport;
import s.d.manager.model.ups.ClimatControlUnit;

/**
 * The jobs of the password, battery test, climatic and service dialogs, through Request and the
 * stand-in, as the dialogs call them.
 */
public class RequestDialogJobsTest extends TestSupport {

	/**
	 * Flags set in ups1.data by the tests; RESULT_ROW is a row of the second-generation result
	 * table in ups2.data.
	 */
	static final String BATTERY_ALARM_1 = "1.3.6.1.4.1.34498.2.3.1.9.0";
	static final String BYPASS_1 = "1.3.6.1.4.1.34498.2.3.1.5.0";
	static final String RESULT_ROW = "1.3.6.1.4.1.34498.90.10.1.2.1";

	/**
	 * Opens access with the given password; callers read getStatusAccess, which is 1 when open and
	 * 0 when closed, as the asserts show.
	 */
	private static Request opened(String password) {
		Request request = new Request();
		request.setPasswordToWork(password);
		request.openAccess();
		return request;
	}

	@Test
	public void firstGenerationPasswordChangeLogsInWithTheNewOne() throws Exception {
		startAgent("ups1.data");
		Request request = opened("1111");
		assertEquals(Integer.valueOf(1), request.getStatusAccess());
		// The change is made while access is open; access is closed after it, so each later opened
		// call is a fresh login.
		request.setNewPassword("2468");
		request.closeAccess();

		Request old = opened("1111");
		assertEquals("the old password no longer opens", Integer.valueOf(0), old.getStatusAccess());
		Request fresh = opened("2468");
		assertEquals(Integer.valueOf(1), fresh.getStatusAccess());
		fresh.closeAccess();
		assertEquals(Integer.valueOf(0), fresh.getStatusAccess());
	}

	@Test
	public void firstGenerationBatteryTestStartsWithAccessAndReadsTheFlags() throws Exception {
		startAgent("ups1.data");
		Request request = opened("1111");
		// Starting needs open access. The result is 0 with no flag set and 1 when either the
		// battery alarm flag or the bypass flag is 1.
		assertTrue(request.startBatteryTest());
		request.closeAccess();
		assertEquals(Integer.valueOf(0), request.getBatteryTestResult());
		setAgentValue(BATTERY_ALARM_1, "integer", "1");
		assertEquals(Integer.valueOf(1), request.getBatteryTestResult());
		setAgentValue(BATTERY_ALARM_1, "integer", "0");
		setAgentValue(BYPASS_1, "integer", "1");
		assertEquals("on bypass is a problem", Integer.valueOf(1), request.getBatteryTestResult());
		// the device answers the start, but says the test did not start
		setAgentValue("1.3.6.1.4.1.34498.2.3.1.6.0", "integer", "1");
		assertFalse(opened("1111").startBatteryTest());
		stopAgent();
		// A failed read gives null, not 0, once the agent process is gone.
		assertNull("no connection", request.getBatteryTestResult());
	}

	@Test
	public void secondGenerationBatteryTestStartsWithTheWriteCommunityAndReadsTheResultTable() throws Exception {
		startAgent("ups2.data");
		Request request = new Request();
		// The wrong write community is refused, and the right one starts the test.
		assertFalse(request.startBatteryTest_Ups_2("wrong"));
		assertTrue(request.startBatteryTest_Ups_2("public"));
		// Before the row is changed the result is an empty list; once the row points at another
		// OID, that OID's text comes back.
		assertEquals(Collections.emptyList(), request.getBatteryTest_Ups_2_result());
		setAgentValue(RESULT_ROW, "oid", "1.3.6.1.4.1.34498.2.6.7.4.2");
		assertEquals(Arrays.asList("Battery replacement required"), request.getBatteryTest_Ups_2_result());
		String data = new String(Files.readAllBytes(agentData), StandardCharsets.UTF_8);
		// Removing the row's line leaves the table without rows, and the modification time is
		// pushed 2 s ahead, past the 1 s that setAgentValue set, so the agent reads the file
		// again.
		Files.write(agentData, data.replaceAll("(?m)^" + RESULT_ROW + " .*$", "").getBytes(StandardCharsets.UTF_8));
		agentData.toFile().setLastModified(System.currentTimeMillis() + 2000);
		assertNull("a table without rows could not be read", request.getBatteryTest_Ups_2_result());
	}

	@Test
	public void climaticUnitsAreWrittenWithAccessAndReadBack() throws Exception {
		startAgent("ups1.data");
		Request request = opened("1111");
		// ups1.data holds two units, indexed from 0, as the second unit's index 1 shows.
		request.extractClimatControlUnitPresense();
		List<ClimatControlUnit> units = request.getUps().getClimatControl().getClimatControlUnitList();
		assertEquals(2, units.size());
		assertEquals(1, units.get(1).getIndex());
		units.get(0).setState(1);
		// Every unit in the list is written with access open; only the first unit's state changed,
		// so the reread shows 1 for it and 0 for the other.
		request.setClimatControlUnitValues(units);
		request.closeAccess();
		request.extractClimatControlUnitPresense();
		units = request.getUps().getClimatControl().getClimatControlUnitList();
		assertEquals(Integer.valueOf(1), units.get(0).getState());
		assertEquals(Integer.valueOf(0), units.get(1).getState());
		// isFailed stays false across the write and both reads.
		assertFalse(request.isFailed());
	}

	@Test
	public void serviceParamsAreReadFromTheDevice() throws Exception {
		startAgent("ups2.data");
		Request request = new Request();
		request.extractServiceParams();
		// Service parameters come back as "Name: value" lines joined by newlines.
		assertEquals("Organisation: Example Power Works\nDevice: UPS SNMP adapter, 2nd generation\n"
				+ "Version: 2.1.0\nMIB file version: 2.0", request.getUps().getServiceParamsAsString());
	}
}
