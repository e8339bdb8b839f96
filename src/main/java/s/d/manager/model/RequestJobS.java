/*
 * Polls a UPS on a fixed cycle as an Eclipse Job and pushes each result to the UI through the
 * event broker and the tray icon. Each run shifts the current Request into lastRequest, builds a
 * fresh one, and uses the pair to detect a reconnect, which triggers a full settings extraction.
 * The sync path depends on Application.getInstance().requestMode, and its work is queued with
 * Display.asyncExec, so it runs on the UI thread after run has moved on. Run and Stop act only on
 * the singleton INSTANCE, so getInstance must be called first or both do nothing.
 */
package s.d.manager.model;

import javax.inject.Inject;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.e4.core.services.nls.Translation;
import org.eclipse.swt.widgets.Display;

import s.d.manager.views.Messages;

public class RequestJobS extends Job {

	/**
	 * Read at the start of every run; when true, run returns without polling or rescheduling,
	 * which ends the cycle.
	 */
	public boolean jobStop = false;
	/**
	 * Reread before the flag checks; in the Ups_1 path an upsRatedFrequency of "n/a" forces the
	 * settings to be extracted again.
	 */
	private Settings settings = new Settings();
	private Request request;
	/**
	 * Holds the previous cycle's Request; it stays null until the second run, which getLastRequest
	 * handles specially.
	 */
	private Request lastRequest;
	/**
	 * Static, so every instance shares one broker; run and Stop wrap their post calls in catch-all
	 * blocks, so an exception there is dropped.
	 */
	@Inject
	static IEventBroker broker;
	private static RequestJobS INSTANCE;
	@Inject
	@Translation
	Messages messages;

	/**
	 * The constructor is public, but Run and Stop ignore any instance other than INSTANCE.
	 */
	public RequestJobS() {
		super("Repetitive Trivial Job");
		this.jobStop = false;
	}

	/**
	 * Synchronized so concurrent first callers get the same single instance.
	 */
	public static synchronized RequestJobS getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new RequestJobS();
		}
		return INSTANCE;
	}

	@Override
	protected IStatus run(IProgressMonitor monitor) {

		if (!jobStop) {
            // Must come before the sync call so request holds this cycle's data and lastRequest
            // the previous cycle's.
            getRealTimeValues();

            // For any other mode the run only polls, checks the alarm dialogs and reschedules.
            switch (Application.getInstance().requestMode) {
            case Ups_1:
                syncWithUi_Ups_1();
                break;
            case Ups_2:
                syncWithUi_Ups_2();
                break;
            default:
                break;
            }

            // Runs on the job thread, usually before the queued UI runnable has executed.
            shutDown();
			try {
				// Any exception here is swallowed, for instance from a null in the UPS or network
				// chain, so the reschedule below still happens.
				broker.post("TOOLITEM_STATUS", messages.ToolItemInqueryStart + " (" + request.getUps().getNetworkSettings().getIpAddressWan() + ")");
			} catch (Exception e) {
			}
			// Poll again in 5 seconds, unless Stop() cancelled this run.
			if (!monitor.isCanceled()) {
				schedule(5000L);
			}
			return Status.OK_STATUS;
		}
		return Status.OK_STATUS;
	}

	/**
	 * Schedules with no delay; after that, each run reschedules itself.
	 */
	public void Run() {
		if (INSTANCE != null) {
			INSTANCE.schedule();
		}
	}
	public void Stop() {
		// Returns early if there is no instance or the job is neither waiting nor running (state
		// NONE).
		if (INSTANCE != null && INSTANCE.getState() != Job.NONE) {
				INSTANCE.cancel();
		}else {return;};
		// Under the Job API, cancel returns false when the job is currently running. In that case
		// join blocks until the current run ends, and that run then sees the cancelled monitor and
		// does not reschedule.
		if (INSTANCE.cancel() != true) {
			try {
				INSTANCE.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		try {
			broker.post("TOOLITEM_STATUS", messages.ToolItemInqueryStop);
		} catch (Exception e) {
		}

	}
	/**
	 * Exceptions are only printed. If one is thrown after the new Request is assigned, this cycle
	 * keeps a partly extracted Request.
	 */
	protected void getRealTimeValues() {
		
		try {
			setLastRequest(getRequest());
			setRequest(new Request());
			// The failure image is set here on the job thread, before the UI sync also sets it.
			if (getRequest().isFailed()) {
				Application.getInstance().tray.setImage(3);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	
	}

	/**
	 * Only these four extractions run on every cycle; trap, passport and network settings are
	 * extracted only on the first cycle or after a reconnect.
	 */
	private void setRequest(Request request) {
		this.request = request;
		this.request.extractUpsParam();
		this.request.extractPhaseParams();
		this.request.extractControlContacts();
		this.request.extractBatteryParamRFC1628();
	}

	private void setLastRequest(Request request) {
		this.lastRequest = request;
	}

	/**
	 * On the first cycle there is no previous Request, so this extracts the full settings into the
	 * current one, sends them, and returns the current Request. Every call made while lastRequest
	 * is null repeats that extraction and send.
	 */
	private Request getLastRequest() {
		
		if (lastRequest == null) {
			getRequest().extractSnmpTrapSettings();
			getRequest().extractPassportSettings();
			getRequest().extractNetworkSettings();
			getRequest().extractPhaseNumber();
			getRequest().extractBatteryParamRFC1628();
			broker.send("GET_TRAP_AND_PASSPORT_PARAMS", getRequest());
			return request;
		}else {
			return lastRequest;
		}
		
	}

	public Request getRequest() {
		return this.request;
	}

	protected void shutDown() {
		// Only when alarm dialogs are enabled and the connected flag is exactly 1 are the
		// battery-low and input-line-fail dialogs chosen; a null flag or any exception skips them.
		if ( Application.getInstance().showAlarmDialogs && getRequest() != null) {
			try {
				if ((getRequest().getUps().getUpsParams() != null) && (getRequest().getUps().getUpsParams().getUpsConnectedFlag() != null)) {
					if (getRequest().getUps().getUpsParams().getUpsConnectedFlag() == 1) {
						getRequest().choseBatteryLowDialog();
						getRequest().choseInputLineFailDialog();
					}
				}
			} catch (Exception e) {
			}
		}
	}

	protected void syncWithUi_Ups_1() {

		Display.getDefault().asyncExec(new Runnable() {
			public void run() {

				// The runnable reads request when it executes, not when it was queued.
				if (getRequest().isFailed()) {

					broker.send("NO_CONNECTION", getRequest().getUps().getUpsParams());
					broker.send("TOOLITEM_ALARM",messages.UpsConnectionLost);
					broker.send("SCHEME_VIEW", getRequest());
					broker.send("TOOLITEM_ALARM_INPUT_LINE", "");
					Application.getInstance().tray.setImage(3);

				} else {

					// Full update after reconnect.
					if (getLastRequest().isFailed()) {
						
						// Each field is cleared even if close throws, so a stale dialog is not
						// reused after the reconnect.
						if (Application.getInstance().inputLineFailDialog != null) {
							try {
								Application.getInstance().inputLineFailDialog.close();
							} catch (Exception e) {
							}
							Application.getInstance().inputLineFailDialog = null;
						}

						if (Application.getInstance().batteryLowDialog != null) {
							try {
								Application.getInstance().batteryLowDialog.close();
							} catch (Exception e) {
							}
							Application.getInstance().batteryLowDialog = null;
						}

						getRequest().extractSnmpTrapSettings();
						if ((getRequest().getUps().getUpsParams() != null) && (getRequest().getUps().getUpsParams().getUpsConnectedFlag() != null)) {
							 // Passport settings are extracted only when the connected flag is
							 // present and non-zero.
							 if (getRequest().getUps().getUpsParams().getUpsConnectedFlag() != 0) {
								 getRequest().extractPassportSettings();
							 }
						}
						getRequest().extractNetworkSettings();
						getRequest().extractPhaseNumber();
						broker.send("GET_TRAP_AND_PASSPORT_PARAMS", getRequest());
					}

					broker.send("CONNECTION_OK", getRequest().getUps().getUpsParams());
					broker.send("TOOLITEM_ALARM","");
					broker.send("TOOLITEM_ALARM_INPUT_LINE", "");
					broker.send("SCHEME_VIEW", getRequest());

					if ( (getRequest().getUps().getUpsParams() != null) && (getRequest().getUps().getUpsParams().getUpsConnectedFlag() != null) ) {

						// With a connected flag of 0, image 2 and the not-connected message are
						// shown and the per-flag checks are skipped.
						if  (getRequest().getUps().getUpsParams().getUpsConnectedFlag() == 0) {
							Application.getInstance().tray.setImage(2);
							Application.getInstance().tray.setTooltipText(messages.AlarmUpsNotConnected);
							broker.send("TOOLITEM_ALARM",messages.AlarmUpsNotConnected);
							broker.send("TOOLITEM_ALARM_INPUT_LINE", "");
						} else {
							
							settings.read();
							// getLastRequest is called again here, so on the first cycle it
							// repeats its extraction and send.
							if (getLastRequest().isFailed() |  (settings.upsRatedFrequency.equals("n/a"))) {
								getRequest().extractPassportSettings();
								getRequest().extractSnmpTrapSettings();
								getRequest().extractNetworkSettings();
							}

							Application.getInstance().tray.setImage(1);
							// Each flag is checked in its own try block so a failure on one does
							// not skip the rest. A raised alarm flag sets the alarm image, which a
							// later flag at 0 leaves in place.
							try {
								if ( (getRequest().getUps().getUpsParams().getUpsBypassStatusFlag() != null) ) {
									// In this mode a bypass only sends a message; the tray image
									// stays at 1.
									if (getRequest().getUps().getUpsParams().getUpsBypassStatusFlag() == 1) {
										broker.send("TOOLITEM_ALARM_INPUT_LINE",messages.SchemeModeBypass);
									} else {
										Application.getInstance().tray.setImage(1);
									}
								}
							}catch (Exception e) {
								e.printStackTrace();
							}
							
							try {
								if ( (getRequest().getUps().getUpsParams().getUpsInVoltageFlag() != null) ) {
									if (getRequest().getUps().getUpsParams().getUpsInVoltageFlag() == 1) {
										Application.getInstance().tray.setImage(2);
										Application.getInstance().tray.setTooltipText(messages.AlarmLineInNotPresent);
										broker.send("TOOLITEM_ALARM_INPUT_LINE",messages.AlarmLineInNotPresent);
									}
								}
							}catch (Exception e) {
							}

							try {
								if ( (getRequest().getUps().getUpsParams().getUpsBatteryAlarmFlag() != null) ) {
									if (getRequest().getUps().getUpsParams().getUpsBatteryAlarmFlag() == 1) {
										Application.getInstance().tray.setImage(2);
										broker.send("TOOLITEM_ALARM", messages.BatteryStateProblem);
									}
								}
							}catch (Exception e) {
							}
							
							try {
								if ( (getRequest().getUps().getUpsParams().getUpsBatteryLowFlag() != null) ) {
									if (getRequest().getUps().getUpsParams().getUpsBatteryLowFlag() == 1) {
										Application.getInstance().tray.setImage(2);
										broker.send("TOOLITEM_ALARM", messages.BatteriesLow);
									}
								}
							}catch (Exception e) {
							}
							
						}
					}
				}

				// These refreshes run in every branch, including after a failure, and each
				// dereferences getUps().
				broker.send("REFRESH_FLAGS_GROUP", getRequest().getUps());
				broker.send("REFRESH_CC_GROUP", getRequest().getUps().getControlContacts());
				broker.send("REFRESH_PHASE_GROUP", getRequest().getUps());
				broker.send("REFRESH_CLIMATIC_CONTROL", getRequest().getUps());
				broker.send("SCHEME_VIEW", getRequest());
				
			}
		});
	}
	
	/**
	 * Same structure as the Ups_1 path, but the reconnect extraction comes before the failure
	 * check, bypass sets image 4, and the battery flags are compared with 5 and 3. On a reconnect
	 * cycle both this block and the one at the connected-flag check run, so
	 * GET_TRAP_AND_PASSPORT_PARAMS is sent twice.
	 */
	protected void syncWithUi_Ups_2() {

		Display.getDefault().asyncExec(new Runnable() {
			public void run() {

				// Full update after reconnect.
				if (!getRequest().isFailed() && getLastRequest().isFailed()) {
					getRequest().extractPassportSettings();
					getRequest().extractSnmpTrapSettings();
					getRequest().extractNetworkSettings();
					broker.send("GET_TRAP_AND_PASSPORT_PARAMS", getRequest());
				}
				// Unlike the Ups_1 path, a failure here sends no SCHEME_VIEW or input-line message
				// before the common refreshes at the end.
				if (getRequest().isFailed()) {
					broker.send("NO_CONNECTION", getRequest().getUps().getUpsParams());
					broker.send("TOOLITEM_ALARM",messages.UpsConnectionLost);
					Application.getInstance().tray.setImage(3);
					
				} else {

					broker.send("CONNECTION_OK", getRequest().getUps().getUpsParams());
					broker.send("TOOLITEM_ALARM","");
					if ( (getRequest().getUps().getUpsParams() != null) && (getRequest().getUps().getUpsParams().getUpsConnectedFlag() != null) ) {

						if  (getRequest().getUps().getUpsParams().getUpsConnectedFlag() == 0) {
							Application.getInstance().tray.setImage(2);
							Application.getInstance().tray.setTooltipText(messages.AlarmUpsNotConnected);
							broker.send("TOOLITEM_ALARM",messages.AlarmUpsNotConnected);
							broker.send("TOOLITEM_ALARM_INPUT_LINE", "");
						} else {
							
							settings.read();
							if (getLastRequest().isFailed()) {
								getRequest().extractPassportSettings();
								getRequest().extractSnmpTrapSettings();
								getRequest().extractNetworkSettings();
								broker.send("GET_TRAP_AND_PASSPORT_PARAMS", getRequest());
							}
							
							Application.getInstance().tray.setImage(1);
							
							try {
								if ( (getRequest().getUps().getUpsParams().getUpsBypassStatusFlag() != null) ) {
									if (getRequest().getUps().getUpsParams().getUpsBypassStatusFlag() == 1) {
										// Checks run in order, so a later flag that sets image 2
										// replaces this image 4. For example, bypass 1 with input
										// voltage flag 1 ends with image 2 and the line-absent
										// tooltip.
										Application.getInstance().tray.setImage(4);
										Application.getInstance().tray.setTooltipText(messages.SchemeModeBypass);
									} 
								}
							}catch (Exception e) {	
								e.printStackTrace();
							}
							
							try {
								if ( (getRequest().getUps().getUpsParams().getUpsInVoltageFlag() != null) ) {
									if (getRequest().getUps().getUpsParams().getUpsInVoltageFlag() == 1) {
										Application.getInstance().tray.setImage(2);
										Application.getInstance().tray.setTooltipText(messages.AlarmLineInNotPresent);
									} 
								}
							}catch(Exception e) {
							}
							
							try {
								if ( (getRequest().getUps().getUpsParams().getUpsBatteryAlarmFlag() != null) ) {
									// The comparison value here is 5, not 1 as in the Ups_1 path,
									// and a match sets image 2 with the battery-problem tooltip.
									if (getRequest().getUps().getUpsParams().getUpsBatteryAlarmFlag() == 5) {
										Application.getInstance().tray.setImage(2);
										Application.getInstance().tray.setTooltipText(messages.BatteryStateProblem);
									} 
								}
							}catch(Exception e) {
							}
							
							try {
									if ( (getRequest().getUps().getUpsParams().getUpsBatteryLowFlag() != null) ) {
										// A match sets only the image and leaves the tooltip set
										// by an earlier check unchanged.
										if (getRequest().getUps().getUpsParams().getUpsBatteryLowFlag() == 3) {
											Application.getInstance().tray.setImage(2);
										} 
									}
							}catch(Exception e) {
							}
							
						}
					}
				}
					
				broker.send("REFRESH_FLAGS_GROUP", getRequest().getUps());
				broker.send("REFRESH_CC_GROUP", getRequest().getUps().getControlContacts());
				broker.send("REFRESH_PHASE_GROUP", getRequest().getUps());
				broker.send("REFRESH_CLIMATIC_CONTROL", getRequest().getUps());
				broker.send("SCHEME_VIEW", getRequest());
				
			}
		});
	}
	
}
