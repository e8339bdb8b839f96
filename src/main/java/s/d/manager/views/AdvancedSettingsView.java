/*
 * An Eclipse e4 view that builds a vertically scrolling panel with two groups: device settings
 * (output voltage spinner, bypass correction combo, apply button) and calibration (three numeric
 * text fields, calibrate button). Each button builds a fresh Request, writes the widget values
 * through its setters and reports connection, processing or other failures in warning dialogs. It
 * then passes the same Request to fillValues, which reads the values back into the widgets.
 * fillValues also runs once after the controls are created and again whenever the view gains
 * focus, and it skips reading while Application reports no connection. Calibration values travel
 * as whole thousandths: they are multiplied by 1000 and rounded on write, and divided by 1000 on
 * read.
 */
package s.d.manager.views;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.inject.Inject;

import org.eclipse.e4.core.services.nls.Translation;
import org.eclipse.e4.ui.di.Focus;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;

import s.d.manager.exceptions.ConnectionException;
import s.d.manager.exceptions.DataProcessingException;
import s.d.manager.model.Application;
import s.d.manager.model.Request;

public class AdvancedSettingsView {
    /**
     * Settings group; created in createAdvancedSettingsGroup and parent of the voltage, bypass and
     * apply controls.
     */
    private Group AdvancedSettingsgroup;

    @Inject
    @Translation
    Messages messages;

    private Label outputVoltageRange;
    private Spinner outputVoltageRangeSpinner;

    private Label bypassCorrectionRange;
    private Combo bypassCorrectionCombo;

    private Button applyParamsButton;

    /**
     * Parent shell for every warning dialog opened by the button handlers.
     */
    @Inject
    Shell shell;

    private Group calibrationSettingsGroup;
    private Label batteryVoltage;
    private Text batteryVoltageText;
    private Label constOutputDCAC;
    private Text constOutputDCACText;
    private Label constOutputACAC;
    private Text constOutputACACText;
    private Button calibrateButton;

    @PostConstruct
    public void createControls(final Composite parentComposite) {

        // Only vertical scrolling is enabled; horizontal expansion makes the content follow the
        // scroller's width. The pack() call at the end of this method gives the content its size,
        // which ScrolledComposite does not compute for it.
        ScrolledComposite sc = new ScrolledComposite(parentComposite, SWT.V_SCROLL);
        Composite parent = new Composite(sc, SWT.NONE);
        sc.setContent(parent);
        sc.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true, 1, 1));
        sc.setExpandHorizontal(true);
        parent.setLayout(new GridLayout(1, false));

        parent.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));

        createAdvancedSettingsGroup(parent);

        createCalibrationSettingsGroup(parent);

        // Must come after both groups are built, because fillValues writes into widgets from both
        // of them.
        fillValues(new Request());

        parent.pack();
    }

    public void createAdvancedSettingsGroup(Composite parent) {
        Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayout(parent.getLayout());
        composite.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true, 1, 1));

        AdvancedSettingsgroup = new Group(composite, SWT.NONE);

        AdvancedSettingsgroup.setText(messages.BaseSettingsGroup);
        AdvancedSettingsgroup.setLayout(new GridLayout(2,false));
        AdvancedSettingsgroup.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true, 1, 1));

        outputVoltageRange = new Label(AdvancedSettingsgroup, SWT.NONE);
        outputVoltageRange.setText(messages.OutputVoltage);
        outputVoltageRange.pack();

        outputVoltageRangeSpinner = new Spinner(AdvancedSettingsgroup, SWT.READ_ONLY);
        // Selection 230, minimum 200, maximum 240, no decimal digits, arrow step 1, page step 200.
        // Because of READ_ONLY the value changes only through the arrows, so it always stays
        // within 200..240.
        outputVoltageRangeSpinner.setValues(230,200,240,0,1,200);
        outputVoltageRangeSpinner.setLayoutData(new GridData(GridData.FILL, GridData.FILL, false, false, 1, 1));
        outputVoltageRangeSpinner.pack();

        bypassCorrectionRange = new Label(AdvancedSettingsgroup, SWT.NONE);
        bypassCorrectionRange.setLayoutData(new GridData(GridData.FILL, GridData.FILL, false, false, 1, 1));
        bypassCorrectionRange.setText(messages.BypassVoltageRange);
        bypassCorrectionRange.pack();

        bypassCorrectionCombo = new Combo(AdvancedSettingsgroup, SWT.NONE);
        bypassCorrectionCombo.setLayoutData(new GridData(GridData.FILL, GridData.FILL, false, false, 1, 1));
        // The position of an item is what gets written and read back. Index 1 stands for "+/-10%",
        // for example. getSelectionIndex returns -1 when no item is selected.
        bypassCorrectionCombo.setItems(new String[] {"+/-5%", "+/-10%", "+/-15%", "+/-20%"});


        applyParamsButton = new Button(AdvancedSettingsgroup, SWT.PUSH);
        applyParamsButton.setText(messages.ApplyButton);
        applyParamsButton.setLayoutData(new GridData(SWT.RIGHT, GridData.FILL,false,false,4,1));
        applyParamsButton.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                // Echoes the values about to be written to standard output before the write
                // begins.
                System.out.println("Данные на запись:");
                System.out.println(bypassCorrectionCombo.getSelectionIndex());
                System.out.println(outputVoltageRangeSpinner.getSelection());
                Request request = new Request();
                try {
                    // Output voltage is written before bypass correction. If the first setter
                    // throws, the second is never attempted.
                    request.setUpsOutputVoltage(outputVoltageRangeSpinner.getSelection());
                    request.setUpsBypassVoltageCorrection(bypassCorrectionCombo.getSelectionIndex());
                } catch (ConnectionException e1) {
                    MessageDialog.openWarning(shell,messages.DialogTitleWarning,messages.DialogNoConnection);
                } catch (DataProcessingException e2){
                    // "No such name" names the missing oid; any other failure shows its message.
                    if ("No such name".equals(e2.getMessage())) MessageDialog.openWarning(shell,messages.DialogTitleWarning,"Команда не выполнена, не существует такой oid");
                    else MessageDialog.openWarning(shell,messages.DialogTitleWarning,"Команда не выполнена: " + e2.getMessage());
                }
                catch (Exception e1) {
                    e1.printStackTrace();
                    MessageDialog.openWarning(shell,messages.DialogTitleWarning,"Настройки не записаны. Неизвестная ошибка!");
                }
                // Runs after success and after every handled failure, so the widgets end up
                // showing values read from the device rather than what the user entered.
                fillValues(request);
            }
        });
    }

    public void createCalibrationSettingsGroup(Composite parent) {
        Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayout(parent.getLayout());
        composite.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, false, 1, 1));

        calibrationSettingsGroup = new Group(composite, SWT.NONE);

        calibrationSettingsGroup.setText("Калибровка");
        calibrationSettingsGroup.setLayout(new GridLayout(2,false));
        calibrationSettingsGroup.setLayoutData(getGridData());

        batteryVoltage = new Label(calibrationSettingsGroup,SWT.NONE);
        batteryVoltage.setText("Напряжение батарей");
        batteryVoltageText = new Text(calibrationSettingsGroup, SWT.BORDER);
        batteryVoltageText.setLayoutData(getGridDataText());
        // Each field gets its own verify listener, which cancels any insertion that contains a
        // character other than a digit, dot or minus.
        batteryVoltageText.addListener(SWT.Verify,digitCheckingListener());
        constOutputDCAC = new Label(calibrationSettingsGroup,SWT.NONE);
        constOutputDCAC.setText("Постоянная сост. выхода DC/AC");
        constOutputDCACText = new Text(calibrationSettingsGroup, SWT.BORDER);
        constOutputDCACText.setLayoutData(getGridDataText());
        constOutputDCACText.addListener(SWT.Verify,digitCheckingListener());
        constOutputACAC = new Label(calibrationSettingsGroup,SWT.NONE);
        constOutputACAC.setText("Постоянная сост. выхода AC/AC");
        constOutputACACText = new Text(calibrationSettingsGroup, SWT.BORDER);
        constOutputACACText.setLayoutData(getGridDataText());
        constOutputACACText.addListener(SWT.Verify,digitCheckingListener());

        calibrateButton = new Button(calibrationSettingsGroup, SWT.PUSH);
        calibrateButton.setText("Откалибровать");
        calibrateButton.setLayoutData(new GridData(SWT.RIGHT, GridData.FILL,false,false,4,1));
        calibrateButton.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                Request request = new Request();
                // A null left here means the field was blank. The setters receive it as null, and
                // no zero is substituted.
                Double voltage = null;
                Double DCAC = null;
                Double ACAC = null;

                try {
                    // Entered values are sent in whole thousandths, so "12.5" goes out as 12500.0
                    // and "1.013" as 1013.0. An empty field leaves its value null rather than zero.
                    if (!batteryVoltageText.getText().isEmpty()) voltage = (double) Math.round(Double.parseDouble(batteryVoltageText.getText())*1000);
                    // Same thousandths conversion as the battery voltage: "0.95" becomes 950.0.
                    if (!constOutputDCACText.getText().isEmpty()) DCAC = (double) Math.round(Double.parseDouble(constOutputDCACText.getText())*1000);
                    if (!constOutputACACText.getText().isEmpty()) ACAC = (double) Math.round(Double.parseDouble(constOutputACACText.getText())*1000);

                } catch (Exception e1) {
                        // Input such as "-" or "1.2.3" gets past the character filter but fails in
                        // parseDouble. Returning here means no value is written when any field
                        // fails to parse.
                        MessageDialog.openWarning(shell,messages.DialogTitleWarning, "Некорректные данные!");
                        return;
                }

                try {
                    // The three values are written in a fixed order. An exception from one setter
                    // skips the setters after it, and control goes straight to the matching catch.
                    request.setUpsCalibrationBattryVoltage(voltage);
                    request.setUpsCalibrationConstantOutputDCAC(DCAC);
                    request.setUpsCalibrationConstantOutputACAC(ACAC);
                } catch (ConnectionException e1) {
                    MessageDialog.openWarning(shell,messages.DialogTitleWarning,messages.DialogNoConnection);
                } catch (DataProcessingException e2){
                    if ("No such name".equals(e2.getMessage())) MessageDialog.openWarning(shell,messages.DialogTitleWarning,"Команда не выполнена, не существует такой oid");
                    else MessageDialog.openWarning(shell,messages.DialogTitleWarning,"Команда не выполнена: " + e2.getMessage());
                }
                catch (Exception e1) {
                    MessageDialog.openWarning(shell,messages.DialogTitleWarning,"Калибровка не произведена. Неизвестная ошибка!");
                }
                // the fields show what the device holds after the write
                fillValues(request);
            }
        });
    }

    //В текстовое поле можно писать только цифры, точку и минус
    protected void restrictInput(VerifyEvent event) {
        final String VALID_CHARACTERS = "0123456789..-";
        String text = event.text;
        for (int i = 0; i < text.length(); i++) {
            char cChar = text.charAt(i);
            boolean isValid = VALID_CHARACTERS.indexOf(cChar) > -1;
            if (!isValid) {
                event.doit = false;
                return;
            }
        }
    }

    protected void validateValueOnChange(Text control) {
        try {
            Double.parseDouble(control.getText());
        } catch (NumberFormatException e) {
        }
    }

    /**
     * Builds a new listener on each call. When text is inserted, it cancels the entire insertion
     * if any character falls outside the allowed set. Pasting "12,5" is rejected outright because
     * of the comma, while "12.5" passes.
     */
    private Listener digitCheckingListener () {

        Listener listener = new Listener() {
            @Override
            public void handleEvent(Event event) {
                final String VALID_CHARACTERS = "0123456789..-";
                String text = event.text;
                for (int i = 0; i < text.length(); i++) {
                    char cChar = text.charAt(i);
                    boolean isValid = VALID_CHARACTERS.indexOf(cChar) > -1;
                    if (!isValid) {
                        event.doit = false;
                        return;
                    }
                }
            }
        };

        return listener;
    }

    private GridLayout getGridLayout() {

        final GridLayout gridLayout = new GridLayout();
        gridLayout.numColumns = 4;
        return gridLayout;
    }

    /**
     * Does nothing when there is no connection. Every exception is swallowed, so a failed settings
     * read leaves the widgets showing their previous values; a failed calibration read empties the
     * calibration fields.
     */
    private void fillValues(Request request) {

            try {
                // Reading is skipped entirely while there is no connection, so the widgets keep
                // whatever they showed before.
                if (Application.getInstance().status != Application.Status.NoConnection) {
                    try {
                        request.extractUpsSettings();
                        // The stored value is used directly as the combo index, in the item order
                        // defined in createAdvancedSettingsGroup. Combo.select ignores an index
                        // outside 0..3.
                        bypassCorrectionCombo.select(request.getUps().getUpsSettings().getBypassCorretion());
                        bypassCorrectionCombo.pack();
                        outputVoltageRangeSpinner.setSelection (request.getUps().getUpsSettings().getUpsOutputVoltage());
                        outputVoltageRangeSpinner.pack();
                    } catch (Exception e){
                    }
                    try {
                        request.extractCalibrationParams();
                        // Converts stored thousandths back to a decimal: intValue() drops any
                        // fraction, then dividing by 1000.0 turns 12500 into "12.5".
                        batteryVoltageText.setText(Double.toString(request.getUps().getUpsCalibrationParams().getBatteryVoltage().intValue()/1000.0));
                        batteryVoltageText.pack();
                        constOutputACACText.setText(Double.toString(request.getUps().getUpsCalibrationParams().getOutputConstantACAC().intValue()/1000.0));
                        constOutputACACText.pack();
                        constOutputDCACText.setText(Double.toString(request.getUps().getUpsCalibrationParams().getOutputConstantDCAC().intValue()/1000.0));
                        constOutputDCACText.pack();
                    } catch (Exception e){
                        // All three fields are cleared even if some were filled before the
                        // failure, so a partial read does not leave fresh and stale values side by
                        // side.
                        batteryVoltageText.setText("");
                        batteryVoltageText.pack();
                        constOutputACACText.setText("");
                        constOutputACACText.pack();
                        constOutputDCACText.setText("");
                        constOutputDCACText.pack();
                    }

                }

            } catch (Exception e) {

            }
    }

    private GridData getGridData() {

        // Grabs the extra horizontal space; the minimum width of 450 pixels keeps the calibration
        // group at least that wide when the view is narrow.
        GridData gridData = new GridData(GridData.FILL, GridData.FILL, true, false);
        gridData.horizontalSpan = 2;
        gridData.minimumWidth = 450;
        return gridData;
    }

    private GridData getGridDataText() {

        // Text fields fill the width of their cell but do not claim any extra space.
        GridData gridData = new GridData();
        gridData.horizontalAlignment = GridData.FILL;
        return gridData;
    }


    @Inject
    public void translate(@Translation Messages messages) { }

    @PreDestroy
    public void dispose() {

    }

    @Focus
    private void setFocus() {
        // A fresh Request is used for each read, so values come from the device each time the view
        // regains focus, not from an earlier request.
        fillValues(new Request());
    }
}
