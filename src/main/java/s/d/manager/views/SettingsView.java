/*
 * Builds an Eclipse e4 part for editing the settings of a UPS reached over SNMP: alarm actions,
 * languages, sound, access address and communities, UPS addressing, and trap receivers.
 * createControls stacks five groups in a vertically scrolled composite, fills every widget from
 * the shared Settings object and then disables the inputs. A CONNECTION_OK event with a connected
 * flag other than 0 enables them again; a NO_CONNECTION event disables them. The apply handler
 * validates the addresses, stops the RequestJobS job, talks to the UPS through freshly created
 * Request objects, stores the results in Settings, refills the widgets and then runs the job
 * again. Settings is the single store behind the view: fillTextValuesFromSettings re-reads it and
 * overwrites the widgets, so edits not yet written to it are lost on focus, on combo changes and
 * on refresh events.
 */
package s.d.manager.views;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.inject.Inject;

import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.e4.core.di.extensions.EventTopic;
import org.eclipse.e4.core.services.nls.ILocaleChangeService;
import org.eclipse.e4.core.services.nls.Translation;
import org.eclipse.e4.ui.di.Focus;
import org.eclipse.e4.ui.di.UIEventTopic;
import org.eclipse.e4.ui.model.application.MApplication;
import org.eclipse.e4.ui.model.application.ui.basic.MTrimmedWindow;
import org.eclipse.e4.ui.workbench.modeling.EPartService;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

import s.d.manager.dialogs.DialogBatteryTest;
import s.d.manager.dialogs.DialogOpenAccess;
import s.d.manager.dialogs.DialogPassword;
import s.d.manager.dialogs.DialogSelectConnection;
import s.d.manager.dialogs.DialogServiceParams;
import s.d.manager.model.Application;
import s.d.manager.model.Request;
import s.d.manager.model.RequestJobS;
import s.d.manager.model.Settings;
import s.d.manager.model.ups.NetworkSettings;
import s.d.manager.model.ups.Ups;
import s.d.manager.model.ups.UpsParam;

public class SettingsView {

	private Label ipAddressUPS;
	private Text ipAddressUPSText;
	private Label mask;
	private Text maskText;
	private Label gateway;
	private Text gatewayText;

	private Label communityWrite;
	private Text communityWriteText;
	private Label port;
	private Text portText;
	private Label communityRead;
	private Text communityReadText;

	@Inject
	Display display;
	@Inject
	MTrimmedWindow window;
	@Inject
	MApplication application;
	@Inject
	Shell shell;
	/**
	 * The single store behind every widget: the combo listeners write into it, and
	 * fillTextValuesFromSettings reads it back and overwrites the fields.
	 */
	final Settings settings = new Settings();
	@Inject
	EPartService ps;

	private Button applyParamsButton;
	private Button setToDefaultValuesButton;

	private Label onBatteryLow;
	private Label onInpitLineFail;

	private Combo alarmEventBatteryLow;
	private Combo alarmEventInputLineFail;

	private Label ipAddressTrap1;
	private Text ipAddressTrap1Text;
	private Label ipAddressTrap2;
	private Text ipAddressTrap2Text;
	private Label ipAddressTrap3;
	private Text ipAddressTrap3Text;
	private Label ipAddressTrap4;
	private Text ipAddressTrap4Text;
	/**
	 * Replaced by createAndSetRequest before each UPS exchange in the apply handler; getRequest
	 * returns the latest one and is null until the first apply.
	 */
	private Request request;
	/**
	 * The four trap receiver texts in order, so index i in this list matches receiver i+1 in
	 * showConfirmDialog; they are validated together before any UPS exchange.
	 */
	private List<Text> ipAddressTrapTextList = new ArrayList<Text>();
	/**
	 * The UPS address, mask and gateway texts, which must pass validate before the apply handler
	 * does anything else.
	 */
	private List<Text> networkSettingsTextList = new ArrayList<Text>();

	private Label trapLanguage;
	private Combo trapLanguageCombo;
	/**
	 * Running sum of the packed heights of the groups, added to by each create method as it
	 * finishes.
	 */
	private int partHeight = 0;
	private Button relayButton;
	private Button climaticButton;
	private Button startTestButton;
	private Button changePassword;
	private Button serviceInformation;
	private Label ipAddressWanLbl;
	private Text ipAddressWanText;

	/**
	 * Translated strings, read when each widget is built and again by translate after a language
	 * change.
	 */
	@Inject
	@Translation
	Messages messages;
	@Inject
	ILocaleChangeService lcs;
	private Group SystemSettingsgroup;
	private Group connectionSettingsgroup;
	private Group UpsSettingsGroup;
	private Group TrapSettingsGroup;
	private Label systemLanguage;
	private Combo systemLanguageCombo;
	private Label soundSignalization;
	private Combo soundSignalizationCombo;
	private Composite connectionSettingsComposite;
	private Composite parent;

	/**
	 * Group creation order sets the vertical order on screen. The trap group must follow the UPS
	 * group, because it fills both text lists from widgets created there. Filling runs only after
	 * every widget exists, since fillTextValuesFromSettings touches them all.
	 */
	@PostConstruct
	public void createControls(Composite parentComposite) {

		// Only vertical scrolling is offered; with expand-horizontal set, the content follows the
		// part's width while the final pack fixes its height.
		ScrolledComposite sc = new ScrolledComposite(parentComposite, SWT.V_SCROLL);
		parent = new Composite(sc, SWT.NONE);
		sc.setContent(parent);
		sc.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		sc.setExpandHorizontal(true);

		parent.setLayout(new GridLayout(1, false));
		parent.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		createSystemSettingsGroup(parent);
		createConnectionSettingsGroup(parent);
		createUpsSettingsGroup(parent);
		createTrapSettingsGroup(parent);
		createButtonsGroup(parent);
		fillTextValuesFromSettings();
		setButtonsEnabled(false);
		setTextsEnabled(false);

		parent.pack();
	}

	/**
	 * Each combo in this group saves its own selection to Settings and then refreshes the whole
	 * view from Settings.
	 */
	private void createSystemSettingsGroup(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(parent.getLayout());
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
		SystemSettingsgroup = new Group(composite, SWT.NONE);
		SystemSettingsgroup.setText(messages.SystemSettingsGroup);
		SystemSettingsgroup.setLayout(getGridLayout());
		SystemSettingsgroup.setLayoutData(getGridData());
		onBatteryLow = new Label(SystemSettingsgroup, SWT.NONE);
		onBatteryLow.setText(messages.OnBatteryLowLabel);
		onBatteryLow.setLayoutData(getGridDataText());

		alarmEventBatteryLow = new Combo(SystemSettingsgroup, SWT.NONE);
		// The item order (shutdown, hibernate, none) is stored as an index string and restored
		// with select, so translate must keep the same order.
		alarmEventBatteryLow.setItems(messages.AlarmEventComboShutdownPC, messages.AlarmEventComboHybernate, messages.AlarmEventComboNone);
		alarmEventBatteryLow.setLayout(getGridLayout());
		alarmEventBatteryLow.setLayoutData(getGridDataText(true));

		alarmEventBatteryLow.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// After the write, every field is refilled from Settings, so unsaved edits in the
				// text fields are replaced by stored values.
				settings.writeBatteryLowCombo(alarmEventBatteryLow);
				fillTextValuesFromSettings();
			}
		});

		onInpitLineFail = new Label(SystemSettingsgroup, SWT.NONE);
		onInpitLineFail.setLayoutData(getGridDataText());
		onInpitLineFail.setText(messages.OnInputLineFailLabel);

		alarmEventInputLineFail = new Combo(SystemSettingsgroup, SWT.NONE);
		alarmEventInputLineFail.setItems(messages.AlarmEventComboShutdownPC, messages.AlarmEventComboHybernate, messages.AlarmEventComboNone);
		alarmEventInputLineFail.setLayout(getGridLayout());
		alarmEventInputLineFail.setLayoutData(getGridDataText(true));

		alarmEventInputLineFail.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				settings.writeInputLineCombo(alarmEventInputLineFail);
				fillTextValuesFromSettings();
			}
		});

		systemLanguage = new Label(SystemSettingsgroup, SWT.NONE);
		systemLanguage.setText(messages.systemLanguageCombo);
		systemLanguage.setLayoutData(getGridDataText());

		systemLanguageCombo = new Combo(SystemSettingsgroup, SWT.NONE);
		systemLanguageCombo.setLayoutData(getGridDataText(true));
		// Index 0 is EN and 1 is RU; fillTextValuesFromSettings restores this combo by parsing the
		// stored system language as an index.
		systemLanguageCombo.setItems("EN", "RU");
		systemLanguageCombo.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// The locale changes only for EN or RU. The chosen value is saved, the labels are
				// relabelled and the messages object is handed to Application after the locale
				// change, either way.
				if (systemLanguageCombo.getText().equals("EN")) {
					lcs.changeApplicationLocale("en");
				} else if (systemLanguageCombo.getText().equals("RU")) {
					lcs.changeApplicationLocale("ru");
				}
				settings.writeSystemLanguageValue(systemLanguageCombo);
				translate(messages);
				// setItems in translate drops the combo selections, so this refill is what
				// restores them.
				fillTextValuesFromSettings();
				Application.getInstance().messages = messages;
			}
		});

		soundSignalization = new Label(SystemSettingsgroup, SWT.NONE);
		soundSignalization.setLayoutData(getGridDataText());
		soundSignalization.setText(messages.soundSignalization);

		soundSignalizationCombo = new Combo(SystemSettingsgroup, SWT.NONE);
		soundSignalizationCombo.setLayoutData(getGridDataText(true));
		soundSignalizationCombo.setItems(messages.ComboSoundSignalizationDisabled, messages.ComboSoundSignalizationExternalSpeakers);
		soundSignalizationCombo.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				settings.writeSoundSignalizationCombo(soundSignalizationCombo);
				fillTextValuesFromSettings();
			}
		});
		composite.pack();
		partHeight += composite.getBounds().height;
	}

	/**
	 * Holds the access address, port and the read and write communities, plus the button for
	 * changing the password or write community.
	 */
	private void createConnectionSettingsGroup(Composite parent) {
		connectionSettingsComposite = new Composite(parent, SWT.NONE);
		connectionSettingsComposite.setLayout(parent.getLayout());
		connectionSettingsComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));

		connectionSettingsgroup = new Group(connectionSettingsComposite, SWT.NONE);
		connectionSettingsgroup.setText(messages.SnmpAccessGroup);
		connectionSettingsgroup.setLayoutData(getGridData());
		connectionSettingsgroup.setLayout(getGridLayout());

		ipAddressWanLbl = new Label(connectionSettingsgroup, SWT.NONE);
		ipAddressWanLbl.setText(messages.AddressLabel);
		ipAddressWanLbl.setLayoutData(getGridDataText());

		ipAddressWanText = new Text(connectionSettingsgroup, SWT.BORDER);
		ipAddressWanText.setLayoutData(getGridDataText(true));

		port = new Label(connectionSettingsgroup, SWT.NONE);
		port.setLayoutData(getGridDataText());
		portText = new Text(connectionSettingsgroup, SWT.BORDER);
		portText.setLayoutData(getGridDataText());
		// accept only digits in the port field
		portText.addListener(SWT.Verify, new Listener() {
			@Override
			public void handleEvent(Event e) {
				// e.text is the text being inserted. A deletion has empty text, so the loop does
				// not run and it is allowed. An insertion such as "80a" is rejected whole at its
				// first non-digit.
				String string = e.text;
				char[] chars = new char[string.length()];
				string.getChars(0, chars.length, chars, 0);
				for (int i = 0; i < chars.length; i++) {
					if (!('0' <= chars[i] && chars[i] <= '9')) {
						e.doit = false;
						return;
					}
				}
			}
		});

		communityRead = new Label(connectionSettingsgroup, SWT.NONE);
		communityRead.setText(messages.CommunityReadLabel);
		communityRead.setLayoutData(getGridDataText());
		communityReadText = new Text(connectionSettingsgroup, SWT.BORDER);
		communityReadText.setLayoutData(getGridDataText(true));

		communityWrite = new Label(connectionSettingsgroup, SWT.NONE);
		communityWrite.setText(messages.CommunityWriteLabel);

		communityWrite.setLayoutData(getGridDataText());
		communityWriteText = new Text(connectionSettingsgroup, SWT.BORDER);
		communityWriteText.setLayoutData(getGridDataText(true));

		// Ups_1 shows the write community row and Ups_2 hides it; any other mode leaves it
		// visible. adaptViewForRequestMode applies the same rule again on focus and on connection
		// events.
		switch (Application.getInstance().requestMode) {
		case Ups_1:
			communityWrite.setVisible(true);
			communityWriteText.setVisible(true);
			break;
		case Ups_2:
			communityWrite.setVisible(false);
			communityWriteText.setVisible(false);
			break;
		}

		changePassword = new Button(connectionSettingsgroup, SWT.NONE);
		// Spans both columns of the group so the button sits on its own row.
		changePassword.setLayoutData(new GridData(SWT.LEFT, SWT.FILL, false, false, 2, 1));
		changePassword.setText(messages.ChangePasswordBtn);

		port.setText(messages.PortLabel);

		// Repacking on resize keeps the button sized to its text after relabelling.
		changePassword.addListener(SWT.Resize, new Listener() {
			public void handleEvent(Event e) {
				changePassword.redraw();
				changePassword.pack();
			}
		});

		changePassword.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				new DialogPassword();
			}
		});
		// Packed here so its height can be added to partHeight; translate packs it again after
		// relabelling.
		connectionSettingsComposite.pack();
		partHeight += connectionSettingsComposite.getBounds().height;
	}

	/**
	 * Holds the UPS address, mask and gateway, which the apply handler writes to the device.
	 */
	private void createUpsSettingsGroup(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(parent.getLayout());
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));

		UpsSettingsGroup = new Group(composite, SWT.NONE);
		UpsSettingsGroup.setText(messages.SnmpSettingsGroup);
		UpsSettingsGroup.setLayoutData(getGridData());
		UpsSettingsGroup.setLayout(getGridLayout());

		ipAddressUPS = new Label(UpsSettingsGroup, SWT.NONE);
		ipAddressUPS.setText(messages.ipAddressLabel);
		ipAddressUPS.setLayoutData(getGridDataText());
		ipAddressUPSText = new Text(UpsSettingsGroup, SWT.BORDER);
		ipAddressUPSText.setLayoutData(getGridDataText(true));

		mask = new Label(UpsSettingsGroup, SWT.NONE);
		mask.setLayoutData(getGridDataText());
		mask.setText(messages.MaskLabel);
		maskText = new Text(UpsSettingsGroup, SWT.BORDER);
		maskText.setLayoutData(getGridDataText(true));

		gateway = new Label(UpsSettingsGroup, SWT.NONE);
		gateway.setLayoutData(getGridDataText());
		gatewayText = new Text(UpsSettingsGroup, SWT.BORDER);
		gatewayText.setLayoutData(getGridDataText(true));

		gateway.setText(messages.GatewayLabel);
		composite.pack();

		partHeight += composite.getBounds().height;
	}

	private void createTrapSettingsGroup(Composite parent) {

		Composite trapSettingsComposite = new Composite(parent, SWT.NONE);
		trapSettingsComposite.setLayout(parent.getLayout());
		trapSettingsComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));

		TrapSettingsGroup = new Group(trapSettingsComposite, SWT.NONE);
		TrapSettingsGroup.setText(messages.TrapSettingsGroup);
		// Two columns, label and field; the last row is taken by a nested two-column composite for
		// the trap language label and combo.
		TrapSettingsGroup.setLayout(new GridLayout(2, false));
		TrapSettingsGroup.setLayoutData(getGridData());

		ipAddressTrap1 = new Label(TrapSettingsGroup, SWT.NONE);
		ipAddressTrap1.setText(messages.ipAddressTrap1);
		ipAddressTrap1.pack();

		ipAddressTrap1Text = new Text(TrapSettingsGroup, SWT.BORDER);
		ipAddressTrap1Text.setLayoutData(getGridDataText(true));
		ipAddressTrap1Text.pack();

		ipAddressTrap2 = new Label(TrapSettingsGroup, SWT.NONE);
		ipAddressTrap2.setText(messages.ipAddressTrap2);
		ipAddressTrap2Text = new Text(TrapSettingsGroup, SWT.BORDER);
		ipAddressTrap2Text.setLayoutData(getGridDataText(true));

		ipAddressTrap3 = new Label(TrapSettingsGroup, SWT.NONE);
		ipAddressTrap3.setText(messages.ipAddressTrap3);
		ipAddressTrap3Text = new Text(TrapSettingsGroup, SWT.BORDER);
		ipAddressTrap3Text.setLayoutData(getGridDataText(true));

		ipAddressTrap4 = new Label(TrapSettingsGroup, SWT.NONE);
		ipAddressTrap4.setText(messages.ipAddressTrap4);

		ipAddressTrap4Text = new Text(TrapSettingsGroup, SWT.BORDER);
		// Unlike the other three trap texts, this one does not grab extra horizontal space.
		ipAddressTrap4Text.setLayoutData(getGridDataText());
		Composite composite = new Composite(TrapSettingsGroup, SWT.NONE);
		composite.setLayoutData(getGridDataWithoutMinimumWidth());
		composite.setLayout(new GridLayout(2, false));
		trapLanguage = new Label(composite, SWT.NONE);
		trapLanguage.setText(messages.trapLanguage);

		trapLanguageCombo = new Combo(composite, SWT.NONE);
		// Index 0 is EN and 1 is RU; selectTrapLanguageCombo maps the UPS codes onto these
		// indices.
		trapLanguageCombo.setItems("EN", "RU");
		ipAddressTrapTextList.add(ipAddressTrap1Text);
		ipAddressTrapTextList.add(ipAddressTrap2Text);
		ipAddressTrapTextList.add(ipAddressTrap3Text);
		ipAddressTrapTextList.add(ipAddressTrap4Text);

		networkSettingsTextList.add(ipAddressUPSText);
		networkSettingsTextList.add(maskText);
		networkSettingsTextList.add(gatewayText);

		trapSettingsComposite.pack();
		composite.pack();
		// The nested language composite is packed separately and its height is counted on top of
		// the group's.
		partHeight += trapSettingsComposite.getBounds().height + composite.getBounds().height;
	}

	/**
	 * Three columns, with the apply button spanning two, so the five buttons after it wrap into
	 * rows of up to three.
	 */
	private void createButtonsGroup(Composite parent) {
		GridData gridData = new GridData(SWT.RIGHT, SWT.BOTTOM, true, true);
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(3, false));
		composite.setLayoutData(gridData);

		applyParamsButton = new Button(composite, SWT.PUSH);
		applyParamsButton.setText(messages.ApplyButton);
		applyParamsButton.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 2, 1));
		setToDefaultValuesButton = new Button(composite, SWT.PUSH);
		setToDefaultValuesButton.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
		setToDefaultValuesButton.setText(messages.SetToDefaultButton);

		applyParamsButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {

				// validateData has already refilled the network and trap texts from Settings when
				// it returns false, so the user's invalid input is gone when the warning shows.
				if (!validateData(networkSettingsTextList)) {
					MessageDialog.openInformation(shell, messages.DialogTitleWarning, messages.DialogWrongNetworkSettings);
				} else if (validateData(ipAddressTrapTextList)) {
					DialogSelectConnection selectConnection = new DialogSelectConnection();
					// New-UPS path: the job is stopped and the texts become the target network
					// settings before connecting.
					if (selectConnection.connectToNewUps()) {
						RequestJobS.getInstance().Stop();
						createAndSetRequest();
						getRequest().setNetworkSettingsToConnectToNewUps(getNetworkSettingsFromTexts());
						getRequest().tryConnectToUps();
						if (!getRequest().isFailed()) {
							getRequest().extractSnmpTrapSettings();
							getRequest().extractUpsParam();

							// The connected flag is a boxed value checked for null first; passport
							// settings are read only when it equals 1.
							if (getRequest().getUps().getUpsParams() != null) {
								if (getRequest().getUps().getUpsParams().getUpsConnectedFlag() != null) {
									if (getRequest().getUps().getUpsParams().getUpsConnectedFlag() == 1) {
										getRequest().extractPassportSettings();
									}
								}
								getRequest().extractNetworkSettings();
								getRequest().extractPhaseNumber();
								settings.loadValuesFromUps(getRequest().getUps());
							}
						} else {
							// If the connection failed, default trap addresses and passport
							// parameters are written instead of values read from the UPS.
							settings.writeDefaultTrapAddr();
							settings.writeDefaultPassportParams();
						}
						// In both outcomes the working network settings come from the Request's
						// Ups object; the combos are then saved and the view refreshed before the
						// job runs again.
						settings.writeWorkingNetworkSettings(getRequest().getUps().getNetworkSettings());
						settings.writeActionComboValues(alarmEventBatteryLow, alarmEventInputLineFail);
						settings.writeSoundSignalizationCombo(soundSignalizationCombo);
						fillTextValuesFromSettings();
						RequestJobS.getInstance().Run();
					} else if (selectConnection.writeToThisUps()) {
						createAndSetRequest();
						if (!selectConnection.isConnectToLocalIp()) {
							// The non-short-circuit & evaluates all three comparisons. The
							// question is asked only when the UPS's current address, mask or
							// gateway differs from the texts, and declining refills the fields and
							// returns before the job was stopped.
							if (getRequest().getUps().getNetworkSettings().getIpAddress().equals(ipAddressUPSText.getText()) & getRequest().getUps().getNetworkSettings().getMask().equals(maskText.getText())
									& getRequest().getUps().getNetworkSettings().getGateway().equals(gatewayText.getText())) {

							} else {
								boolean result = MessageDialog.openQuestion(shell, messages.DialogTitleWarning, messages.DialogConnectonFromOutsideOfNetwork);
								if (!result) {
									fillTextValuesFromSettings();
									return;
								}
							}
						}
						// Settings is reloaded before the combo choices are written into it.
						settings.read();
						settings.writeActionComboValues(alarmEventBatteryLow, alarmEventInputLineFail);
						settings.writeSoundSignalizationCombo(soundSignalizationCombo);
						createAndSetRequest();
						// The job is stopped before the access dialog, and every outcome below,
						// including the branches through switchDialogOpenConfirm, runs it again.
						RequestJobS.getInstance().Stop();
						DialogOpenAccess dialogOpenAccess = new DialogOpenAccess();
						dialogOpenAccess.openToGetAccess();
						if (dialogOpenAccess.noConnection()) {
							// With no connection the trap texts are cleared first; if the user
							// then declines saving, the refill restores them from Settings.
							clearTrapText();
							boolean result = MessageDialog.openQuestion(shell, messages.DialogTitleWarning, messages.DialogNoConnectionSaveLocally);
							switchDialogOpenConfirm(result);
						} else {
							if (dialogOpenAccess.isClosed()) {
								fillTextValuesFromSettings();
								RequestJobS.getInstance().Run();

							} else if (dialogOpenAccess.accessIsOpened()) {

								// The texts become the working network settings before anything is
								// written to the UPS.
								NetworkSettings networkSettings = getNetworkSettingsFromTexts();
								settings.writeWorkingNetworkSettings(networkSettings);

								boolean makeDelay = false;
								// The non-short-circuit | evaluates both sides; makeDelay is then
								// set to true again before it is checked.
								if (getRequest().getUps().getNetworkSettings().getIpAddress().equals(networkSettings.getIpAddress())
										| !selectConnection.isConnectToLocalIp()) {
									makeDelay = true;
								}

								// The writes all use the write community from the access dialog. A
								// failing trap write is printed and skipped, so the community
								// write and closing of access still happen.
								getRequest().setUpsNetworkSettings(networkSettings, dialogOpenAccess.getCommunityWrite());
								try {
									getRequest().setSnmpTrapSettings(ipAddressTrapTextList, trapLanguageCombo.getText(), dialogOpenAccess.getCommunityWrite());
								} catch (Exception e1) {
									e1.printStackTrace();
								}
								getRequest().setSnmpCommunities(networkSettings, dialogOpenAccess.getCommunityWrite());
								getRequest().closeAccess();
								makeDelay = true;
								if (makeDelay) {
									// The pause runs on the UI thread, so the view does not
									// respond for those 3000 ms.
									try {
										Thread.sleep(3000);
									} catch (InterruptedException e1) {
										e1.printStackTrace();
									}
								}
								// For a local connection the WAN address is set equal to the newly
								// written address and saved before the next Request is created.
								if (selectConnection.isConnectToLocalIp()) {
									networkSettings.setIpAddressWan(networkSettings.getIpAddress());
									settings.writeWorkingNetworkSettings(networkSettings);
								}
								createAndSetRequest();
								getRequest().extractNetworkSettings();
								// On success the values are read back from the UPS, shown in a
								// confirmation dialog and stored. On failure the texts are saved
								// locally with a warning; the job runs again in both cases.
								if (!getRequest().isFailed()) {

									getRequest().extractNetworkSettings();
									getRequest().extractSnmpTrapSettings();
									getRequest().extractPassportSettings();
									getRequest().extractPhaseNumber();
									selectTrapLanguageCombo();
									showConfirmDialog(getRequest().getUps());
									settings.loadValuesFromUps(getRequest().getUps());
									fillTextValuesFromSettings();
									RequestJobS.getInstance().Run();
								} else {
									MessageDialog.openInformation(shell, messages.DialogTitleWarning, messages.DialogNoConnectionDataWritten);
									loadValuesFromTextToSettings();
									fillTextValuesFromSettings();
									RequestJobS.getInstance().Run();
								}
							} else {
								// Reached when access is neither closed nor opened; the user is
								// asked whether to save the texts locally.
								boolean result = MessageDialog.openQuestion(shell, messages.DialogTitleWarning, messages.DialogPasswordIncorrectSaveLocally);
								switchDialogOpenConfirm(result);
							}
						}
					}
				} else {
					MessageDialog.openInformation(shell, messages.DialogTitleWarning, messages.DialogWrongTrapAddresses);
				}
			}
		});

		setToDefaultValuesButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Only after confirmation is the job stopped, Settings reset to defaults and
				// reloaded, the view refilled and the job run again.
				boolean result = MessageDialog.openQuestion(shell, messages.DialogTitleWarning, messages.DialogReturnDefaultSettings);
				if (result) {
					RequestJobS.getInstance().Stop();
					settings.writeDefault();
					settings.read();
					fillTextValuesFromSettings();
					RequestJobS.getInstance().Run();
				}
			}
		});

		serviceInformation = new Button(composite, SWT.PUSH);
		serviceInformation.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
		serviceInformation.setText(messages.ServiceParamsBtn);
		serviceInformation.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Uses its own local Request, not the shared request field, so the apply handler's
				// state is untouched.
				Request request = new Request();
				request.extractServiceParams();
				new DialogServiceParams(request.getUps().getServiceParamsAsString());
			}
		});

		startTestButton = new Button(composite, SWT.PUSH);
		startTestButton.setLayoutData(new GridData(SWT.RIGHT, SWT.FILL, true, false, 1, 1));
		startTestButton.setText(messages.StartTestButtonText);
		startTestButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				new DialogBatteryTest();
			}
		});

		relayButton = new Button(composite, SWT.PUSH);
		relayButton.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
		relayButton.setText(messages.RelayButton);
		relayButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				DialogOpenAccess dialogAccess = new DialogOpenAccess();
				dialogAccess.openToSetControlContacts();
			}
		});

		climaticButton = new Button(composite, SWT.PUSH);
		climaticButton.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
		climaticButton.setText(messages.ClimaticSettingsButton);
		climaticButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				DialogOpenAccess dialogAccess = new DialogOpenAccess();
				dialogAccess.openToSetClimaticSettings();
			}
		});

		composite.pack();

		partHeight += composite.getBounds().height;
	}

	/**
	 * Besides building the message, each trap receiver read from the UPS is copied into the text
	 * at the same index. Any exception is swallowed and no dialog is shown.
	 */
	private void showConfirmDialog(Ups ups) {
		try {
			String message = "";
			message += messages.DialogConfirmWrittenSettings + "\n";
			message += "\n";
			message += messages.ipAddressLabel + " " + ups.getNetworkSettings().getIpAddress() + "\n";
			message += messages.MaskLabel + " " + ups.getNetworkSettings().getMask() + "\n";
			message += messages.GatewayLabel + " " + ups.getNetworkSettings().getGateway() + "\n";

			message += "\n";
			message += "Community read: " + ups.getNetworkSettings().getCommunityRead() + "\n";
			message += "Community write: " + ups.getNetworkSettings().getCommunityWrite() + "\n";

			message += "\n";
			message += messages.trapRecievers + "\n";

			for (int i = 0; i < ups.getSnmpTrapSettings().getTrapRecievers().size(); i++) {
				message += messages.trapAddress + (i + 1) + " : " + ups.getSnmpTrapSettings().getTrapRecievers().get(i) + "\n";
				ipAddressTrapTextList.get(i).setText(ups.getSnmpTrapSettings().getTrapRecievers().get(i));
			}
			message += "\n";
			String trapLang = ups.getSnmpTrapSettings().getLanguage();
			// UPS code "0" or "RU" is shown as RU and "1" or "EN" as EN; any other code adds no
			// language line.
			switch (trapLang) {
			case "0":
			case "RU":
				message += messages.trapLanguage + "RU";
				break;
			case "1":
			case "EN":
				message += messages.trapLanguage + "EN";
				break;
			}
			MessageDialog.openInformation(shell, messages.DialogTitleWarning, message);
		} catch (Exception e) {

		}
	}

	/**
	 * Reads all seven texts, including the write community text even when it is hidden for Ups_2.
	 */
	private NetworkSettings getNetworkSettingsFromTexts() {
		NetworkSettings networkSettings = new NetworkSettings();

		networkSettings.setIpAddress(ipAddressUPSText.getText());
		networkSettings.setIpAddressWan(ipAddressWanText.getText());
		networkSettings.setMask(maskText.getText());
		networkSettings.setGateway(gatewayText.getText());
		networkSettings.setPort(portText.getText());
		networkSettings.setCommunityRead(communityReadText.getText());
		try {
			networkSettings.setCommunityWrite(communityWriteText.getText());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return networkSettings;
	}

	/**
	 * Replaces the shared request; getRequest returns this instance until the next call.
	 */
	private void createAndSetRequest() {
		request = new Request();
	}

	private void createAndSetRequest(NetworkSettings networkSettings) {
		request = new Request(networkSettings);
	}

	private Request getRequest() {
		return request;
	}

	/**
	 * Yes saves the texts locally, resets trap addresses and passport parameters to defaults and
	 * refills; no only refills from stored values. Both run the job again.
	 */
	private void switchDialogOpenConfirm(Boolean result) {
		if (result) {
			loadValuesFromTextToSettings();
			settings.writeDefaultTrapAddr();
			settings.writeDefaultPassportParams();
			fillTextValuesFromSettings();
		} else {
			fillTextValuesFromSettings();
		}
		RequestJobS.getInstance().Run();
	}

	/**
	 * Combos are stored as their selection index in string form, for example "1" for hibernate, or
	 * "-1" when nothing is selected. The write and read at the end store the values and reload
	 * them.
	 */
	private void loadValuesFromTextToSettings() {
		settings.ipAddressUPS = ipAddressUPSText.getText();
		settings.ipAddressUPSWan = ipAddressWanText.getText();
		settings.mask = maskText.getText();
		settings.gateway = gatewayText.getText();
		settings.port = portText.getText();
		settings.communityRead = communityReadText.getText();
		try {
			settings.communityWrite = communityWriteText.getText();
		} catch (Exception e) {
			e.printStackTrace();
		}
		settings.onBatteryLowEvent = Integer.toString(alarmEventBatteryLow.getSelectionIndex());
		settings.onInputLineFailEvent = Integer.toString(alarmEventInputLineFail.getSelectionIndex());
		settings.ipAddressTrap1 = ipAddressTrap1Text.getText();
		settings.ipAddressTrap2 = ipAddressTrap2Text.getText();
		settings.ipAddressTrap3 = ipAddressTrap3Text.getText();
		settings.ipAddressTrap4 = ipAddressTrap4Text.getText();
		settings.trapLanguage = Integer.toString(trapLanguageCombo.getSelectionIndex());
		settings.write();
		settings.read();
	}

	private void clearTrapText() {
		for (int i = 0; i < ipAddressTrapTextList.size(); i++) {
			ipAddressTrapTextList.get(i).setText("");
		}
	}

	/**
	 * Maps UPS codes onto combo indices: "EN" or "1" selects 0 and "RU" or "0" selects 1. A
	 * missing request, settings or language leaves the selection unchanged, and exceptions are
	 * swallowed.
	 */
	public void selectTrapLanguageCombo() {
		try {
			if (getRequest().getUps().getSnmpTrapSettings() != null) {
				String language = getRequest().getUps().getSnmpTrapSettings().getLanguage();
				if (language != null) {
					if (language.equals("EN") | language.equals("1"))
						trapLanguageCombo.select(0);
					if (language.equals("RU") | language.equals("0"))
						trapLanguageCombo.select(1);
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Refills only the UPS address, WAN address, mask and gateway; validateData uses it to undo
	 * invalid edits.
	 */
	public void fillNetworkTextValuesFromSettings() {
		settings.read();
		ipAddressUPSText.setText(settings.ipAddressUPS);
		ipAddressWanText.setText(settings.ipAddressUPSWan);
		maskText.setText(settings.mask);
		gatewayText.setText(settings.gateway);
	}

	/**
	 * Refills only the four trap texts from freshly read Settings.
	 */
	public void fillTrapTextValuesFromSettings() {
		settings.read();
		ipAddressTrap1Text.setText(settings.ipAddressTrap1);
		ipAddressTrap2Text.setText(settings.ipAddressTrap2);
		ipAddressTrap3Text.setText(settings.ipAddressTrap3);
		ipAddressTrap4Text.setText(settings.ipAddressTrap4);
	}

	/**
	 * The fields share one outer try, so the first failure skips every later field. For example, a
	 * stored battery-low value of "x" makes parseInt throw, leaving the input-line combo, trap
	 * texts and language combos unchanged. The system language and sound selections have their own
	 * tries so they fail alone. Out-of-range indices such as -1 are ignored by Combo.select.
	 */
	public void fillTextValuesFromSettings() {
		try {
			settings.read();
			ipAddressUPSText.setText(settings.ipAddressUPS);
			ipAddressWanText.setText(settings.ipAddressUPSWan);
			maskText.setText(settings.mask);
			gatewayText.setText(settings.gateway);
			try {
				communityWriteText.setText(settings.communityWrite);
			} catch (Exception e) {
				e.printStackTrace();
			}
			portText.setText(settings.port);
			communityReadText.setText(settings.communityRead);
			alarmEventBatteryLow.select(Integer.parseInt(settings.onBatteryLowEvent));
			alarmEventInputLineFail.select(Integer.parseInt(settings.onInputLineFailEvent));
			ipAddressTrap1Text.setText(settings.ipAddressTrap1);
			ipAddressTrap2Text.setText(settings.ipAddressTrap2);
			ipAddressTrap3Text.setText(settings.ipAddressTrap3);
			ipAddressTrap4Text.setText(settings.ipAddressTrap4);
			trapLanguageCombo.select(Integer.parseInt(settings.trapLanguage));
			try {
				systemLanguageCombo.select(Integer.parseInt(settings.systemLanguage));
			} catch (Exception e) {

			}
			try {
				soundSignalizationCombo.select(Integer.parseInt(settings.soundSignalization));
			} catch (Exception e) {

			}
		} catch (Exception e) {

		}
	}

	/**
	 * Used by each settings group: it spans the two columns of the outer layout and asks for at
	 * least 450 pixels of width.
	 */
	private GridData getGridData() {
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
		gridData.horizontalSpan = 2;
		gridData.minimumWidth = 450;
		return gridData;
	}

	private GridData getGridDataWithoutMinimumWidth() {
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
		gridData.horizontalSpan = 2;
		return gridData;
	}

	private GridData getGridDataText() {
		return getGridDataText(false);
	}

	/**
	 * Fills its cell horizontally; flag true also grabs spare width, which the fields use and the
	 * labels do not.
	 */
	private GridData getGridDataText(Boolean flag) {
		GridData gridData = new GridData();
		gridData.horizontalAlignment = SWT.FILL;
		gridData.grabExcessHorizontalSpace = flag;
		return gridData;
	}

	/**
	 * Two unequal columns, label on the left and field on the right.
	 */
	private GridLayout getGridLayout() {
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		gridLayout.makeColumnsEqualWidth = false;
		return gridLayout;
	}

	@PreDestroy
	public void dispose() {
	}

	/**
	 * Each focus re-reads Settings, replacing any unsaved edits, and reapplies the request-mode
	 * visibility; exceptions are swallowed.
	 */
	@Focus
	private void setFocus() {
		try {
			fillTextValuesFromSettings();
			adaptViewForRequestMode();
		} catch (Exception e) {
		}
	}

	/**
	 * Ups_2 relabels the button for changing the write community and hides the write community row
	 * and the relay and climatic buttons. Ups_1 shows them again; any other mode changes nothing.
	 */
	private void adaptViewForRequestMode() {
		switch (Application.getInstance().requestMode) {
		case Ups_1:
			changePassword.setText(messages.ChangePasswordBtn);
			changePassword.redraw();
			changePassword.pack();
			communityWrite.setVisible(true);
			communityWrite.redraw();
			communityWriteText.setVisible(true);
			communityWriteText.redraw();
			relayButton.setVisible(true);
			relayButton.redraw();
			climaticButton.setVisible(true);
			break;
		case Ups_2:
			changePassword.setText(messages.ChangeCommunityWriteBtn);
			changePassword.redraw();
			changePassword.pack();
			communityWrite.setVisible(false);
			communityWrite.redraw();
			communityWriteText.setVisible(false);
			communityWriteText.redraw();
			relayButton.setVisible(false);
			relayButton.redraw();
			climaticButton.setVisible(false);
			break;
		}
	}

	private static final String PATTERN = "^([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\." + "([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\." + "([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\." + "([01]?\\d\\d?|2[0-4]\\d|25[0-5])$";

	/**
	 * "n/a" and the empty string count as valid, so a field may be left unset. Every other value
	 * must match the whole pattern.
	 */
	public static boolean validate(final String ip) {
		Boolean result = false;
		// grupo 1 atende a faixa de 0-9, 00-99, 100-199,
		// grupo 2 atende a faixa 200-249
		// grupo 3 atende a faixa 250-255

		final Pattern pattern = Pattern.compile(PATTERN);

		if (ip.equals("n/a") | ip.equals("")) {
			result = true;
		} else {
			final Matcher matcher = pattern.matcher(ip);
			result = matcher.matches();
		}

		return result;
	}

	/**
	 * Every entry is checked. Each invalid one refills both the network and trap texts from
	 * Settings, so a single bad trap address also discards unsaved address edits. A null list
	 * returns false.
	 */
	public boolean validateData(List<Text> list) {
		Boolean result = true;

		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				if (!validate(list.get(i).getText())) {
					fillNetworkTextValuesFromSettings();
					fillTrapTextValuesFromSettings();
					result = false;
				}
			}
		} else {
			result = false;
			fillNetworkTextValuesFromSettings();
			fillTrapTextValuesFromSettings();
		}
		return result;
	}

	/**
	 * The apply and default buttons are not in this set, so they stay enabled whatever the
	 * connection state.
	 */
	private void setButtonsEnabled(Boolean flag) {
		getRelayButton().setEnabled(flag);
		climaticButton.setEnabled(flag);
		getStartTestButton().setEnabled(flag);
		getChangePasswordBtn().setEnabled(flag);
		getServiceInformationBtn().setEnabled(flag);
	}

	/**
	 * The WAN address, port and community texts and the system combos are not included and stay
	 * editable.
	 */
	private void setTextsEnabled(Boolean flag) {
		ipAddressUPSText.setEnabled(flag);
		maskText.setEnabled(flag);
		gatewayText.setEnabled(flag);
		ipAddressTrap1Text.setEnabled(flag);
		ipAddressTrap2Text.setEnabled(flag);
		ipAddressTrap3Text.setEnabled(flag);
		ipAddressTrap4Text.setEnabled(flag);
		trapLanguageCombo.setEnabled(flag);
	}

	@Inject
	@Optional
	public void SetButtonsDisabled(@EventTopic("NO_CONNECTION") UpsParam upsParams) {
		// The UpsParam payload is not read; any NO_CONNECTION event disables the controls.
		setButtonsEnabled(false);
		setTextsEnabled(false);
		adaptViewForRequestMode();
	}

	/**
	 * A null parameter enables the controls. A connected flag of 0 keeps them disabled, and any
	 * other value, or none, enables them.
	 */
	@Inject
	@Optional
	public void SetButtonsEnabled(@EventTopic("CONNECTION_OK") UpsParam upsParams) {
		if (upsParams != null) {
			if (upsParams.getUpsConnectedFlag() != null && upsParams.getUpsConnectedFlag() == 0) {
				setButtonsEnabled(false);
				setTextsEnabled(false);
				adaptViewForRequestMode();
				return;
			}
		}
		// Visibility is set for the request mode before enabling, so rows hidden for Ups_2 stay
		// hidden while enabled.
		adaptViewForRequestMode();
		setButtonsEnabled(true);
		setTextsEnabled(true);
	}

	@Inject
	@Optional
	public void HandlerRefreshLabels(@UIEventTopic("SETTINGS_VIEW_REFRESH_LABELS") String go) {
		// The string payload is ignored; the event only triggers a refill from Settings.
		fillTextValuesFromSettings();
	}

	@Inject
	@Optional
	public void HandlerGetTrapAndPassportParam(@UIEventTopic("GET_TRAP_AND_PASSPORT_PARAMS") Request request) {
		// Delivered on the UI thread; the UPS values are stored in Settings first so the refill
		// shows them.
		settings.loadValuesFromUps(request.getUps());
		fillTextValuesFromSettings();
	}

	public Button getRelayButton() {
		return relayButton;
	}

	public Button getStartTestButton() {
		return startTestButton;
	}

	public Button getChangePasswordBtn() {
		return changePassword;
	}

	public Button getServiceInformationBtn() {
		return serviceInformation;
	}

	@Inject
	public void translate(@Translation Messages messages) {
		try {
			SystemSettingsgroup.setText(messages.SystemSettingsGroup);
			onBatteryLow.setText(messages.OnBatteryLowLabel);
			// setItems drops the current selection, so callers refill from Settings afterwards to
			// restore it.
			alarmEventBatteryLow.setItems(messages.AlarmEventComboShutdownPC, messages.AlarmEventComboHybernate, messages.AlarmEventComboNone);
			onInpitLineFail.setText(messages.OnInputLineFailLabel);
			alarmEventInputLineFail.setItems(messages.AlarmEventComboShutdownPC, messages.AlarmEventComboHybernate, messages.AlarmEventComboNone);
			systemLanguage.setText(messages.systemLanguageCombo);
			connectionSettingsgroup.setText(messages.SnmpAccessGroup);
			ipAddressWanLbl.setText(messages.AddressLabel);
			port.setText(messages.PortLabel);
			try {
				communityWrite.setText(messages.CommunityWriteLabel);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Chooses the label by request mode, matching adaptViewForRequestMode.
			changePassword.setText(Application.getInstance().requestMode == Application.RequestMode.Ups_2 ? messages.ChangeCommunityWriteBtn : messages.ChangePasswordBtn);
			communityRead.setText(messages.CommunityReadLabel);
			communityReadText.pack();
			UpsSettingsGroup.setText(messages.SnmpSettingsGroup);
			ipAddressUPS.setText(messages.ipAddressLabel);
			mask.setText(messages.MaskLabel);
			gateway.setText(messages.GatewayLabel);
			TrapSettingsGroup.setText(messages.TrapSettingsGroup);
			ipAddressTrap1.setText(messages.ipAddressTrap1);
			ipAddressTrap2.setText(messages.ipAddressTrap2);
			ipAddressTrap3.setText(messages.ipAddressTrap3);
			ipAddressTrap4.setText(messages.ipAddressTrap4);
			trapLanguage.setText(messages.trapLanguage);
			applyParamsButton.setText(messages.ApplyButton);
			setToDefaultValuesButton.setText(messages.SetToDefaultButton);
			setToDefaultValuesButton.redraw();
			setToDefaultValuesButton.pack();

			serviceInformation.setText(messages.ServiceParamsBtn);
			startTestButton.setText(messages.StartTestButtonText);
			relayButton.setText(messages.RelayButton);
			climaticButton.setText(messages.ClimaticSettingsButton);

			soundSignalization.setText(messages.soundSignalization);
			soundSignalizationCombo.setItems(messages.ComboSoundSignalizationDisabled, messages.ComboSoundSignalizationExternalSpeakers);
			connectionSettingsComposite.pack();

			parent.pack();
			// pack sizes the content only; the groups lay their relabelled children out again here
			parent.layout(true, true);
		} catch (Exception e) {

		}
	}
}
