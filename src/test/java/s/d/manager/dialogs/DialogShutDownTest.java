/*
 * Shortens the alarm dialog's countdown to one second by editing config.properties once per class,
 * then counts the lines the commands append to the log to tell which action ran. Each test
 * compares the log size with its size at the test's start, so lines from earlier tests do not
 * count. log() reads as empty until a first command has created the file.
 */
package s.d.manager.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.List;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.junit.BeforeClass;
import org.junit.Test;

import s.d.manager.TestSupport;
import s.d.manager.model.Settings;

/**
 * The alarm dialog runs the system's command found on PATH (surefire puts the stand-ins of stubs/bin
 * first, which record the call in $UPS_STUB_LOG) once its countdown ends.
 */
public class DialogShutDownTest extends TestSupport {

	/**
	 * Read when the class loads, so the environment variable must be set or Paths.get fails on
	 * null.
	 */
	private static final Path LOG = Paths.get(System.getenv("UPS_STUB_LOG"));

	@BeforeClass
	public static void setUpClass() throws Exception {
		// Constructing Settings is relied on to leave a config.properties in the workspace, which
		// the next lines edit in place.
		new Settings();
		// The period is a setting of the file alone (only the defaults write it).
		Path config = TestSupport.workspace.resolve("config.properties");
		String text = new String(Files.readAllBytes(config), StandardCharsets.UTF_8);
		// The multiline pattern rewrites only the shutDownPeriod line and leaves the other keys as
		// written.
		Files.write(config, text.replaceAll("(?m)^shutDownPeriod=.*$", "shutDownPeriod=1").getBytes(StandardCharsets.UTF_8));
	}

	private List<String> log() throws Exception {
		return Files.exists(LOG) ? Files.readAllLines(LOG) : Collections.emptyList();
	}

	private Shell[] dialogs() {
		return shell.getShells();
	}

	@Test
	public void countdownRunsShutdownAndHibernate() throws Exception {
		int before = log().size();
		// Action 0: the first label holds the message and the second the remaining count, 1.
		new DialogShutDown("battery low", 0, 0, 0);
		spin(300);
		assertEquals("battery low", ((Label) dialogs()[0].getChildren()[0]).getText());
		assertEquals("1", ((Label) dialogs()[0].getChildren()[1]).getText());
		// 2500 ms outlasts the one-second period, so the dialog has closed itself by then.
		spin(2500);
		assertEquals(0, dialogs().length);
		new DialogShutDown("input line", 1, 0, 130);
		spin(2500);
		List<String> log = log();
		assertEquals(before + 2, log.size());
		assertTrue(log.get(before), log.get(before).startsWith("shutdown -h now "));
		assertTrue(log.get(before + 1), log.get(before + 1).startsWith("systemctl hibernate "));
	}

	@Test
	public void closingCancelsAndActionTwoOnlyInforms() throws Exception {
		int before = log().size();
		DialogShutDown dialog = new DialogShutDown("battery low", 0, 0, 0);
		spin(300);
		// Closed within the period, so nothing is logged for it.
		dialog.close();
		DialogShutDown inform = new DialogShutDown("inform", 2, 1, 0);
		spin(2500);
		// Action 2 keeps its dialog open after the countdown, with a button as third child, and
		// logs nothing.
		assertEquals(1, dialogs().length);
		assertTrue(dialogs()[0].getChildren()[2] instanceof Button);
		inform.close();
		spin(200);
		assertEquals(0, dialogs().length);
		assertEquals(before, log().size());
	}
}
