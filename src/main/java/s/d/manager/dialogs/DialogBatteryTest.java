package s.d.manager.dialogs;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.ShellEvent;
import org.eclipse.swt.events.ShellListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

import s.d.manager.model.Application;
import s.d.manager.model.Gui;
import s.d.manager.model.Request;
import s.d.manager.model.Settings;

/**
 * Dialog that opens device access with a password, starts a battery test, counts down in a
 * background job and then shows the result. The constructor already builds and opens the shell.
 */
public class DialogBatteryTest {

	// dialog
	private Shell dialog;

	// application settings
	private Settings settings = new Settings();

	// test label
	private Label test;

	// test result label
	private Label testResult;

	// timer
	private Job job;

	// state label
	private Label state;

	// button
	private Button startTestBtn;

	// gui
	private Gui gui = new Gui();

	private Label password;

	/***
	 * constructor
	 */
	public DialogBatteryTest() {
		createControls();
	}

	/***
	 * opener
	 */
	public void open() {
		dialog.open();
	}

	/**
	 * Ends the countdown job before the dialog goes away. Does nothing when no job was ever
	 * scheduled or the job has already finished.
	 */
	public void stop() {
		if (job != null) {
			if (job.getState() != Job.NONE) {
				job.cancel();
				// Job.cancel returns false for a job that is already running, and join then blocks
				// the caller until it ends. runTimer polls the monitor every tick, so this waits
				// at most one tick.
				if (!job.cancel()) {
					try {
						job.join();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/***
	 * creating controls
	 * 
	 */
	protected void createControls() {

		// dialog
		dialog = gui.createOsSpecificDialog();
		dialog.setSize(390, 160);
		dialog.setText(Application.getInstance().messages.DialogBatteryTitle);

		// layout
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;

		// data
		GridData gridData = new GridData(GridData.FILL, GridData.FILL, true,
				false);
		gridData.minimumWidth = 50;
		gridData.horizontalSpan = 1;

		// setting
		dialog.setLayout(gridLayout);

		// dialog listener
		dialog.addListener(SWT.Traverse, new Listener() {
			@Override
			public void handleEvent(Event event) {
				switch (event.detail) {
				// Escape disposes the shell directly. Clearing detail and doit keeps SWT from
				// processing this traversal any further.
				case SWT.TRAVERSE_ESCAPE:
					dialog.dispose();
					event.detail = SWT.TRAVERSE_NONE;
					event.doit = false;
					break;
				}

			};
		});

		// state label
		state = new Label(dialog, SWT.NONE);
		// Spanning both columns gives the state label its own row. The two-column grid then holds
		// the password label and field, the button on its own row, and the test caption beside the
		// result.
		GridData gridDataCenter = new GridData(GridData.FILL,
				GridData.FILL, true, false);
		gridDataCenter.horizontalSpan = 2;
		state.setLayoutData(gridDataCenter);
		state.pack();

		// password label
		password = new Label(dialog, SWT.NONE);

		// password field
		final Text passwordText = new Text(dialog, SWT.BORDER);

		// Only Ups_1 limits the password to four characters and attaches a filter. Ups_2 keeps the
		// field's default layout data, and any other mode leaves the password label empty.
		switch (Application.getInstance().requestMode) {

		case Ups_1:

			passwordText.setTextLimit(4);
			// The Gui listener sees each edit before it reaches the field.
			passwordText.addListener(SWT.Verify, gui.getPswListener());
			passwordText.setLayoutData(gridData);
			password.setText(Application.getInstance().messages.DialogBatteryInputPassword);
			break;

		case Ups_2:

			password
					.setText(Application.getInstance().messages.DialogPasswordCurrentCommunityWriteLbl);
			break;

		default:
			break;
		}

		// read settings
		settings.read();

		// start test button
		startTestBtn = new Button(dialog, SWT.PUSH);
		startTestBtn.setText(Application.getInstance().messages.DialogBatteryRunTest);
		GridData gridData1 = new GridData(GridData.FILL, GridData.FILL, true,
				false);
		gridData1.horizontalSpan = 2;
		startTestBtn.setLayoutData(gridData1);
		startTestBtn.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {

				// depends on the request mode
				switch (Application.getInstance().requestMode) {

				// 1 OPTION
				case Ups_1:

					// Ups_1 uses one session: set password, open access, start the test, then
					// close access on every path. The countdown job keeps this request and reads
					// the result from it later.
					Request request = new Request();

					// set password
					request.setPasswordToWork(passwordText.getText());

					if (request.openAccess()) {

						state.setText(Application.getInstance().messages.DialogBatteryAccessOpen);
						state.setForeground(dialog.getDisplay().getSystemColor(
								SWT.COLOR_DARK_GREEN));

						if (request.startBatteryTest()) {

							// run timer
							timerJobRun(request);
						} else {
							testResult
							.setForeground(dialog.getDisplay()
									.getSystemColor(
											SWT.COLOR_RED));
							setLabelValue(getTestResultLabel(),
									Application.getInstance().messages.DialogBatteryCantStartTest);
						}

					} else {

						// A null access status is shown as no connection and 0 as a wrong
						// password. Any other status leaves the state label unchanged.
						if (request.getStatusAccess() != null) {

							// wrong password
							if (request.getStatusAccess() == 0) {

								state
								.setText(Application.getInstance().messages.DialogBatteryWrongPassword);
								state.setForeground(dialog.getDisplay()
										.getSystemColor(SWT.COLOR_RED));

							} 

						} else {

							state.setText(Application.getInstance().messages.DialogBatteryNoConnection);
							state.setForeground(dialog.getDisplay()
									.getSystemColor(SWT.COLOR_RED));

						}
					}
					request.closeAccess();

					break;

					// 2 OPTION
				case Ups_2:

					Request requestDialog2 = new Request();

					// Ups_2 passes the password straight to the start call, with no separate open
					// or close of access.
					Boolean result = requestDialog2.startBatteryTest_Ups_2(passwordText.getText());

					if (result) {
						timerJobRun(requestDialog2);
					} else {
						getTestResultLabel().setForeground(
								dialog.getDisplay().getSystemColor(
										SWT.COLOR_RED));
						setLabelValue(getTestResultLabel(),
								Application.getInstance().messages.DialogBatteryCantStartTest);
					}
					break;

				default:
					break;
				}

				// pack
				dialog.pack();
			}
		});

		// search btn action by PRESS ENTER
		passwordText.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				if (e.keyCode == SWT.CR) {
					// Fires the button's selection listener as a click would.
					startTestBtn.notifyListeners(SWT.Selection, new Event());
				}
			}
		});

		// ShellListener for closing the dialog
		dialog.addShellListener(new ShellListener() {
			@Override
			public void shellClosed(ShellEvent e) {
				// Stops the countdown before disposing so no job outlives the dialog. This can
				// block the UI thread until the current tick ends.
				stop();
				dialog.dispose();
			}

			@Override
			public void shellIconified(ShellEvent e) {
			}

			@Override
			public void shellActivated(ShellEvent e) {
			}

			@Override
			public void shellDeactivated(ShellEvent e) {
			}

			@Override
			public void shellDeiconified(ShellEvent e) {
			}
		});

		// test label
		test = new Label(dialog, SWT.NONE);
		test.setText(Application.getInstance().messages.DialogBatteryTestResultLbl);
		
		// testResult label
		testResult = new Label(dialog, SWT.NONE);
		// The result label takes the spare width of the second column beside the test caption, so
		// longer result texts fit.
		testResult.setLayoutData(new GridData(GridData.FILL, GridData.FILL,
				true, false));

		// pack and show 
		dialog.pack();
		gui.centerShell(dialog);
		dialog.open();
	}

	/***
	 * runs the countdown in a scheduled user job
	 * 
	 * @param request the request the test was started with
	 */
	private void timerJobRun(final Request request) {

		// The countdown runs off the UI thread and ends at the next tick once cancelled.
		job = new Job("First1 Job") {
			@Override
			protected IStatus run(IProgressMonitor monitor) {

				runTimer(request, monitor);
				if (monitor.isCanceled())
					return Status.CANCEL_STATUS;
				else
					return Status.OK_STATUS;
			}
		};

		// schedule job
		job.setUser(true);
		job.schedule();
	}

	/**
	 * Eleven ticks, i = 10 down to 0, each post one UI update and then sleep one second. The
	 * result therefore appears after about 10 s, and the job ends about 11 s after start.
	 * Interrupts are swallowed; a cancelled monitor ends the loop at the next tick.
	 */
	private void runTimer(final Request request, IProgressMonitor monitor) {

		// values
		for (int i = 10; i >= 0 && !monitor.isCanceled(); i--) {

			// manage ui
			syncWithUi(request, i);

			// sleep
			try {
				Thread.sleep(1000);
			} catch (Throwable te) {
			}
		}
	}

	// manage ui
	private void syncWithUi(final Request request, final int i) {

		// sync
		Display.getDefault().asyncExec(new Runnable() {
			// asyncExec queues the update without waiting for the UI thread.
			public void run() {

				// Queued ticks can run after the dialog was closed, hence the dispose check. Every
				// tick disables the start button and only the final tick re-enables it, so no new
				// test starts during the countdown.
				if (!dialog.isDisposed()) {

					// disableStartBtn
					startTestBtn.setEnabled(false);

					// choose write action
					if (i == 0) {

						// enable
						startTestBtn.setEnabled(true);

						// depends on the request mode
						switch (Application.getInstance().requestMode) {

						// 1 OPTION
						case Ups_1:

							// For Ups_1, null means the result could not be read, 1 means a
							// problem and 0 means OK. Any other value leaves the last countdown
							// text, " 1 c.", on the label.
							if (request.getBatteryTestResult() == null) {

								testResult.setForeground(dialog.getDisplay()
										.getSystemColor(SWT.COLOR_RED));
								testResult
										.setText(Application.getInstance().messages.DialogBatteryCantStartTest);

							} else {

								if (request.getBatteryTestResult() == 1) {

									testResult.setForeground(dialog.getDisplay()
											.getSystemColor(SWT.COLOR_RED));
									setLabelValue(getTestResultLabel(),
											Application.getInstance().messages.DialogBatteryTestResultProblem);

								}

								if (request.getBatteryTestResult() == 0) {

									testResult
											.setForeground(dialog.getDisplay()
													.getSystemColor(
															SWT.COLOR_DARK_GREEN));
									setLabelValue(getTestResultLabel(),
											Application.getInstance().messages.DialogBatteryTestResultOk);

								}
							}
							break;

						// 2 OPTION
						case Ups_2:


							// test result label show
							if (request
									.getBatteryTest_Ups_2_result() != null) {

								// problems were reported
								if (request
										.getBatteryTest_Ups_2_result()
										.size() > 0) {

									// For Ups_2 the result is a list of reported problems: any
									// entry means a problem and an empty list means OK. A null
									// list, handled below, means the test could not start.
									testResult.setForeground(dialog.getDisplay()
											.getSystemColor(SWT.COLOR_RED));
									setLabelValue(getTestResultLabel(),
											Application.getInstance().messages.DialogBatteryTestResultProblem);

								} else if (request
										.getBatteryTest_Ups_2_result()
										.size() == 0) {
									testResult
											.setForeground(dialog.getDisplay()
													.getSystemColor(SWT.COLOR_DARK_GREEN));
									setLabelValue(getTestResultLabel(),
											Application.getInstance().messages.DialogBatteryTestResultOk);
								}

								// can't start
							} else {

								testResult.setForeground(dialog.getDisplay()
										.getSystemColor(SWT.COLOR_RED));
								setLabelValue(getTestResultLabel(),
										Application.getInstance().messages.DialogBatteryCantStartTest);
							}
							break;

						default:
							break;
						}

						// show value while remaining time > 0
					} else {


						// set color
						getTestResultLabel().setForeground(
								dialog.getDisplay().getSystemColor(
										SWT.COLOR_BLACK));

						// For example, i = 7 shows " 7 c." in black.
						setLabelValue(getTestResultLabel(), " " + i + " c.");
					}

					// pack dialog
					dialog.pack();
				}
			}
		});
	}

	/***
	 * returns rezult Label
	 * 
	 * @return the test result label
	 */
	public Label getTestResultLabel() {
		return testResult;
	}

	/***
	 * @return the state label
	 */
	public Label getStateLabel() {
		return state;
	}

	/***
	 * decorator, sets value accordingly to new length
	 * 
	 * @param label the label to update
	 * @param value the new text
	 */
	public void setLabelValue(Label label, String value) {
		// Packs the label so its width follows the new text. Both callers re-pack the dialog
		// afterwards.
		label.setText(value);
		label.pack();
	}
}
