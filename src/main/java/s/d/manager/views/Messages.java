/*
 * Holds the application's user-visible texts as public String fields for the Eclipse e4 NLS
 * message service. Because of the @Message annotation, that service creates an instance and fills
 * each field from the resource-bundle entry whose key equals the field name, for the current
 * locale. The class has no methods or logic. Its whole contract is the exact match between field
 * names and bundle keys, which every locale's properties file has to follow. The fields are
 * public, mutable Strings, which lets the service assign them by name.
 */
package s.d.manager.views;

import org.eclipse.e4.core.services.nls.Message;

/**
 * This annotation marks the class for the e4 message factory. No attributes are set, so the
 * factory uses its default bundle lookup.
 */
@Message
public class Messages
{
    /**
     * Each field name is also a bundle key. Renaming a field means renaming that key in every
     * locale's properties file, and keys are matched exactly as written, including case and
     * spelling.
     */
    public String PortLabel;
    public String AlarmEventComboHybernate;
    public String AlarmEventComboNone;
    public String AlarmEventComboShutdownPC;
    public String AlarmsLabel;
    public String OnBatteryLowLabel;
    public String OnInputLineFailLabel;

    /**
     * These are paired texts for the present and absent state of the same condition, so each
     * condition needs two keys in every bundle.
     */
    public String AlarmsIsPresent;
    public String AlarmsNotPresent;
    public String AlarmLineInPresent;
    public String AlarmLineInNotPresent;
    public String AlarmUpsNotConnected;


    public String ApplyButton;
    public String AddressLabel;
    public String BatteryLowFlagLabel;
    public String BatteryCharge;
    public String BatteryStateLow;
    public String BatteryStateOk;
    public String BatteryStateDepleted;
    public String BatteryStateProblem;
    public String BatteriesLow;
    public String bypass;
    public String BypassVoltageRange;
    public String BaseSettingsGroup;
    public String CloseDialogName;
    public String CloseDialogText;
    public String CommunityReadLabel;
    public String CommunityWriteLabel;
    public String ChangePasswordBtn;
    public String ChangeCommunityWriteBtn;
    public String ControlContactsGroupName;
    public String ControlContact1Lbl;
    public String ControlContact2Lbl;
    public String ComboSoundSignalizationDisabled;
    public String ComboSoundSignalizationExternalSpeakers;
    /**
     * Dialog titles and dialog body texts are separate fields, so a title and its message each
     * need their own key in every bundle.
     */
    public String DialogConnectionProblem;
    public String DialogConnection;
    public String DialogCantConnect;
    public String DialogSettingsWritten;
    public String DialogPasswordIncorrect;
    public String DialogPasswordIncorrectSaveLocally;
    /**
     * Password and community-write texts are declared as parallel pairs, for example
     * DialogPasswordNewPasswordLbl and DialogPasswordNewCommunityWriteLbl, so the two sets keep
     * the same structure in the bundle files.
     */
    public String DialogPasswordName;
    public String DialogCommunityWriteName;
    public String DialogPasswordCurrentPasswordLbl;
    public String DialogPasswordCurrentCommunityWriteLbl;
    public String DialogPasswordNewPasswordLbl;
    public String DialogPasswordNewCommunityWriteLbl;
    public String DialogPasswordConfirmPasswordLbl;
    public String DialogPasswordConfirmCommunityWriteLbl;
    public String DialogPasswordAccessOpen;
    public String DialogPasswordNoConnectionSaveLocally;
    public String DialogPasswordCouldntBeEmpty;
    public String DialogPasswordCannotBeLonger;
    public String DialogPasswordPswdAndConfirmDoesntMatch;
    public String DialogPasswordCommunityWriteAndConfirmDoesntMatch;
    public String DialogPasswordChangeSuccess;
    public String DialogPasswordCommunityWriteChangeSuccess;
    public String DialogPasswordChangeFailed;
    public String DialogPasswordCommunityWriteChangeFailed;
    public String DialogPasswordCheckSnmpSettings;
    public String DialogNoConnectionDataWritten;
    public String DialogNoConnectionSaveLocally;
    public String DialogTitleError;
    public String DialogTitleSuccess;
    public String DialogTitleWarning;
    public String DialogWrongAddressFormat;
    public String DialogWrongNetworkSettings;
    public String DialogWrongTrapAddresses;
    public String DialogReturnDefaultSettings;
    public String DialogServiceParams;
    public String DialogBatteryTitle;
    public String DialogBatteryInputPassword;
    public String DialogBatteryAccessOpen;
    public String DialogBatteryRunTest;
    public String DialogBatteryCantStartTest;
    public String DialogBatteryWrongPassword;
    public String DialogBatteryNoConnection;
    public String DialogBatteryTestResultLbl;
    public String DialogBatteryTestResultOk;
    public String DialogBatteryTestResultProblem;
    public String DialogConfirmWrittenSettings;

    //Диалог контрольных контактов
    public String DialogCCCurrentValues;
    public String DialogCCNumber;
    public String DialogCCAssigment;
    public String DialogCCPolarity;
    public String DialogCCApplyButton;

    public String DialogSelectConnectionName;
    public String DialogSelectConnectionWriteToThisUPSBtn;
    public String DialogSelectConnectionConnectToNewUPSBtn;

    public String DialogOpenAccessName;
    public String DialogOpenAccessEnterPwdLbl;
    public String DialogOpenAccessIsOpened;
    public String DialogOpenAccessPwdIncorrect;
    public String DialogOpenAccessNoConnection;
    public String DialogConnectonFromOutsideOfNetwork;
    public String DialogNoConnection;

    public String GatewayLabel;
    public String overload;
    public String PasswordLabel;
    public String OutputVoltage;
    public String PhaseBorderLabel;
    public String PhaseBorderUinput;
    public String PhaseBorderUoutput;
    public String PhaseBorderFinput;
    public String PhaseBorderCurrentLoad;
    /**
     * The three Pc*Event keys are repeated below with a LineInFail suffix, so every locale bundle
     * has to define six keys for these actions.
     */
    public String PcShutDownEvent;
    public String PcSleepEvent;
    public String PcNoneEvent;

    public String PcShutDownEventLineInFail;
    public String PcSleepEventLineInFail;
    public String PcNoneEventLineInFail;


    /**
     * There are seven RelayCc condition texts here, followed by the two polarity texts, Close and
     * Open.
     */
    public String RelayCcAlarm;
    public String RelayCcNoInputVoltage;
    public String RelayCcLowBatteryDischarge;
    public String RelayCcOnBypassSwitching;
    public String RelayCcBatteryProblem;
    public String RelayCcOverload;
    public String RelayCcNormalMode;
    public String RelayCcPolarityClose;
    public String RelayCcPolarityOpen;
    public String RelayButton;
    public String ClimaticSettingsButton;

    public String SystemSettingsGroup;
    public String systemLanguageCombo;
    public String soundSignalization;
    public String SnmpAccessGroup;
    public String SetToDefaultButton;
    public String SnmpSettingsGroup;
    /**
     * The Scheme* texts cover four element names (Battery, Bypass, Invertor, Rectifier), the line
     * active and inactive states, the three operating modes and the no-connection and problem
     * labels.
     */
    public String SchemeBattery;
    public String SchemeBypass;
    public String SchemeInvertor;
    public String SchemeRectifier;
    public String SchemeOperatingMode;
    public String SchemeNotation;
    public String SchemeLineIsActive;
    public String SchemeLineIsInactive;
    public String SchemeNoConnection;
    public String SchemeModeOnLine;
    public String SchemeModeBypass;
    public String SchemeModeBattery;
    public String SchemeProblem;
    public String StartTestButtonText;
    public String ServiceParamsBtn;
    public String TrapSettingsGroup;
    public String ipAddressLabel;
    /**
     * The four trap address texts are numbered 1 to 4 with one key each, so adding a fifth
     * receiver label needs a new field and a new key.
     */
    public String ipAddressTrap1;
    public String ipAddressTrap2;
    public String ipAddressTrap3;
    public String ipAddressTrap4;
    public String MaskLabel;
    public String UpsStatusGroup;
    public String UpsConnectionLost;
    public String UpsTrayConnected;
    public String UpsTrayBatteryLow;
    public String UpsTrayConnectionLost;
    public String upsPassportGroup;
    public String upsRatedACVoltageLabel;
    public String upsMaxACCurrentLabel;
    public String upsNominalBatVoltageLabel;
    public String upsRatedFrequencyLabel;
    public String ToolItemInquery;
    public String ToolItemInqueryStart;
    public String ToolItemInqueryStop;
    /**
     * This trapLanguage is a display text in this class. UpsMib_2 has a field of the same name
     * that holds an OID, and the two live in unrelated classes.
     */
    public String trapLanguage;
    public String trapRecievers;
    public String trapAddress;
    public String lineInAlarmLabel;
    public String ChkBoxConnectionFromLocalIp;
    public String ChkBoxConnectionFromLocalIpTooltip;      //для длинного описания
    public String ePo;
    public String batteryDischarge;
    /**
     * The six battery status texts each have a shorter Scheme counterpart declared below in the
     * same order, so every status needs two keys per bundle.
     */
    public String ups2_BatteryStatusCharging;
    public String ups2_BatteryStatusNotCharging;
    public String ups2_BatteryStatusDisharging;
    public String ups2_BatteryStatusEqualization;
    public String ups2_BatteryStatusUnderVoltage;
    public String ups2_BatteryStatusUndefined;
    public String ups2_BatterySchemeStatusCharging;                   //Сокращение для отображения на схеме
    public String ups2_BatterySchemeStatusNotCharging;
    public String ups2_BatterySchemeStatusDischarging;
    public String ups2_BatterySchemeStatusEqualization;
    public String ups2_BatterySchemeStatusUnderVoltage;
    public String ups2_BatterySchemeStatusUndefined;
    /**
     * These five names match the fields UpsMib_2 reads from Application.getInstance().messages
     * when it fills batteryAlarms, so renaming one here affects that code as well.
     */
    public String batteryUPS2ShtylAbsent;
    public String batteryUPS2ShtylReplacementRequired;
    public String batteryUPS2ShtylOverheat;
    public String batteryUPS2ShtylCriticalOverheat;
    public String batteryUPS2ShtylOvervoltage;

}
