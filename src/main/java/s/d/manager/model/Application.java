/*
 * Keeps shared UI state for the whole program in one instance: display, shell, tray, alarm
 * dialogs, messages, event broker and context, along with the current connection status and
 * request mode. The instance is created on the first getInstance() call, and init() must fill it
 * before other code reads its fields. The fields are public and other classes write them directly,
 * as the tray does with status.
 */
package s.d.manager.model;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

import s.d.manager.dialogs.DialogShutDown;
import s.d.manager.views.Messages;

public class Application {

    public enum Status{
		NoConnection,
		Bypass,
		OnBattery,
		BatteryLow,
		ConnectionOk
	}

	public Display display;
	public Composite parent;
	public Shell shell;
	public CustomTray tray;
	public DialogShutDown batteryLowDialog;
	public DialogShutDown inputLineFailDialog;
	public Boolean showAlarmDialogs = true;
	public int i=0;
	public Status status;
	public Messages messages;
	public IEventBroker broker;
	public IEclipseContext context;

    public enum RequestMode{
		Ups_1,
		Ups_2
	}
	public RequestMode requestMode;
	public boolean isBeeperON = false;

	/**
	 * The JVM initializes this holder only on first use, so the instance is built lazily and
	 * exactly once.
	 */
	public static class ApplicationSLoader{
		static Application ApplicationS = new Application();
	}
	
	public static Application getInstance() {
		return ApplicationSLoader.ApplicationS;
	}
	
	public void init(Shell shell, Display display, CustomTray tray, IEventBroker broker, IEclipseContext context, Messages messages) {
    	this.shell = shell;
		this.display = display;
		this.tray = tray;
		this.broker = broker;
		this.context = context;
		this.messages = messages;
		// Each call to init resets status to NoConnection and the mode to Ups_1.
		status = Status.NoConnection;
		requestMode=RequestMode.Ups_1;
	}
	
	public Shell getShell(){
		return shell;
	}

	/**
	 * Stamps each line with the time of formatting, not the record's own time, in a month day,year
	 * hours:minutes pattern.
	 */
	class CustomRecordFormatter extends Formatter {

		@Override
		public String format(LogRecord r) {

			SimpleDateFormat sdf = new SimpleDateFormat("MMM dd," + "yyyy HH:mm");
			Date resultDate = new Date(System.currentTimeMillis());

			StringBuilder sb = new StringBuilder();
			sb.append(sdf.format(resultDate)).append(" - ");
			sb.append(formatMessage(r));
			sb.append(System.getProperty("line.separator"));
			return sb.toString();
		}
	}
}
