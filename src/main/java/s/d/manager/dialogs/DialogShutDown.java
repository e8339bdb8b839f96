package s.d.manager.dialogs;

import java.io.IOException;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

import s.d.manager.model.Application;
import s.d.manager.model.Gui;
import s.d.manager.model.Settings;

/**
 * Alarm dialog of the polling job. Action 0 shuts the PC down and 1 hibernates it once
 * Settings.shutDownPeriod seconds have passed; 2 does nothing. onlyInform 1 adds an OK button.
 * Built and closed on the UI thread, so any thread may create or close it without waiting.
 * Closing it before the countdown ends cancels the action.
 */
public class DialogShutDown {

	private Shell dialog;
	private Gui gui = new Gui();
	private volatile boolean closed;
	private int secondsLeft;

	public DialogShutDown(final String message, final int action, final int onlyInform, final int offsetY) {
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				// close() may have come first.
				if (!closed) {
					createControls(message, action, onlyInform, offsetY);
				}
			}
		});
	}

	protected void createControls(String message, final int action, int onlyInform, int offsetY) {
		final Settings settings = new Settings();
		settings.read();
		try {
			secondsLeft = Integer.parseInt(settings.shutDownPeriod);
		} catch (NumberFormatException e) {
			secondsLeft = Integer.parseInt(settings.defaultShutDownPeriod);
		}

		dialog = gui.createOsSpecificDialog();
		dialog.setText(Application.getInstance().messages.DialogTitleWarning);
		dialog.setLayout(new GridLayout(1, false));
		Label messageLabel = new Label(dialog, SWT.WRAP);
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
		gridData.widthHint = 350;
		messageLabel.setLayoutData(gridData);
		messageLabel.setText(message);
		final Label secondsLabel = new Label(dialog, SWT.NONE);
		secondsLabel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		if (action == 0 || action == 1) {
			secondsLabel.setText(String.valueOf(secondsLeft));
		}
		if (onlyInform == 1) {
			Button okButton = new Button(dialog, SWT.PUSH);
			okButton.setText("&OK");
			okButton.setLayoutData(new GridData(SWT.CENTER, SWT.FILL, true, false));
			okButton.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					dialog.dispose();
				}
			});
		}
		dialog.pack();
		gui.centerShell(dialog);
		Point location = dialog.getLocation();
		dialog.setLocation(location.x, location.y + offsetY);
		dialog.open();

		// Ticks once a second while the shell lives; disposing it ends the ticks and so the countdown.
		dialog.getDisplay().timerExec(1000, new Runnable() {
			public void run() {
				if (dialog.isDisposed()) {
					return;
				}
				if ("1".equals(settings.soundSignalization)) {
					dialog.getDisplay().beep();
				}
				if (action == 0 || action == 1) {
					secondsLeft--;
					secondsLabel.setText(String.valueOf(secondsLeft));
					if (secondsLeft <= 0) {
						runAction(action);
						dialog.dispose();
						return;
					}
				}
				dialog.getDisplay().timerExec(1000, this);
			}
		});
	}

	/**
	 * Runs the system's own command, looked up on PATH.
	 */
	private void runAction(int action) {
		String[] command;
		if (System.getProperty("os.name").contains("Windows")) {
			command = action == 0 ? new String[] { "shutdown", "/s", "/t", "0" } : new String[] { "shutdown", "/h" };
		} else {
			command = action == 0 ? new String[] { "shutdown", "-h", "now" } : new String[] { "systemctl", "hibernate" };
		}
		try {
			new ProcessBuilder(command).start();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void close() {
		closed = true;
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				if (dialog != null && !dialog.isDisposed()) {
					dialog.dispose();
				}
			}
		});
	}
}
