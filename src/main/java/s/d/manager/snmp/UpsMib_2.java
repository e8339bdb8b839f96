/*
 * Supplies the SNMP OID strings for a second UPS variant by redeclaring each OID as a field and
 * copying it over the same-named UpsMib field in the constructor, so code typed against UpsMib
 * reads this variant's values. Java builds the object in a fixed order: the UpsMib constructor
 * runs first, then this class's field initializers, then the constructor body. Every value copied
 * into the superclass therefore already holds its literal. The constructor also fills
 * batteryAlarms with texts from Application.getInstance().messages, so those messages must be
 * loaded before an instance is created.
 */
package s.d.manager.snmp;

import java.util.HashMap;
import java.util.Map;

import s.d.manager.model.Application;

/**
 * Every OID is declared as a field here, which hides the UpsMib field of the same name, and the
 * constructor copies it into that UpsMib field. Java resolves field access by the static type, so
 * code holding a UpsMib reference reads only the superclass copy.
 */
public class UpsMib_2 extends UpsMib
{
    //================ Элементы MIB ======================================================================================================
    //----------------  Общие настройки
    public final String ipAddress = "1.3.6.1.4.1.34498.100.1.1.0";
    public final String mask = "1.3.6.1.4.1.34498.100.1.2.0";
    public final String gateway = "1.3.6.1.4.1.34498.100.1.3.0";
    public final String upsAlarmFlag = "1.3.6.1.4.1.34498.2.6.1.3.0";
    public final String upsTemperature = "1.3.6.1.4.1.34498.2.6.1.6.0";

    //Паспортные данные
    public final String upsRatedACVoltage = "1.3.6.1.4.1.34498.2.6.4.1.0";
    public final String upsMaxACCurrent = "1.3.6.1.4.1.34498.2.6.4.2.0";
    public final String upsNominalBatVoltage = "1.3.6.1.4.1.34498.2.6.4.8.0";
    public final String upsRatedFrequency = "1.3.6.1.4.1.34498.2.6.4.3.0";

    public final String upsBypassStatusFlag = "1.3.6.1.4.1.34498.2.6.1.5.0";

    public final String upsInVoltageFlag = "1.3.6.1.4.1.34498.2.6.1.4.0";
    public final String upsPhaseNumber = "1.3.6.1.4.1.34498.2.6.4.5.0";

    public final String upsBatteryTestStart = "1.3.6.1.4.1.34498.2.6.5.1.0";

    //Аварийные флаги
    public final String upsBatteryAlarmFlag = "1.3.6.1.4.1.34498.2.6.8.5.0";
    public final String upsBatteryTestFlag = "1.3.6.1.4.1.34498.2.6.8.3.0";
    /**
     * Unlike its neighbours this field is static, and it holds the same OID text as
     * upsBatteryAlarmFlag. The constructor copies it into the UpsMib batteryLowFlag.
     */
    public static final String batteryLowFlag = "1.3.6.1.4.1.34498.2.6.8.5.0";

    //---------------- Параметры доступа
    public final String readCommunityName = "1.3.6.1.4.1.34498.100.2.1.3.0";
    public final String writeCommunityName = "1.3.6.1.4.1.34498.100.2.1.4.0";

    public final String trapAdrNumber = "1.3.6.1.4.1.34498.100.2.1.2.0";
    /**
     * This OID ends in a bare dot instead of ".0", so on its own it is a prefix that needs a
     * further sub-identifier to name a single object.
     */
    public final String trapReceieverIPAddr = "1.3.6.1.4.1.34498.100.2.2.1.2.";
    public final String trapLanguage = "1.3.6.1.4.1.34498.100.2.1.1.0";

    public final String upsConnectedFlag = "1.3.6.1.4.1.34498.2.6.1.2.0";
    public final String overloadFlag = "1.3.6.1.4.1.34498.2.6.1.8.0";
    public final String upsEmergencyStop = "1.3.6.1.4.1.34498.2.6.1.9.0";


    //---------------- Батарея
    public final String upsBatteryVoltage = "1.3.6.1.4.1.34498.2.6.11.2.0";
    public final String upsBatteryEstimateCharge = "1.3.6.1.4.1.34498.2.6.11.7.0";

    //---------------- Для онлайнных
    public final String ups2InputPhaseNumber = "1.3.6.1.4.1.34498.2.6.2.1.0";
    public final String ups2OutputPhaseNumber = "1.3.6.1.4.1.34498.2.6.2.2.0";
    public final String ups2PhaseAInputVoltage = "1.3.6.1.4.1.34498.2.6.2.4.1.0";
    public final String ups2PhaseBInputVoltage = "1.3.6.1.4.1.34498.2.6.2.4.2.0";
    public final String ups2PhaseCInputVoltage = "1.3.6.1.4.1.34498.2.6.2.4.3.0";
    public final String ups2PhaseAOutputVoltage = "1.3.6.1.4.1.34498.2.6.2.6.1.0";
    public final String ups2PhaseBOutputVoltage = "1.3.6.1.4.1.34498.2.6.2.6.2.0";
    public final String ups2PhaseCOutputVoltage = "1.3.6.1.4.1.34498.2.6.2.6.3.0";
    public final String ups2InputGridFrequency = "1.3.6.1.4.1.34498.2.6.2.4.7.0";
    public final String ups2PhaseALoadPercent = "1.3.6.1.4.1.34498.2.6.2.6.10.0";
    public final String ups2PhaseBLoadPercent = "1.3.6.1.4.1.34498.2.6.2.6.11.0";
    public final String ups2PhaseCLoadPercent = "1.3.6.1.4.1.34498.2.6.2.6.12.0";


    //----------------Для блока АКБ - список ошибок

    public Map<String, String> batteryAlarms = new HashMap<String, String>();

    /**
     * These five OIDs have no ".0" suffix and serve as the keys of batteryAlarms. Because they are
     * distinct, the map gets exactly five entries, each paired with the message field of the same
     * name.
     */
    public final String batteryUPS2ShtylAbsent = "1.3.6.1.4.1.34498.2.6.7.4.1";                   //Отсутствует
    public final String batteryUPS2ShtylReplacementRequired = "1.3.6.1.4.1.34498.2.6.7.4.2";       //Требуется замена
    public final String batteryUPS2ShtylOverheat = "1.3.6.1.4.1.34498.2.6.7.4.3";                  //Перегрев
    public final String batteryUPS2ShtylCriticalOverheat = "1.3.6.1.4.1.34498.2.6.7.4.4";         //Критический перегрев
    public final String batteryUPS2ShtylOvervoltage = "1.3.6.1.4.1.34498.2.6.7.4.5";               //Перенапряжение на АКБ



    //================ Конструктор: аналогично переопределяем все переменные для основной MIB (кроме тех что не используются в другой)=

    public UpsMib_2()
    {
        // Each put stores the String the messages object holds at this moment, so a later
        // reassignment of those message fields does not reach the map. The HashMap is public and
        // mutable, so other code can still add or replace entries after construction.
        batteryAlarms.put(batteryUPS2ShtylAbsent,	            Application.getInstance().messages.batteryUPS2ShtylAbsent);
        batteryAlarms.put(batteryUPS2ShtylReplacementRequired,	Application.getInstance().messages.batteryUPS2ShtylReplacementRequired);
        batteryAlarms.put(batteryUPS2ShtylOverheat,	            Application.getInstance().messages.batteryUPS2ShtylOverheat);
        batteryAlarms.put(batteryUPS2ShtylCriticalOverheat,	    Application.getInstance().messages.batteryUPS2ShtylCriticalOverheat);
        batteryAlarms.put(batteryUPS2ShtylOvervoltage,	        Application.getInstance().messages.batteryUPS2ShtylOvervoltage);

        //Сигнал разряда АКБ - назначаем другой
        super.batteryLowFlag = batteryLowFlag;


        // These statements overwrite whatever UpsMib set in its own constructor with the field of
        // the same name declared above.
        super.ipAddress = ipAddress;
        super.mask = mask;
        super.gateway = gateway;
        super.upsAlarmFlag = upsAlarmFlag;

        super.upsTemperature = upsTemperature;

        // This assigns the inherited field to itself, so the value UpsMib left there is kept; the
        // other two lines marked the same way behave alike.
        this.password = password;		                                        //не изменилось
        this.statusAccess = statusAccess;                                       //не изменилось
        this.upsPhaseParamsTable = upsPhaseParamsTable;	                        //не изменилось

        // These assignments, like every super.x = x here, compile only while the target UpsMib
        // fields are non-final.
        super.upsRatedACVoltage = upsRatedACVoltage;
        super.upsMaxACCurrent = upsMaxACCurrent;
        super.upsNominalBatVoltage = upsNominalBatVoltage;
        super.upsRatedFrequency = upsRatedFrequency;

        super.upsBypassStatusFlag = upsBypassStatusFlag;

        super.upsInVoltageFlag = upsInVoltageFlag;
        super.upsPhaseNumber = upsPhaseNumber;

        super.upsBatteryTestStart = upsBatteryTestStart;

        // After this copy and the earlier batteryLowFlag copy, UpsMib's upsBatteryAlarmFlag and
        // batteryLowFlag hold the same OID text.
        super.upsBatteryAlarmFlag = upsBatteryAlarmFlag;
        super.upsBatteryTestFlag = upsBatteryTestFlag;

        super.readCommunityName = readCommunityName;
        super.writeCommunityName = writeCommunityName;

        super.trapAdrNumber = trapAdrNumber;
        // The prefix is copied unchanged, so code reading trapReceieverIPAddr through UpsMib also
        // gets the dot-terminated string.
        super.trapReceieverIPAddr = trapReceieverIPAddr;
        super.trapLanguage = trapLanguage;

        // These self-assignments, like the password group, leave the relay and control-contact
        // values as UpsMib set them.
        this.relayAssigmentSection = relayAssigmentSection;                     //не изменилось
        this.relayPolaritySection = relayPolaritySection;						//не изменилось
        this.controlContactStatusFlagSection = controlContactStatusFlagSection;	//не изменилось

        super.upsConnectedFlag = upsConnectedFlag;
        super.overloadFlag = overloadFlag;
        super.upsEmergencyStop = upsEmergencyStop;

        // Any UpsMib field not named in this constructor keeps the value the superclass gave it.
        super.upsBatteryVoltage = upsBatteryVoltage;
        super.upsBatteryEstimateCharge = upsBatteryEstimateCharge;
    }
}
