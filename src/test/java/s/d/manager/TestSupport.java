package s.d.manager;

import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.DatagramSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.eclipse.core.internal.runtime.InternalPlatform;
import org.eclipse.e4.core.contexts.EclipseContextFactory;
import org.eclipse.osgi.service.datalocation.Location;
import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.osgi.util.tracker.ServiceTracker;
import org.snmp4j.Snmp;

import s.d.manager.model.Application;
import s.d.manager.model.Settings;
import s.d.manager.views.Messages;

/**
 * What the running program has and the tests lack, set up for every test class that extends it: the
 * platform's instance location (Settings keeps config.properties there), Application's messages and
 * context, a main window for each test, and a UPS: the stand-in agent of stubs/ started on a free port
 * with a copy of one of its data files, stopped after the class.
 */
public abstract class TestSupport {

	public static Path workspace;
	private static Process agent;
	public static Path agentData;
	public static int agentPort;
	protected final Display display = Display.getDefault();
	/** The main window that dialogs open over (Application.shell). */
	protected Shell shell;

	/**
	 * Gives Platform.getInstanceLocation() a fresh folder, for every thread, and makes Application
	 * ready as MainView does: English messages, a context, Ups_1 mode.
	 */
	@BeforeClass
	public static synchronized void initApplication() throws Exception {
		if (workspace == null) {
			workspace = Files.createTempDirectory("ups-workspace");
			Location location = mock(Location.class);
			when(location.getURL()).thenReturn(workspace.toUri().toURL());
			@SuppressWarnings("unchecked")
			ServiceTracker<Location, Location> tracker = mock(ServiceTracker.class);
			when(tracker.getService()).thenReturn(location);
			setField(InternalPlatform.getDefault(), "instanceLocation", tracker);
			setField(InternalPlatform.getDefault(), "initialized", true);
		}
		Application.getInstance().messages = messages("");
		Application.getInstance().context = EclipseContextFactory.create();
		Application.getInstance().requestMode = Application.RequestMode.Ups_1;
	}

	private static void setField(Object object, String name, Object value) throws Exception {
		Field field = object.getClass().getDeclaredField(name);
		field.setAccessible(true);
		field.set(object, value);
	}

	/**
	 * The translated Messages as the e4 translation service fills them: "" English, "_ru" Russian.
	 */
	public static Messages messages(String suffix) throws IOException, IllegalAccessException {
		Properties properties = new Properties();
		try (InputStream in = Files.newInputStream(Paths.get("src/main/resources/OSGI-INF/l10n/bundle" + suffix + ".properties"))) {
			properties.load(in);
		}
		Messages messages = new Messages();
		for (Field field : Messages.class.getFields()) {
			field.set(messages, properties.getProperty(field.getName()));
		}
		return messages;
	}

	/**
	 * Starts the stand-in with a fresh copy of stubs/NAME on 127.0.0.1 and a free port, and points
	 * config.properties at it (public/public, as the data files hold). moreAddresses (e.g. 127.0.0.2)
	 * are served on the same port as well.
	 */
	public static void startAgent(String dataFile, String... moreAddresses) throws Exception {
		stopAgent();
		agentData = workspace.resolve(dataFile);
		Files.copy(Paths.get("stubs", dataFile), agentData, StandardCopyOption.REPLACE_EXISTING);
		try (DatagramSocket socket = new DatagramSocket()) {
			agentPort = socket.getLocalPort();
		}
		String snmp4j = new File(Snmp.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
		List<String> command = new ArrayList<>(Arrays.asList("java", "-cp", snmp4j, "stubs/UpsAgent.java", agentData.toString(),
				String.valueOf(agentPort), "127.0.0.1"));
		command.addAll(Arrays.asList(moreAddresses));
		agent = new ProcessBuilder(command).redirectErrorStream(true).start();
		// Its first line tells that it listens.
		new BufferedReader(new InputStreamReader(agent.getInputStream(), StandardCharsets.UTF_8)).readLine();
		Settings settings = new Settings();
		settings.read();
		settings.ipAddressUPSWan = "127.0.0.1";
		settings.port = String.valueOf(agentPort);
		settings.communityRead = "public";
		settings.communityWrite = "public";
		settings.write();
	}

	@AfterClass
	public static void stopAgent() throws InterruptedException {
		if (agent != null) {
			agent.destroy();
			agent.waitFor();
			agent = null;
		}
	}

	/**
	 * Replaces "OID TYPE VALUE" in the agent's data file; the agent reads the file again, as after
	 * a tester's edit.
	 */
	public static void setAgentValue(String oid, String type, String value) throws IOException {
		String data = new String(Files.readAllBytes(agentData), StandardCharsets.UTF_8);
		data = data.replaceAll("(?m)^" + oid.replace(".", "\\.") + " .*$", oid + " " + type + " " + value);
		Files.write(agentData, data.getBytes(StandardCharsets.UTF_8));
		agentData.toFile().setLastModified(System.currentTimeMillis() + 1000);
	}

	@Before
	public void openMainWindow() {
		shell = new Shell(display);
		Application.getInstance().shell = shell;
	}

	@After
	public void closeMainWindow() {
		shell.dispose();
	}

	/** Runs the event loop for the given time (timers, asyncExec and started commands need it). */
	protected void spin(long millis) {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			try {
				if (!display.readAndDispatch()) {
					display.timerExec(50, new Runnable() {
						public void run() {
						}
					});
					display.sleep();
				}
			} catch (SWTException e) {
				// The tray's icons are platform: URLs, which only the running program resolves.
			}
		}
	}

	/** A private field of an object, e.g. a view's widget. */
	@SuppressWarnings("unchecked")
	public static <T> T field(Object object, String name) throws Exception {
		Field field = object.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return (T) field.get(object);
	}

	/** Every control of the type below parent, in creation order. */
	@SuppressWarnings("unchecked")
	public static <T extends Control> List<T> find(Composite parent, Class<T> type) {
		List<T> found = new ArrayList<>();
		for (Control child : parent.getChildren()) {
			if (type.isInstance(child))
				found.add((T) child);
			if (child instanceof Composite)
				found.addAll(find((Composite) child, type));
		}
		return found;
	}

	/** Presses the button and returns the text of the message box it opens (which is then closed). */
	protected String messageAfter(Button button) {
		final StringBuilder message = new StringBuilder();
		Runnable reader = new Runnable() {
			public void run() {
				for (Shell open : display.getShells())
					if (open.getText().equals(Application.getInstance().messages.DialogTitleWarning)) {
						for (Label label : find(open, Label.class))
							message.append(label.getText());
						open.close();
						return;
					}
				display.timerExec(100, this);
			}
		};
		display.timerExec(100, reader);
		button.notifyListeners(SWT.Selection, new Event());
		display.timerExec(-1, reader);
		return message.toString();
	}
}
