/*
 * Runs the whole monitoring loop: MainView, SchemeView and StatusControl are built on the test
 * shell, RequestJobS polls an SNMP agent, and a mocked IEventBroker passes each posted topic to
 * the matching @UIEventTopic methods of every registered receiver. Tests change agent values or
 * stop the agent, then spin the display until the labels, the phase table, the battery-low dialog
 * and the tray show the change. setUp clears the RequestJobS singleton and tearDown stops and
 * joins the job, so each test gets a fresh poller.
 */
package s.d.manager.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.e4.core.contexts.EclipseContextFactory;
import org.eclipse.e4.core.di.suppliers.ExtendedObjectSupplier;
import org.eclipse.e4.core.di.suppliers.IObjectDescriptor;
import org.eclipse.e4.core.di.suppliers.IRequestor;
import org.eclipse.e4.core.internal.di.osgi.ProviderHelper;
import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.e4.core.services.nls.ILocaleChangeService;
import org.eclipse.e4.core.services.nls.Translation;
import org.eclipse.e4.ui.di.UIEventTopic;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.model.application.ui.basic.MTrimmedWindow;
import org.eclipse.e4.ui.workbench.modeling.IWindowCloseHandler;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TrayItem;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import s.d.manager.TestSupport;
import s.d.manager.model.Application;
import s.d.manager.model.Colors;
import s.d.manager.model.CustomTray;
import s.d.manager.model.RequestJobS;
import s.d.manager.model.Settings;
import s.d.manager.model.ups.UpsParam;
import s.d.manager.scheme.Element;

/**
 * The monitoring loop as the program joins it: MainView (injected by hand), the status control and
 * the scheme part on a real Display, RequestJobS polling the stand-in, and a broker that hands each
 * topic to the @UIEventTopic handlers on the UI thread.
 */
public class MonitoringTest extends TestSupport {

	/**
	 * The polling side delivers to this list while tearDown clears it; the copy-on-write list lets
	 * the delivery loop iterate a snapshot without a concurrent modification error.
	 */
	private static final List<Object> receivers = new CopyOnWriteArrayList<>();
	private static IEventBroker broker;
	private static Messages m;
	private MainView view;
	private SchemeView scheme;
	private StatusControl status;
	private Table table;

	@BeforeClass
	@SuppressWarnings("unchecked")
	public static void setUpClass() throws Exception {
		m = Application.getInstance().messages;
		// Every broker call is answered by this one handler: argument 0 is taken as the topic,
		// argument 1 as the data, and true is returned.
		broker = mock(IEventBroker.class, invocation -> {
			Runnable deliver = () -> {
				for (Object receiver : receivers)
					for (Method method : receiver.getClass().getMethods()) {
						// Only one-parameter methods whose parameter carries @UIEventTopic match,
						// and the topic is compared with equals, so a wildcard topic would not
						// match.
						UIEventTopic topic = method.getParameterCount() == 1 ? method.getParameters()[0].getAnnotation(UIEventTopic.class) : null;
						if (topic != null && topic.value().equals(invocation.getArgument(0)))
							try {
								// A reflection failure is printed and the loop goes on with the
								// remaining methods and receivers.
								method.invoke(receiver, (Object) invocation.getArgument(1));
							} catch (ReflectiveOperationException e) {
								e.printStackTrace();
							}
					}
			};
			// On the UI thread the handlers run at once; from the polling job they are queued with
			// asyncExec, because SWT widgets may only be touched on the display thread.
			if (Display.getCurrent() != null)
				deliver.run();
			else
				Display.getDefault().asyncExec(deliver);
			return true;
		});
		// The translation service that gives RequestJobS its @Translation Messages.
		((Map<String, ExtendedObjectSupplier>) field(ProviderHelper.class, null, "extendedSuppliers")).put(Translation.class.getName(),
				new ExtendedObjectSupplier() {
					@Override
					public Object get(IObjectDescriptor descriptor, IRequestor requestor, boolean track, boolean group) {
						// Every @Translation injection gets the same Messages instance the views
						// use, so the text comparisons against m hold.
						return m;
					}
				});
	}

	/**
	 * Reads a private field by reflection; object is null for a static field, as for CustomTray's
	 * tray item.
	 */
	private static Object field(Class<?> type, Object object, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(object);
	}

	private static String text(Object object, String label) throws Exception {
		return ((Label) field(object.getClass(), object, label)).getText();
	}

	@Before
	public void setUp() throws Exception {
		Settings settings = new Settings();
		settings.read();
		// The battery-low event setting is stored as 2 before each test; the first-generation test
		// checks the dialog text that goes with it.
		settings.onBatteryLowEvent = "2";
		settings.write();
		// A fresh polling job, as at the program's start.
		Field instance = RequestJobS.class.getDeclaredField("INSTANCE");
		instance.setAccessible(true);
		// Clearing the static INSTANCE makes the next getInstance build a new job, since the
		// previous test's job has been stopped.
		instance.set(null, null);
	}

	@After
	public void tearDown() throws Exception {
		stopAgent();
		if (view != null) {
			view.dispose();
			// jobStop asks the poll loop to end and join waits for it; the spin then lets queued
			// asyncExec deliveries run before the receivers are removed.
			RequestJobS.getInstance().jobStop = true;
			RequestJobS.getInstance().join();
			spin(300);
			receivers.clear();
		}
		// The dialog reference lives on the Application singleton and would otherwise carry into
		// the next test.
		Application.getInstance().batteryLowDialog = null;
	}

	private void open() throws Exception {
		shell.setLayout(new FillLayout(SWT.VERTICAL));
		view = new MainView();
		view.display = display;
		view.shell = shell;
		view.messages = m;
		view.broker = broker;
		view.lcs = mock(ILocaleChangeService.class);
		view.window = mock(MTrimmedWindow.class);
		// The close test later looks up IWindowCloseHandler in this window context.
		when(view.window.getContext()).thenReturn(EclipseContextFactory.create());
		view.context = EclipseContextFactory.create();
		view.context.set(IEventBroker.class, broker);
		Composite mainPart = new Composite(shell, SWT.NONE);
		mainPart.setLayout(new GridLayout());
		Composite schemePart = new Composite(shell, SWT.NONE);
		schemePart.setLayout(new FillLayout());
		(scheme = new SchemeView()).createControls(schemePart);
		(status = new StatusControl()).createControls(shell);
		// The receivers are registered before MainView.createControls, so events posted from there
		// onward reach all three.
		receivers.add(view);
		receivers.add(scheme);
		receivers.add(status);
		view.createControls(mainPart, mock(MPart.class));
		// The row count tells how much the last poll filled in: 3 with ups1.data, 1 with
		// ups2.data, 0 after the connection is lost.
		table = (Table) field(MainView.class, view, "phaseParamsTable");
	}

	private void waitFor(String what, BooleanSupplier condition) {
		// The condition is checked between 100 ms spins, so UI events and deliveries keep running;
		// after 25 s the test fails.
		for (long end = System.currentTimeMillis() + 25000; System.currentTimeMillis() < end; spin(100))
			if (condition.getAsBoolean())
				return;
		fail("no " + what + " within two polls");
	}

	@Test
	public void firstGenerationStateAlarmsAndConnectionLoss() throws Exception {
		startAgent("ups1.data");
		open();
		// Waiting on both the alarm label and the row count makes sure the whole first poll has
		// been shown.
		waitFor("state", () -> m.AlarmsNotPresent.equals(view.getUpsAlarmLabel().getText()) && table.getItemCount() == 3);
		assertEquals(m.AlarmLineInPresent, view.getLineInAlarmLabel().getText());
		assertEquals(m.BatteryStateOk, view.getUpsBatteryLabel().getText());
		assertEquals("100 %", text(view, "upsBatteryVoltageLabelValue"));
		assertEquals("192V", text(view, "upsNominalBatVoltageValue"));
		assertEquals("127.0.0.1", text(view, "ipAddressTrap1Value"));
		assertEquals(m.RelayCcPolarityOpen, text(view, "cc2StatusFlag"));
		assertEquals(m.ToolItemInqueryStart + " (127.0.0.1)", text(status, "status"));

		// With this agent value at 1 the next poll reports battery low; the wait requires the
		// label and exactly one child shell, the battery-low dialog.
		setAgentValue("1.3.6.1.4.1.34498.2.3.1.7.0", "integer", "1");
		waitFor("battery low", () -> m.BatteryStateLow.equals(view.getUpsBatteryLabel().getText()) && shell.getShells().length == 1);
		assertEquals(m.BatteriesLow, text(status, "alarm"));
		assertEquals(m.PcNoneEvent, ((Label) shell.getShells()[0].getChildren()[0]).getText());
		// Back at 0 the dialog must close and its reference on Application must be cleared.
		setAgentValue("1.3.6.1.4.1.34498.2.3.1.7.0", "integer", "0");
		waitFor("dialog closed", () -> shell.getShells().length == 0 && Application.getInstance().batteryLowDialog == null);

		// Without answers the alarm label, the status alarm and the scheme's state text all
		// switch, and the table empties; restarting the agent must restore the first state.
		stopAgent();
		waitFor("connection lost", () -> m.UpsConnectionLost.equals(view.getUpsAlarmLabel().getText()) && table.getItemCount() == 0);
		assertEquals(m.UpsConnectionLost, text(status, "alarm"));
		// The scheme's state text is reached through two private fields; orange is its colour once
		// the connection is lost.
		assertEquals(Colors.ORANGE, field(Element.class, ((s.d.manager.scheme.Scheme) field(SchemeView.class, scheme, "scheme")).getUpsStateText(), "color"));
		startAgent("ups1.data");
		waitFor("recovery", () -> m.AlarmsNotPresent.equals(view.getUpsAlarmLabel().getText()) && table.getItemCount() == 3);
	}

	@Test
	public void secondGenerationBatteryStatesAndClosing() throws Exception {
		startAgent("ups2.data");
		// Set before open, so the very first poll already reads 2, shown as discharging.
		setAgentValue("1.3.6.1.4.1.34498.2.6.8.5.0", "integer", "2");
		open();
		waitFor("state", () -> m.ups2_BatteryStatusDisharging.equals(view.getUpsBatteryLabel().getText()) && table.getItemCount() == 1);
		assertEquals(m.ups2_BatteryStatusDisharging, text(status, "alarm"));
		assertEquals("13.6A", text(view, "upsMaxACCurrentValue"));
		// The CC group stays disabled for this data set.
		assertFalse(((Control) field(MainView.class, view, "upsCCGroup")).getEnabled());

		setAgentValue("1.3.6.1.4.1.34498.2.6.8.5.0", "integer", "3");
		waitFor("battery low", () -> m.BatteryStateLow.equals(view.getUpsBatteryLabel().getText()) && shell.getShells().length == 1);
		assertEquals(m.BatteriesLow, text(status, "alarm"));
		// A value of 5 leaves the low state: the dialog closes and both the label and the tray
		// tooltip show the battery problem text.
		setAgentValue("1.3.6.1.4.1.34498.2.6.8.5.0", "integer", "5");
		waitFor("battery problem", () -> m.BatteryStateProblem.equals(view.getUpsBatteryLabel().getText()) && shell.getShells().length == 0);
		assertEquals(m.BatteryStateProblem, ((TrayItem) field(CustomTray.class, null, "item")).getToolTipText());

		// Closing the window asks first; OK stops the polling.
		String[] title = new String[1];
		// The close question is a dialog that blocks inside close(), so a timer reads its title
		// and presses its default button after 500 ms.
		display.timerExec(500, () -> {
			title[0] = shell.getShells()[0].getText();
			shell.getShells()[0].getDefaultButton().notifyListeners(SWT.Selection, new Event());
		});
		// close returning true and the job's state being NONE show that OK ended the polling.
		assertTrue(view.window.getContext().get(IWindowCloseHandler.class).close(view.window));
		assertEquals(m.CloseDialogName, title[0]);
		assertEquals(Job.NONE, RequestJobS.getInstance().getState());
		spin(200);
		assertEquals(m.ToolItemInqueryStop, text(status, "status"));
		// a poll that read no battery status
		view.setBatteryFlag_Ups_2(new UpsParam());
		spin(200);
		assertEquals("n/a", view.getUpsBatteryLabel().getText());
	}
}
