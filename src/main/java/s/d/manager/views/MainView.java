/*
 * Builds the SWT window of a UPS monitor inside an Eclipse e4 part, then keeps it current from
 * event-broker topics published elsewhere. createControls adds the status, network, trap,
 * passport, control-contact and phase-table groups, each adding its packed height to partHeight.
 * It then reads Settings, applies the saved locale, installs the close handler and a
 * minimise-to-hide listener, initialises the Application singleton with the tray, starts
 * RequestJobS, and opens the shell sized from partHeight. The topic handlers turn UPS flag
 * integers into coloured label texts through the setLabelValue/setLabelColor pair, and some of
 * them also send TOOLITEM_ALARM messages.
 */
package s.d.manager.views;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.inject.Inject;

import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.e4.core.services.nls.ILocaleChangeService;
import org.eclipse.e4.core.services.nls.Translation;
import org.eclipse.e4.ui.di.Focus;
import org.eclipse.e4.ui.di.UIEventTopic;
import org.eclipse.e4.ui.model.application.MApplication;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.model.application.ui.basic.MTrimmedWindow;
import org.eclipse.e4.ui.model.application.ui.basic.MWindow;
import org.eclipse.e4.ui.workbench.modeling.IWindowCloseHandler;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.ShellEvent;
import org.eclipse.swt.events.ShellListener;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Monitor;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;

import s.d.manager.model.Application;
import s.d.manager.model.CustomTray;
import s.d.manager.model.Gui;
import s.d.manager.model.Request;
import s.d.manager.model.RequestJobS;
import s.d.manager.model.Settings;
import s.d.manager.model.ups.Battery;
import s.d.manager.model.ups.ControlContact;
import s.d.manager.model.ups.Ups;
import s.d.manager.model.ups.UpsParam;
import s.d.manager.snmp.SnmpShtyl;

public class MainView {

	private Label upsAlarmLabel;
	private Label upsAlarmLabelValue;
	private Label upsBatteryLabel;
	private Label upsBatteryLabelValue;
	private Label ipAddress;
	private Label ipAddressValue;
	private Label maskLabel;
	private Label maskLabelValue;
	private Label gatewayLabel;
	private Label gatewayLabelValue;
	@Inject Display display;
	@Inject MTrimmedWindow window;
	@Inject MApplication application;
	@Inject Shell shell;
	@Inject @Translation Messages messages;
	@Inject ILocaleChangeService lcs;
	/**
	 * One Settings instance serves the whole view: createControls, fillTextValuesFromSettings and
	 * the trap/passport handler all read from it, and initTranslate takes the language code from
	 * it.
	 */
	final Settings settings = new Settings();
	CustomTray tray;
	@Inject IEventBroker broker;
	protected SnmpShtyl client;
	@Inject IEclipseContext context;
	private Label upsRatedACVoltageLabel;
	private Label upsRatedACVoltageValue;
	private Label upsMaxACCurrentLabel;
	private Label upsMaxACCurrentValue;
	private Label upsNominalBatVoltageLabel;
	private Label upsNominalBatVoltageValue;
	private Label upsRatedFrequencyLabel;
	private Label upsRatedFrequencyValue;
	private Label lineInAlarmLabel;
	private Label lineInAlarmLabelValue;
	private Label ipAddressTrap1;
	private Label ipAddressTrap1Value;
	private Label ipAddressTrap2;
	private Label ipAddressTrap2Value;
	private Label ipAddressTrap3;
	private Label ipAddressTrap3Value;
	private Label ipAddressTrap4;
	private Label ipAddressTrap4Value;
	/**
	 * Running total of every group composite's packed height plus the GridLayout vertical spacing,
	 * added to by each create*Group method. createControls compares it with the parent height, and
	 * centerShell uses it to set the shell height.
	 */
	private int partHeight = 0;
	/**
	 * Filled in createCCGroup with cc1StatusFlag first and cc2StatusFlag second, so position i is
	 * paired with the i-th contact in the REFRESH_CC_GROUP list.
	 */
	private List<Label> ccStatusFlagLbls = new ArrayList<>();
	private Table phaseParamsTable;
	/**
	 * Sets the shell width in centerShell and the minimum widths derived from it: 450 for each
	 * group (getGridData) and 410 for the phase table.
	 */
	private int appWidth = 500;
	private Gui gui = new Gui();
	private Group UPSPhaseParamsGroup;
	private Group UPSStatusGroup;
	private Group NetworkSettingsgroup;
	private Group TrapSettingsGroup;
	private Group upsPassportGroup;
	private Group upsCCGroup;
	private Label cc1;
	private Label cc2;
	private Label upsBatteryVoltageLabel;
	private Label upsBatteryVoltageLabelValue;
	private Label cc1StatusFlag;
	private Label cc2StatusFlag;

	/**
	 * Creates the view controls, starts the request service and shows the shell.
	 */
	@PostConstruct
	public void createControls(Composite parentComposite, MPart part) {
		//create scroll composite
		ScrolledComposite sc = new ScrolledComposite(parentComposite, SWT.V_SCROLL);
		// The inner composite is the scrolled content and holds every group; the ScrolledComposite
		// has only a vertical bar, and its content is stretched to full width by
		// setExpandHorizontal.
		final Composite parent = new Composite(sc, SWT.NONE);
		sc.setContent(parent);
		sc.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		sc.setExpandHorizontal(true);
		parent.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		
		//create main control components
		parent.setLayout(new GridLayout(1, false));
		parent.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		//create current UPS status group
		createUpsStatusGroup(parent);
		//create SNMP network settings group
		createNetworkSettingsGroup(parent);
		//create Trap settings group
		createTrapSettingsGroup(parent);		
		//create UPS passports params group
		createUpsPassportGroup(parent);
		//create control contact group
		createCCGroup(parent);
		//create phase params table composite
		createPhaseTableComposite(parent);
		
		// Packing sizes parent to its children, so its bounds are real when they are compared with
		// partHeight further down.
		parent.pack();

		
		//read settings
		try {
			// The reading must happen before initTranslate, which takes systemLanguage from these
			// settings. Any exception is ignored here and leaves the three value labels empty.
			settings.read();
			ipAddressValue.setText(settings.ipAddressUPS);
			maskLabelValue.setText(settings.mask);
			gatewayLabelValue.setText(settings.gateway);
		} catch (Exception e) {
		}
		
		//init languages
		initTranslate();

		//add window close handler
		window.getContext().set(IWindowCloseHandler.class,
			new IWindowCloseHandler() {

				// Asks for confirmation before the window closes. Only on OK is the request job
				// stopped and the tray item removed; returning false keeps the window open.
				@Override
				public boolean close(MWindow window) {
					boolean result = MessageDialog.openConfirm(shell, messages.CloseDialogName, messages.CloseDialogText);
					
					if (result) {
						RequestJobS.getInstance().Stop();
						Application.getInstance().tray.deleteItem();
					}
					return result;
				}
		});
		
		//add shell listeners
		parent.getShell().addShellListener(new ShellListener() {
			
			// Minimising hides the shell instead of leaving it iconified, so the window leaves the
			// screen; the other shell events do nothing.
			@Override
			public void shellIconified(ShellEvent e) {
				if (parent.getShell().isVisible()) {
					parent.getShell().setVisible(false);
				}
			}
			@Override
			public void shellDeiconified(ShellEvent e) {
				
			}
			@Override
			public void shellDeactivated(ShellEvent e) {
				
			}
			@Override
			public void shellClosed(ShellEvent e) {
				
			}
			@Override
			public void shellActivated(ShellEvent e) {
				
			}
		});
			
		// The tray has to exist before Application.init receives it; the close handler and dispose
		// later reach it as Application.getInstance().tray.
		tray = new CustomTray(parent, display);
		Application.getInstance().init(shell, display, tray, broker, context, messages);
		
		//run request service
		ContextInjectionFactory.inject(RequestJobS.getInstance(), context);
		// Run comes after the context injection on the line above, so the job's injected members
		// are filled before it starts.
		RequestJobS.getInstance().Run();
		
		Application.getInstance().parent = parent;
		// If the summed group heights exceed what the parent got, the shell grows by the
		// difference. For example, with partHeight 600 and parent height 520 the shell height
		// rises by 80. centerShell later sets the size again from partHeight.
		if (partHeight > Application.getInstance().parent.getBounds().height) {
			Application.getInstance().shell.setSize(Application.getInstance().shell.getBounds().width, 
					Application.getInstance().shell.getBounds().height + (partHeight - Application.getInstance().parent.getBounds().height));		
		}
		
		// Fills the value labels, then centerShell sizes, centres and opens the shell; this must
		// come after Application.init, because centerShell uses Application's shell.
		fillTextValuesFromSettings();
		centerShell(parent);		
	}

	/**
	 * Same pattern as the other create*Group methods: a wrapper composite holds a two-column
	 * group, the group is packed, and its height plus the spacing is added to partHeight.
	 */
	private void createUpsStatusGroup(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		// Reuses the parent's one-column GridLayout object, which is why the cast to GridLayout
		// when the height is added to partHeight succeeds.
		composite.setLayout(parent.getLayout());
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
		UPSStatusGroup = new Group(composite, SWT.NONE);
		UPSStatusGroup.setText(messages.UpsStatusGroup);
		UPSStatusGroup.setLayout(getGridLayout());
		UPSStatusGroup.setLayoutData(getGridData());
		// In the two-column grid, controls fill row by row in creation order, so each caption must
		// be created directly before its value label.
		this.upsAlarmLabel = new Label(UPSStatusGroup, SWT.NONE);
		this.upsAlarmLabelValue = new Label(UPSStatusGroup, SWT.NONE);
		// Value labels stay empty until the first REFRESH_FLAGS_GROUP event reaches
		// HandlerRefreshFlagsGroup.
		this.upsAlarmLabelValue.setText("");
		this.lineInAlarmLabel = new Label(UPSStatusGroup, SWT.NONE);
		this.lineInAlarmLabel.setText(messages.lineInAlarmLabel);
		this.lineInAlarmLabelValue = new Label(UPSStatusGroup, SWT.NONE);
		this.lineInAlarmLabelValue.setText("");		
		this.upsBatteryLabel = new Label(UPSStatusGroup, SWT.NONE);
		this.upsBatteryLabelValue = new Label(UPSStatusGroup, SWT.NONE);
		this.upsBatteryLabelValue.setText("");
		
		this.upsAlarmLabel.setText(messages.AlarmsLabel);
		this.upsBatteryLabel.setText(messages.BatteryLowFlagLabel);
		
		this.upsBatteryVoltageLabel = new Label(UPSStatusGroup, SWT.NONE);
		this.upsBatteryVoltageLabelValue = new Label(UPSStatusGroup, SWT.NONE);
		this.upsBatteryVoltageLabelValue.setText("");
		
		this.upsBatteryVoltageLabel.setText(messages.BatteryCharge);
		
		composite.pack();
		// For example, a composite packed to a height of 120 with the default vertical spacing of
		// 5 raises partHeight by 125.
		this.partHeight = partHeight + composite.getBounds().height + ((GridLayout) composite.getLayout()).verticalSpacing;
	}
	
	/**
	 * The value labels get their text from Settings, once in createControls and again in each
	 * fillTextValuesFromSettings call.
	 */
	private void createNetworkSettingsGroup(Composite parent) {

		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(parent.getLayout());
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
		NetworkSettingsgroup = new Group(composite, SWT.NONE);
		NetworkSettingsgroup.setText(messages.SnmpSettingsGroup);
		NetworkSettingsgroup.setLayout(getGridLayout());
		NetworkSettingsgroup.setLayoutData(getGridData());

		this.ipAddress = new Label(NetworkSettingsgroup, SWT.NONE);
		this.ipAddressValue = new Label(NetworkSettingsgroup, SWT.NONE);
		this.maskLabel = new Label(NetworkSettingsgroup, SWT.NONE);
		this.maskLabelValue = new Label(NetworkSettingsgroup, SWT.NONE);
		this.gatewayLabel = new Label(NetworkSettingsgroup, SWT.NONE);
		this.gatewayLabelValue = new Label(NetworkSettingsgroup, SWT.NONE);
		
		this.ipAddress.setText(messages.ipAddressLabel);
		this.maskLabel.setText(messages.MaskLabel);
		this.gatewayLabel.setText(messages.GatewayLabel);
		
		composite.pack();
		this.partHeight = partHeight + composite.getBounds().height + ((GridLayout) composite.getLayout()).verticalSpacing;

	}
	
	/**
	 * Four caption/value rows; the values are filled only by fillTextValuesFromSettings.
	 */
	private void createTrapSettingsGroup(Composite parent) {
		
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(parent.getLayout());
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
		TrapSettingsGroup = new Group(composite, SWT.NONE);
		TrapSettingsGroup.setText(messages.TrapSettingsGroup);
		TrapSettingsGroup.setLayoutData(getGridData());
		TrapSettingsGroup.setLayout(getGridLayout());
		
		this.ipAddressTrap1 = new Label(TrapSettingsGroup, SWT.NONE);
		this.ipAddressTrap1.setText(messages.ipAddressTrap1);
		this.ipAddressTrap1Value = new Label(TrapSettingsGroup, SWT.NONE);
		this.ipAddressTrap2 = new Label(TrapSettingsGroup, SWT.NONE);
		this.ipAddressTrap2.setText(messages.ipAddressTrap2);
		this.ipAddressTrap2Value = new Label(TrapSettingsGroup, SWT.NONE);
		this.ipAddressTrap3 = new Label(TrapSettingsGroup, SWT.NONE);
		this.ipAddressTrap3.setText(messages.ipAddressTrap3);
		this.ipAddressTrap3Value = new Label(TrapSettingsGroup, SWT.NONE);
		this.ipAddressTrap4 = new Label(TrapSettingsGroup, SWT.NONE);
		this.ipAddressTrap4.setText(messages.ipAddressTrap4);
		this.ipAddressTrap4Value = new Label(TrapSettingsGroup, SWT.NONE);
		

		
		composite.pack();
		this.partHeight = partHeight + composite.getBounds().height + ((GridLayout) composite.getLayout()).verticalSpacing;
	}
	
	/**
	 * The order of adding to ccStatusFlagLbls fixes which contact index each flag label shows in
	 * HandlerRefreshCCGroup.
	 */
	private void createCCGroup(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(parent.getLayout());
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
		upsCCGroup = new Group(composite, SWT.NONE);
		upsCCGroup.setText(messages.ControlContactsGroupName);
		upsCCGroup.setLayoutData(getGridData());
		upsCCGroup.setLayout(getGridLayout());
			
		cc1 = new Label(upsCCGroup, SWT.NONE);
		cc1.setText(messages.ControlContact1Lbl);
		cc1StatusFlag = new Label(upsCCGroup, SWT.NONE);
		cc2 = new Label(upsCCGroup, SWT.NONE);
		cc2.setText(messages.ControlContact2Lbl);
		cc2StatusFlag = new Label(upsCCGroup, SWT.NONE);
		
		ccStatusFlagLbls.add(cc1StatusFlag);
		ccStatusFlagLbls.add(cc2StatusFlag);
				
		composite.pack();
		this.partHeight = partHeight + composite.getBounds().height + ((GridLayout) composite.getLayout()).verticalSpacing;
	}
	
	/**
	 * The rated values come from Settings, which HandlerGetTrapAndPassportParam loads from the
	 * UPS.
	 */
	private void createUpsPassportGroup(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(parent.getLayout());
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
		upsPassportGroup = new Group(composite, SWT.NONE);
		upsPassportGroup.setText(messages.upsPassportGroup);
		upsPassportGroup.setLayoutData(getGridData());
		upsPassportGroup.setLayout(getGridLayout());
			
		upsRatedACVoltageLabel = new Label(upsPassportGroup, SWT.NONE);
		upsRatedACVoltageLabel.setText(messages.upsRatedACVoltageLabel);
		upsRatedACVoltageValue = new Label(upsPassportGroup, SWT.NONE);
		
		upsMaxACCurrentLabel = new Label(upsPassportGroup, SWT.NONE);
		upsMaxACCurrentLabel.setText(messages.upsMaxACCurrentLabel);
		upsMaxACCurrentValue = new Label(upsPassportGroup, SWT.NONE);
		
		upsNominalBatVoltageLabel = new Label(upsPassportGroup, SWT.NONE);
		upsNominalBatVoltageLabel.setText(messages.upsNominalBatVoltageLabel);
		upsNominalBatVoltageValue = new Label(upsPassportGroup, SWT.NONE);
		
		upsRatedFrequencyLabel = new Label(upsPassportGroup, SWT.NONE);
		upsRatedFrequencyLabel.setText(messages.upsRatedFrequencyLabel);
		upsRatedFrequencyValue = new Label(upsPassportGroup, SWT.NONE);
		
		composite.pack();
		this.partHeight = partHeight + composite.getBounds().height + ((GridLayout) composite.getLayout()).verticalSpacing;
	}

	/**
	 * Unlike the other groups, the wrapper takes extra vertical space (grab true), so the table
	 * absorbs the remaining height.
	 */
	private void createPhaseTableComposite(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(parent.getLayout());
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		UPSPhaseParamsGroup = new Group(composite, SWT.NONE);
		UPSPhaseParamsGroup.setText(messages.UpsStatusGroup);
		UPSPhaseParamsGroup.setLayout(new GridLayout(1, false));
		UPSPhaseParamsGroup.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		
		gui.setComposite(UPSPhaseParamsGroup);
		// Five column headers are given in this order; translate later relabels columns 0 to 4 by
		// the same positions.
		phaseParamsTable = gui.createTable(messages.PhaseBorderLabel, messages.PhaseBorderUinput, 
				messages.PhaseBorderFinput, messages.PhaseBorderUoutput, messages.PhaseBorderCurrentLoad);	
		phaseParamsTable.setLayout(new GridLayout(1, false));
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		// The minimum width is appWidth minus 90, so 410 with the default width of 500.
		gd.minimumWidth = appWidth - 90;
		phaseParamsTable.setLayoutData(gd);
		
		composite.pack();
		this.partHeight = partHeight + composite.getBounds().height + ((GridLayout) composite.getLayout()).verticalSpacing;
	}
	
	/**
	 * Runs when the part is disposed: it stops the request job and removes the tray item, the same
	 * two steps as the confirmed close handler.
	 */
	@PreDestroy
	public void dispose() {
		RequestJobS.getInstance().Stop();
		Application.getInstance().tray.deleteItem();
	}
	
	/**
	 * The getters return the value labels, not the caption labels, because the flag decoders write
	 * their results there.
	 */
	public Label getUpsAlarmLabel() {
		return this.upsAlarmLabelValue;
	}
	
	public Label getLineInAlarmLabel() {
		return lineInAlarmLabelValue;
	}
	
	public Label getUpsBatteryLabel() {
		return this.upsBatteryLabelValue;
	}
	
	/**
	 * The update is posted to the UI thread with asyncExec, so non-UI threads can call this. The
	 * text appears later, in posting order, and pack refits the label to the new text. Exceptions
	 * thrown while posting are ignored; exceptions inside run are not caught here.
	 */
	public void setLabelValue(final Label label, final String value) {
		try {
			Display.getDefault().asyncExec(new Runnable() {
				public void run() {
					label.setText(value);
					label.pack();
				}
			});
		} catch (Exception e) {
		}
	}
	
	/**
	 * color is an SWT.COLOR_* constant resolved to a system colour, which belongs to the Display
	 * and is not disposed by the caller. Like setLabelValue, it posts asynchronously.
	 */
	public void setLabelColor(final Label label, final Integer color) {
		try {
			Display.getDefault().asyncExec(new Runnable() {
				public void run() {
					label.setForeground(Display.getDefault().getSystemColor(color));
					label.pack();
				}
			});
		} catch (Exception e) {
		}
	}
	
	/**
	 * Re-reading the settings on every focus makes values saved elsewhere appear when the part is
	 * focused again; failures are ignored.
	 */
	@Focus
	private void setFocus() {
		try {
			//fill label values from settings
			fillTextValuesFromSettings();			
		} catch (Exception e) {
		}
	}
	
	/**
	 * Writes the labels directly rather than through asyncExec, so it must run on the UI thread.
	 * If any step throws, the catch ends the method and all later labels keep their old text.
	 */
	public void fillTextValuesFromSettings() {
		try {
			settings.read();
			ipAddress.setFocus();
			settings.read();
			ipAddressValue.setText(settings.ipAddressUPS);
			ipAddressValue.pack();
			maskLabelValue.setText(settings.mask);
			maskLabelValue.pack();
			gatewayLabelValue.setText(settings.gateway);
			gatewayLabelValue.pack();
			
			upsRatedACVoltageValue.setText(settings.upsRatedACVoltage);
			upsRatedACVoltageValue.pack();
			upsMaxACCurrentValue.setText(settings.upsMaxACCurrent);
			upsMaxACCurrentValue.pack();
			upsNominalBatVoltageValue.setText(settings.upsNominalBatVoltage);
			upsNominalBatVoltageValue.pack();
			upsRatedFrequencyValue.setText(settings.upsRatedFrequency);
			upsRatedFrequencyValue.pack();
			
			ipAddressTrap1Value.setText(settings.ipAddressTrap1);
			ipAddressTrap1Value.pack();
			ipAddressTrap2Value.setText(settings.ipAddressTrap2);
			ipAddressTrap2Value.pack();
			ipAddressTrap3Value.setText(settings.ipAddressTrap3);
			ipAddressTrap3Value.pack();
			ipAddressTrap4Value.setText(settings.ipAddressTrap4);
			ipAddressTrap4Value.pack();
			
			
		} catch (Exception e) {
			
		}
	}
	
	/**
	 * A new two-column layout on each call; each group lays its children out as caption/value
	 * pairs.
	 */
	public GridLayout getGridLayout() {
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		return gridLayout;
	}
	
	/**
	 * A new GridData on each call, since SWT layout data must not be shared between controls. It
	 * spans both columns, with a minimum width of appWidth minus 50.
	 */
	public GridData getGridData() {
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		gridData.horizontalSpan = 2;
		gridData.minimumWidth = appWidth - 50;
		return gridData;
	}
	
	/**
	 * Sets the shell to appWidth by partHeight + 170, then centres it on the primary monitor. For
	 * example, on a 1920 by 1080 monitor at the origin, a 500 by 700 shell lands at x = 710 and y
	 * = 190. Finally it opens the shell.
	 */
	public void centerShell(Composite parent) {
		Monitor primary = Display.getDefault().getPrimaryMonitor();
		
		Application.getInstance().shell.setSize(appWidth, (partHeight + 170));
		
		Rectangle bounds = primary.getBounds();
		Rectangle rect = Application.getInstance().shell.getBounds ();

		int x = bounds.x + (bounds.width - rect.width) / 2;
		int y = bounds.y + (bounds.height - rect.height) / 2;

		Application.getInstance().shell.setLocation (x, y);		
		Application.getInstance().shell.open();	
	}
	
	@Inject
	@Optional
	public void HandlerGetTrapAndPassportParam(@UIEventTopic("GET_TRAP_AND_PASSPORT_PARAMS") Request request) {
		settings.loadValuesFromUps(request.getUps());
		fillTextValuesFromSettings();
	}
	
	/**
	 * A null list shows n/a on both contact labels; otherwise each entry shows its status string,
	 * or n/a when its flag is null.
	 */
	@Inject
	@Optional
	public void HandlerRefreshCCGroup(@UIEventTopic("REFRESH_CC_GROUP") List<ControlContact> cContacts) {
		if (cContacts != null) {
			for (int i = 0; i < cContacts.size(); i++) {
				if (cContacts.get(i).getStatusFlag() != null) {
					ccStatusFlagLbls.get(i).setText(cContacts.get(i).getStatusFlagAsString());
					ccStatusFlagLbls.get(i).pack();
				} else {
					ccStatusFlagLbls.get(i).setText("n/a");
					ccStatusFlagLbls.get(i).pack();
				}
			}
		} else {
			for (Label lbl : ccStatusFlagLbls) {
				lbl.setText("n/a");
				lbl.pack();
			}
		}
	}
	
	/**
	 * The contact group's enabled state is set for the current request mode first. Then three
	 * cases follow. Params missing means connection lost and n/a everywhere. A connected flag of 0
	 * means not connected, with n/a on the other labels. Otherwise the alarm and charge labels are
	 * updated, plus the line-in and battery labels through the decoders for Ups_1 or Ups_2.
	 */
	@Inject
	@Optional
	public void HandlerRefreshFlagsGroup(@UIEventTopic("REFRESH_FLAGS_GROUP") final Ups ups) {
		adaptViewForRequestMode();
		if (ups.getUpsParams() != null) {
			if (ups.getUpsParams().getUpsConnectedFlag() == 0) {
				setUpsConnectedFlag(ups.getUpsParams().getUpsConnectedFlag());
				setLineInAlarmFlag_Ups_1(null);
				setBatteryFlag_Ups_1(null);
				setLineInAlarmFlag_Ups_2(null);
				setBatteryFlag_Ups_2(null);
				setBatteryEstimateCharge(null);
			} else {
				setUpsAlarmFlag(ups.getUpsParams());
				setBatteryEstimateCharge(ups.getBattery());
				switch(Application.getInstance().requestMode) {
				case Ups_1:
					setLineInAlarmFlag_Ups_1(ups.getUpsParams());
					setBatteryFlag_Ups_1(ups.getUpsParams());
					break;
				case Ups_2:
					setLineInAlarmFlag_Ups_2(ups.getUpsParams());
					setBatteryFlag_Ups_2(ups.getUpsParams());
					break;
				}
			}
		} else {
			setUpsAlarmFlag(null);
			setLineInAlarmFlag_Ups_1(null);
			setBatteryFlag_Ups_1(null);
			setLineInAlarmFlag_Ups_2(null);
			setBatteryFlag_Ups_2(null);
			setBatteryEstimateCharge(null);
		}
}
	
	@Inject
	@Optional
	public void HandlerRefreshPhaseTable(@UIEventTopic("REFRESH_PHASE_GROUP") final Ups ups) {
		gui.clearTable(phaseParamsTable);
		if (ups.getUpsParams() != null && ups.getUpsParams().getUpsConnectedFlag() == 0) {
			gui.fillPhaseParamsTable(null, phaseParamsTable);
		} else {
			gui.fillPhaseParamsTable(ups.getPhaseParams(), phaseParamsTable);
		}
	}
	
	/**
	 * The checks run in sequence and each posts its updates in order, so the later condition wins:
	 * emergency over overload over the plain alarm flag. For example, alarm 1, overload 1 and
	 * emergency 0 ends red with the overload text, after one TOOLITEM_ALARM send.
	 */
	private void setUpsAlarmFlag(final UpsParam upsParams) {
		if (upsParams == null) {
			setLabelColor(getUpsAlarmLabel(), SWT.COLOR_RED);
			setLabelValue(getUpsAlarmLabel(), messages.UpsConnectionLost);
			return;
		}
		if (upsParams.getUpsAlarmFlag() == 1) {
			setLabelColor(getUpsAlarmLabel(), SWT.COLOR_RED);
			setLabelValue(getUpsAlarmLabel(), messages.AlarmsIsPresent);
		}
		if (upsParams.getUpsAlarmFlag() == 0) {
			setLabelColor(getUpsAlarmLabel(), SWT.COLOR_DARK_GREEN);
			setLabelValue(getUpsAlarmLabel(), messages.AlarmsNotPresent);
		}
		if (upsParams.getUpsOverloadFlag() != null && upsParams.getUpsOverloadFlag() == 1) {
			setLabelColor(getUpsAlarmLabel(), SWT.COLOR_RED);
			setLabelValue(getUpsAlarmLabel(), messages.overload);
			broker.send("TOOLITEM_ALARM", messages.overload);
		}
		if (upsParams.getUpsEmergencyFlag() != null && upsParams.getUpsEmergencyFlag() == 1) {
			setLabelColor(getUpsAlarmLabel(), SWT.COLOR_RED);
			setLabelValue(getUpsAlarmLabel(), messages.ePo);
			broker.send("TOOLITEM_ALARM", messages.ePo);
		}
	}
	
	/**
	 * Only the value 0 changes the label; any other value leaves the alarm label as it was.
	 */
	private void setUpsConnectedFlag(final Integer flag) {
		if (flag == 0) {
			setLabelColor(getUpsAlarmLabel(), SWT.COLOR_RED);
			setLabelValue(getUpsAlarmLabel(), messages.AlarmUpsNotConnected);
			return;
		}
	}
	
	/**
	 * Input-voltage flag 1 means line absent. With 0, the bypass flag chooses between the bypass
	 * text and the normal text. Other values leave the label unchanged. Unlike the Ups_2 decoder,
	 * nothing is sent to the broker.
	 */
	private void setLineInAlarmFlag_Ups_1(UpsParam upsParams) {
		if (upsParams == null) {
			setLabelColor(getLineInAlarmLabel(), SWT.COLOR_RED);
			setLabelValue(getLineInAlarmLabel(), "n/a");
			return;
		}
		if (upsParams.getUpsInVoltageFlag() == null) {
			setLabelColor(getLineInAlarmLabel(), SWT.COLOR_RED);
			setLabelValue(getLineInAlarmLabel(), "n/a");
			return;
		}		
		if (upsParams.getUpsInVoltageFlag() == 1) {
			setLabelColor(getLineInAlarmLabel(), SWT.COLOR_RED);
			setLabelValue(getLineInAlarmLabel(), messages.AlarmLineInNotPresent);
			return;
		}
		if (upsParams.getUpsInVoltageFlag() == 0) {
			if (upsParams.getUpsBypassStatusFlag() == 1) {
				setLabelColor(getLineInAlarmLabel(), SWT.COLOR_RED);
				setLabelValue(getLineInAlarmLabel(), messages.SchemeModeBypass);
			} else {
				setLabelColor(getLineInAlarmLabel(), SWT.COLOR_DARK_GREEN);
				setLabelValue(getLineInAlarmLabel(), messages.AlarmLineInPresent);
			}
			return;
		}
	}
	
	/**
	 * Same mapping as the Ups_1 decoder, but each outcome also sends TOOLITEM_ALARM_INPUT_LINE: an
	 * empty string in the normal case, the shown message otherwise. Flag values other than 0 and 1
	 * change nothing.
	 */
	private void setLineInAlarmFlag_Ups_2(UpsParam upsParams) {
		if (upsParams == null) {
			setLabelColor(getLineInAlarmLabel(), SWT.COLOR_RED);
			setLabelValue(getLineInAlarmLabel(), "n/a");
			return;
		}
		if (upsParams.getUpsInVoltageFlag() == null) {
			setLabelColor(getLineInAlarmLabel(), SWT.COLOR_RED);
			setLabelValue(getLineInAlarmLabel(), "n/a");
			return;
		}		
		switch(upsParams.getUpsInVoltageFlag()) {
		//present
		case 0:
			if (upsParams.getUpsBypassStatusFlag() == 1) {
				setLabelColor(getLineInAlarmLabel(), SWT.COLOR_RED);
				setLabelValue(getLineInAlarmLabel(), messages.SchemeModeBypass);
				broker.send("TOOLITEM_ALARM_INPUT_LINE", messages.SchemeModeBypass);
			} else {
				setLabelColor(getLineInAlarmLabel(), SWT.COLOR_DARK_GREEN);
				setLabelValue(getLineInAlarmLabel(), messages.AlarmLineInPresent);
				broker.send("TOOLITEM_ALARM_INPUT_LINE", "");
			}
			break;
		case 1:
			setLabelColor(getLineInAlarmLabel(), SWT.COLOR_RED);
			setLabelValue(getLineInAlarmLabel(), messages.AlarmLineInNotPresent);
			broker.send("TOOLITEM_ALARM_INPUT_LINE", messages.AlarmLineInNotPresent);
			break;
		}
	}
	
	/**
	 * Decodes the pair (alarmFlag, batteryLowFlag). (2,1) and (1,0) mean problem, (2,0) means
	 * depleted, (0,1) and (1,1) mean low, and (0,0) means OK; any other pair leaves the label
	 * unchanged. Nulls have already returned, so unboxing inside the comparisons cannot meet null.
	 */
	public void setBatteryFlag_Ups_1(final UpsParam upsParams) {
		if (upsParams == null) {
			setLabelColor(getUpsBatteryLabel(), SWT.COLOR_RED);
			setLabelValue(getUpsBatteryLabel(), "n/a");
			return;
		}
		Integer alarmFlag = upsParams.getUpsBatteryAlarmFlag();
		Integer batteryLowFlag = upsParams.getUpsBatteryLowFlag();

		if (alarmFlag == null | batteryLowFlag == null) {
			setLabelColor(getUpsBatteryLabel(), SWT.COLOR_RED);
			setLabelValue(getUpsBatteryLabel(), "n/a");
			return;
		}
		if (alarmFlag == 2 & batteryLowFlag == 1) {
			setBatteryProblem(1);
			return;
		}
		if (alarmFlag == 2 & batteryLowFlag == 0) {
			setBatteryProblem(2);
			return;
		}
		if (alarmFlag == 1 & batteryLowFlag == 0) {
			setBatteryProblem(1);
			return;
		}
		if (alarmFlag == 0 & batteryLowFlag == 1) {
			setBatteryLow(1);
			return;
		}
		if (alarmFlag == 0 & batteryLowFlag == 0) {
			setBatteryLow(0);
			return;
		}
		if (alarmFlag == 1 & batteryLowFlag == 1) {
			setBatteryLow(1);
			return;
		}
	}
	
	/**
	 * Unlike the Ups_1 decoder, null params return without touching the label. Codes 0 to 7 each
	 * map to a text and colour, and codes 2, 3, 5 and 6 also send TOOLITEM_ALARM. Code 3 sends
	 * BatteriesLow while the label shows BatteryStateLow. Other codes change nothing.
	 */
	public void setBatteryFlag_Ups_2(final UpsParam upsParams) {
			if (upsParams == null) {
				return;
			}
			Integer batteryFlag = upsParams.getUpsBatteryAlarmFlag();
			// No value read is shown as n/a, as the Ups_1 decoder does.
			if (batteryFlag == null) {
				setLabelColor(getUpsBatteryLabel(), SWT.COLOR_RED);
				setLabelValue(getUpsBatteryLabel(), "n/a");
				return;
			}
			
		    switch(batteryFlag) {
	        //notcharging
	        case 0: 
	        	setLabelColor(getUpsBatteryLabel(), SWT.COLOR_DARK_GREEN);
	        	setLabelValue(getUpsBatteryLabel(), messages.ups2_BatteryStatusNotCharging);
	        	break;
	        //charging
	        case 1:
	        	setLabelColor(getUpsBatteryLabel(), SWT.COLOR_DARK_GREEN);
	        	setLabelValue(getUpsBatteryLabel(), messages.ups2_BatteryStatusCharging);
	        	break;
	        //discharging
	        case 2:
	        	setLabelColor(getUpsBatteryLabel(), SWT.COLOR_RED);
	        	setLabelValue(getUpsBatteryLabel(), messages.ups2_BatteryStatusDisharging);
	        	broker.send("TOOLITEM_ALARM", messages.ups2_BatteryStatusDisharging);
	             break;
	        //lowbattery
	        case 3: 
	        	setLabelColor(getUpsBatteryLabel(), SWT.COLOR_RED);
	        	setLabelValue(getUpsBatteryLabel(), messages.BatteryStateLow);
	        	broker.send("TOOLITEM_ALARM", messages.BatteriesLow);
	        	break;
	        //equalization
	        case 4:
	        	setLabelColor(getUpsBatteryLabel(), SWT.COLOR_DARK_GREEN);
	        	setLabelValue(getUpsBatteryLabel(), messages.ups2_BatteryStatusEqualization);
	        	break;
	        //problem
	        case 5:
	        	setLabelColor(getUpsBatteryLabel(), SWT.COLOR_RED);
	        	setLabelValue(getUpsBatteryLabel(), messages.BatteryStateProblem);
	        	broker.send("TOOLITEM_ALARM", messages.BatteryStateProblem);
	        	break;
	        //undervoltage
	        case 6:
	        	setLabelColor(getUpsBatteryLabel(), SWT.COLOR_RED);
	        	setLabelValue(getUpsBatteryLabel(), messages.ups2_BatteryStatusUnderVoltage);
	        	broker.send("TOOLITEM_ALARM", messages.ups2_BatteryStatusUnderVoltage);
	        	break; 	
	        //Undefined
	        case 7:
	        	setLabelColor(getUpsBatteryLabel(), SWT.COLOR_RED);
	        	setLabelValue(getUpsBatteryLabel(), messages.ups2_BatteryStatusUndefined);
	        	break;
	 
	        default:
	        	 break;
	        }
	}
	
	/**
	 * A present estimate is shown with a percent sign, for example 87 becomes "87 %" in green; a
	 * missing battery or estimate shows n/a in red.
	 */
	public void setBatteryEstimateCharge(final Battery battery) {
		if (battery != null) {
			if (battery.getEstimateCharge() != null) {
				setLabelColor(upsBatteryVoltageLabelValue, SWT.COLOR_DARK_GREEN);
				setLabelValue(upsBatteryVoltageLabelValue, battery.getEstimateCharge() + " %");
			} else {
				setLabelColor(upsBatteryVoltageLabelValue, SWT.COLOR_RED);
				setLabelValue(upsBatteryVoltageLabelValue, "n/a");
			}
		} else {
			setLabelColor(upsBatteryVoltageLabelValue, SWT.COLOR_RED);
			setLabelValue(upsBatteryVoltageLabelValue, "n/a");
		}
	}
	
	
	/**
	 * Maps a code to the battery label: -1 gives n/a, 0 OK, 1 problem, 2 depleted. The Ups_1
	 * decoder passes 1 or 2.
	 */
	private void setBatteryProblem(Integer batteryProblem) {
		switch(batteryProblem) {
		case -1:
			setLabelColor(getUpsBatteryLabel(), SWT.COLOR_RED);
			setLabelValue(getUpsBatteryLabel(), "n/a");
			break;
		case 0:
			setLabelColor(getUpsBatteryLabel(), SWT.COLOR_DARK_GREEN);
			setLabelValue(getUpsBatteryLabel(), messages.BatteryStateOk);
			break;
		case 1:
			setLabelColor(getUpsBatteryLabel(), SWT.COLOR_RED);
			setLabelValue(getUpsBatteryLabel(), messages.BatteryStateProblem);
			break;
		case 2:
			setLabelColor(getUpsBatteryLabel(), SWT.COLOR_RED);
			setLabelValue(getUpsBatteryLabel(), messages.BatteryStateDepleted);
			break;
		}
	}
	
	/**
	 * Maps a code to the battery label: -1 gives n/a, 0 OK, 1 low. Any other code leaves the label
	 * unchanged.
	 */
	private void setBatteryLow(Integer batteryLow) {
		switch(batteryLow) {
		case -1:
			setLabelColor(getUpsBatteryLabel(), SWT.COLOR_RED);
			setLabelValue(getUpsBatteryLabel(), "n/a");
			break;
		case 0:
			setLabelColor(getUpsBatteryLabel(), SWT.COLOR_DARK_GREEN);
			setLabelValue(getUpsBatteryLabel(), messages.BatteryStateOk);
			break;
		case 1:
			setLabelColor(getUpsBatteryLabel(), SWT.COLOR_RED);
			setLabelValue(getUpsBatteryLabel(), messages.BatteryStateLow);
			break;
		}
	}
	
	/**
	 * Runs at the start of every flags refresh: contacts are enabled in Ups_1 mode and disabled in
	 * Ups_2 mode, and any other mode leaves them as they are.
	 */
	private void adaptViewForRequestMode() {
		switch(Application.getInstance().requestMode) {
		case Ups_1:
			upsCCGroup.setEnabled(true);
			cc1.setEnabled(true);
			cc2.setEnabled(true);
			cc1StatusFlag.setEnabled(true);
			cc2StatusFlag.setEnabled(true);
			break;
		case Ups_2:
			upsCCGroup.setEnabled(false);
			cc1.setEnabled(false);
			cc2.setEnabled(false);
			cc1StatusFlag.setEnabled(false);
			cc2StatusFlag.setEnabled(false);
			break;
		}
	}
	
    /**
     * e4 calls this again whenever the injected Messages change, for example after the locale
     * change in initTranslate. On the injection before createControls the widgets are still null,
     * so the first dereference throws and the catch ignores it.
     */
    @Inject
    public void translate(@Translation Messages messages) {
    	try {
            this.UPSStatusGroup.setText(messages.UpsStatusGroup);
            this.lineInAlarmLabel.setText(messages.lineInAlarmLabel);
            this.upsAlarmLabel.setText(messages.AlarmsLabel);
            this.upsBatteryLabel.setText(messages.BatteryLowFlagLabel);
            this.upsBatteryLabel.setText(messages.BatteryLowFlagLabel);
            this.upsBatteryVoltageLabel.setText(messages.BatteryCharge);
            this.NetworkSettingsgroup.setText(messages.SnmpSettingsGroup);
            this.ipAddress.setText(messages.ipAddressLabel);
            this.maskLabel.setText(messages.MaskLabel);
            this.gatewayLabel.setText(messages.GatewayLabel);
            this.TrapSettingsGroup.setText(messages.TrapSettingsGroup);
            this.ipAddressTrap1.setText(messages.ipAddressTrap1);
            this.ipAddressTrap2.setText(messages.ipAddressTrap2);
            this.ipAddressTrap3.setText(messages.ipAddressTrap3);
            this.ipAddressTrap4.setText(messages.ipAddressTrap4);
            this.upsCCGroup.setText(messages.ControlContactsGroupName);
            this.cc1.setText(messages.ControlContact1Lbl);
            this.cc2.setText(messages.ControlContact2Lbl);
            this.upsPassportGroup.setText(messages.upsPassportGroup);
            this.upsRatedACVoltageLabel.setText(messages.upsRatedACVoltageLabel);
            this.upsMaxACCurrentLabel.setText(messages.upsMaxACCurrentLabel);
            this.upsNominalBatVoltageLabel.setText(messages.upsNominalBatVoltageLabel);
            this.upsRatedFrequencyLabel.setText(messages.upsRatedFrequencyLabel);
            this.UPSPhaseParamsGroup.setText(messages.UpsStatusGroup);
            // Column indices follow the header order given to gui.createTable in
            // createPhaseTableComposite.
            phaseParamsTable.getColumn(0).setText(messages.PhaseBorderLabel);
			phaseParamsTable.getColumn(1).setText(messages.PhaseBorderUinput);
			phaseParamsTable.getColumn(2).setText(messages.PhaseBorderFinput);
			phaseParamsTable.getColumn(3).setText(messages.PhaseBorderUoutput);
			phaseParamsTable.getColumn(4).setText(messages.PhaseBorderCurrentLoad);
			// the groups lay their relabelled children out again (also while the view is created,
			// before Application.parent is set)
			this.UPSStatusGroup.getParent().getParent().layout(true, true);

            } catch (Exception e) {
            }
    }
    
    /**
     * Code "0" selects English and "1" Russian; any other value keeps the current locale. A locale
     * change makes e4 re-run translate, and Application then gets this view's Messages instance.
     */
    private void initTranslate() {
		if (settings.systemLanguage.equals("0")) {
			lcs.changeApplicationLocale("en");
		} else if (settings.systemLanguage.equals("1")) {
			lcs.changeApplicationLocale("ru");
		}
		Application.getInstance().messages = messages;
    }
}
