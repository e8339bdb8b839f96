/*
 * Holds the climate-control readings of a UPS for up to two units, read as SNMP integer values.
 * The constructor copies OID strings from UpsMib into per-group lists: alarms, unit setup,
 * temperatures, humidities and fans. Each fill method reads its value list by position in that
 * same order. It stores the values in scalar fields and copies them into a map keyed by the
 * field's name. Only the alarm fill checks the list size. The unit setup fills also append to
 * climatControlUnitList. The inner row classes hold input and output table rows, and input rows
 * can be filled from an SNMP4J VariableBinding array.
 */
package s.d.manager.model.ups;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.snmp4j.smi.VariableBinding;

import s.d.manager.snmp.UpsMib;

public class ClimatControl {

	/**
	 * Alarm OIDs in a fixed order: door, fire, fire fighting, flood, conditioner alarm,
	 * conditioner lock, impact, fan alarm, fan lock, smoke. fillClimatControlAlarms pairs its
	 * labels with values by the same index, and it compares its input size against this list's
	 * size of 10.
	 */
	List<String> climatControlAlarmOids = new ArrayList<>();
	Map<String, Integer> climatControlAlarmsValues = new LinkedHashMap<>(); //keeps the alarms in the order of their OIDs

	/**
	 * These TreeMaps hold each group's latest values keyed by field name, so iteration follows
	 * String order rather than fill order. For unit 1 that order is CONNECT, IN_NUMBER,
	 * OUT_NUMBER, PRESENCE.
	 */
	Map<String, Integer> climatControlUnit1Values = new TreeMap<>();
	Map<String, Integer> climatControlUnit2Values = new TreeMap<>();
	Map<String, Integer> climatControlUnit1TemperaturesValues = new TreeMap<>();
	Map<String, Integer> climatControlUnit2TemperaturesValues = new TreeMap<>();
	Map<String, Integer> climatControlUnit1HumiditiesValues = new TreeMap<>();
	Map<String, Integer> climatControlUnit2HumiditiesValues = new TreeMap<>();
	/**
	 * With sorted keys, FAN_POWER comes before FAN_PRESENCE because 'O' sorts before 'R', and
	 * TEMP_HIGH comes before TEMP_LOW.
	 */
	Map<String, Integer> climatControl_1_FanValues = new TreeMap<>();
	Map<String, Integer> climatControl_2_FanValues = new TreeMap<>();

	/**
	 * Each OID list's order is the position order its fill method reads: for the unit lists, index
	 * 0 is presence, 1 is connect, 2 is the input count and 3 is the output count.
	 */
	List<String> climatControlUnit1InitOids = new ArrayList<>();
	List<String> climatControlUnit2InitOids = new ArrayList<>();

	/**
	 * The temperature lists hold two readings followed by two presence flags, read as indexes 0 to
	 * 3 by the matching fill method.
	 */
	List<String> climatControl_1_TemperaturesOids = new ArrayList<>();
	List<String> climatControl_2_TemperaturesOids = new ArrayList<>();

	/**
	 * The humidity lists hold the reading at index 0 and its presence flag at index 1.
	 */
	List<String> climatControl_1_HumiditiesOids = new ArrayList<>();
	List<String> climatControl_2_HumiditiesOids = new ArrayList<>();

	/**
	 * The fan lists hold presence, low temperature, high temperature and power at indexes 0 to 3.
	 */
	List<String> climatControl_1_FanOids = new ArrayList<>();
	List<String> climatControl_2_FanOids = new ArrayList<>();

	/**
	 * Scalar fields stay null until the matching fill or setter runs. Many are public, and writing
	 * them directly changes neither the companion map nor climatControlUnitList.
	 */
	private Integer CLIMAT_CONTROL_UNIT_1_PRESENCE;
	public Integer CLIMAT_CONTROL_UNIT_1_CONNECT;
	/**
	 * The NAME fields are set only through their setters; no OID list or fill method touches them.
	 */
	private String CLIMAT_CONTROL_UNIT_1_NAME;
	private Integer CLIMAT_CONTROL_UNIT_1_IN_NUMBER;
	private Integer CLIMAT_CONTROL_UNIT_1_OUT_NUMBER;

	private Integer CLIMAT_CONTROL_UNIT_2_PRESENCE;
	public Integer CLIMAT_CONTROL_UNIT_2_CONNECT;
	private String CLIMAT_CONTROL_UNIT_2_NAME;
	private Integer CLIMAT_CONTROL_UNIT_2_IN_NUMBER;
	private Integer CLIMAT_CONTROL_UNIT_2_OUT_NUMBER;

	public Integer CLIMAT_CONTROL_1_T1;
	public Integer CLIMAT_CONTROL_1_T2;
	public Integer ClimatControl_1_T1Presence;
	public Integer ClimatControl_1_T2Presence;

	public Integer CLIMAT_CONTROL_2_T1;
	public Integer CLIMAT_CONTROL_2_T2;
	public Integer ClimatControl_2_T1Presence;
	public Integer ClimatControl_2_T2Presence;

	public Integer CLIMAT_CONTROL_1_H1;
	public Integer CLIMAT_CONTROL_1_H1Presence;
	public Integer CLIMAT_CONTROL_2_H1;
	public Integer CLIMAT_CONTROL_2_H1Presence;

	public Integer CLIMAT_CONTROL_1_FAN_PRESENCE;
	public Integer CLIMAT_CONTROL_1_FAN_TEMP_LOW;
	public Integer CLIMAT_CONTROL_1_FAN_TEMP_HIGH;
	public Integer CLIMAT_CONTROL_1_FAN_POWER;

	public Integer CLIMAT_CONTROL_2_FAN_PRESENCE;
	public Integer CLIMAT_CONTROL_2_FAN_TEMP_LOW;
	public Integer CLIMAT_CONTROL_2_FAN_TEMP_HIGH;
	public Integer CLIMAT_CONTROL_2_FAN_POWER;

	/**
	 * Rows are inner-class instances, so they need an outer object to be created, as in
	 * climatControl.new InputsTableRow().
	 */
	public List<InputsTableRow> climatControl_1_InputsTable;
	public List<OutputsTableRow> climatControl_1_OutputsTable;

	public List<InputsTableRow> climatControl_2_InputsTable;
	public List<OutputsTableRow> climatControl_2_OutputsTable;

	

	public Integer getCLIMAT_CONTROL_1_H1() {
		return CLIMAT_CONTROL_1_H1;
	}

	/**
	 * Setters like this one change only the field; the matching values map keeps whatever the last
	 * fill stored.
	 */
	public void setCLIMAT_CONTROL_1_H1(Integer cLIMAT_CONTROL_1_H1) {
		CLIMAT_CONTROL_1_H1 = cLIMAT_CONTROL_1_H1;
	}

	public Integer getCLIMAT_CONTROL_1_H1Presence() {
		return CLIMAT_CONTROL_1_H1Presence;
	}

	public Integer getCLIMAT_CONTROL_2_H1() {
		return CLIMAT_CONTROL_2_H1;
	}

	public Integer getCLIMAT_CONTROL_2_H1Presence() {
		return CLIMAT_CONTROL_2_H1Presence;
	}

	public Integer getCLIMAT_CONTROL_1_FAN_PRESENCE() {
		return CLIMAT_CONTROL_1_FAN_PRESENCE;
	}

	/**
	 * The fan setters behave the same way: climatControl_1_FanValues is updated only by
	 * fillClimatControl_1_Fan.
	 */
	public void setCLIMAT_CONTROL_1_FAN_PRESENCE(Integer cLIMAT_CONTROL_1_FAN_PRESENCE) {
		CLIMAT_CONTROL_1_FAN_PRESENCE = cLIMAT_CONTROL_1_FAN_PRESENCE;
	}

	public Integer getCLIMAT_CONTROL_1_FAN_TEMP_LOW() {
		return CLIMAT_CONTROL_1_FAN_TEMP_LOW;
	}

	public void setCLIMAT_CONTROL_1_FAN_TEMP_LOW(Integer cLIMAT_CONTROL_1_FAN_TEMP_LOW) {
		CLIMAT_CONTROL_1_FAN_TEMP_LOW = cLIMAT_CONTROL_1_FAN_TEMP_LOW;
	}

	public Integer getCLIMAT_CONTROL_1_FAN_TEMP_HIGH() {
		return CLIMAT_CONTROL_1_FAN_TEMP_HIGH;
	}

	public void setCLIMAT_CONTROL_1_FAN_TEMP_HIGH(Integer cLIMAT_CONTROL_1_FAN_TEMP_HIGH) {
		CLIMAT_CONTROL_1_FAN_TEMP_HIGH = cLIMAT_CONTROL_1_FAN_TEMP_HIGH;
	}

	public Integer getCLIMAT_CONTROL_1_FAN_POWER() {
		return CLIMAT_CONTROL_1_FAN_POWER;
	}

	public void setCLIMAT_CONTROL_1_FAN_POWER(Integer cLIMAT_CONTROL_1_FAN_POWER) {
		CLIMAT_CONTROL_1_FAN_POWER = cLIMAT_CONTROL_1_FAN_POWER;
	}

	public Integer getCLIMAT_CONTROL_2_FAN_PRESENCE() {
		return CLIMAT_CONTROL_2_FAN_PRESENCE;
	}

	public void setCLIMAT_CONTROL_2_FAN_PRESENCE(Integer cLIMAT_CONTROL_2_FAN_PRESENCE) {
		CLIMAT_CONTROL_2_FAN_PRESENCE = cLIMAT_CONTROL_2_FAN_PRESENCE;
	}

	public Integer getCLIMAT_CONTROL_2_FAN_TEMP_LOW() {
		return CLIMAT_CONTROL_2_FAN_TEMP_LOW;
	}

	public void setCLIMAT_CONTROL_2_FAN_TEMP_LOW(Integer cLIMAT_CONTROL_2_FAN_TEMP_LOW) {
		CLIMAT_CONTROL_2_FAN_TEMP_LOW = cLIMAT_CONTROL_2_FAN_TEMP_LOW;
	}

	public Integer getCLIMAT_CONTROL_2_FAN_TEMP_HIGH() {
		return CLIMAT_CONTROL_2_FAN_TEMP_HIGH;
	}

	public void setCLIMAT_CONTROL_2_FAN_TEMP_HIGH(Integer cLIMAT_CONTROL_2_FAN_TEMP_HIGH) {
		CLIMAT_CONTROL_2_FAN_TEMP_HIGH = cLIMAT_CONTROL_2_FAN_TEMP_HIGH;
	}

	public Integer getCLIMAT_CONTROL_2_FAN_POWER() {
		return CLIMAT_CONTROL_2_FAN_POWER;
	}

	public void setCLIMAT_CONTROL_2_FAN_POWER(Integer cLIMAT_CONTROL_2_FAN_POWER) {
		CLIMAT_CONTROL_2_FAN_POWER = cLIMAT_CONTROL_2_FAN_POWER;
	}

	public List<OutputsTableRow> getClimatControl_1_OutputsTable() {
		return climatControl_1_OutputsTable;
	}

	public void setClimatControl_1_OutputsTable(List<OutputsTableRow> climatControl_1_OutputsTable) {
		this.climatControl_1_OutputsTable = climatControl_1_OutputsTable;
	}

	public List<InputsTableRow> getClimatControl_2_InputsTable() {
		return climatControl_2_InputsTable;
	}

	public void setClimatControl_2_InputsTable(List<InputsTableRow> climatControl_2_InputsTable) {
		this.climatControl_2_InputsTable = climatControl_2_InputsTable;
	}

	/**
	 * Entries come only from fillUnit1InitParams (index 0) and fillUnit2InitParams (index 1), in
	 * call order.
	 */
	private List<ClimatControlUnit> climatControlUnitList = new ArrayList<>();

	public List<ClimatControlUnit> getClimatControlUnitList() {
		return climatControlUnitList;
	}

	/**
	 * Stores the given reference as is, and later unit fills append to it. Passing an unmodifiable
	 * list therefore makes those fills throw UnsupportedOperationException.
	 */
	public void setClimatControlUnitList(List<ClimatControlUnit> climatControlUnitList) {
		this.climatControlUnitList = climatControlUnitList;
	}

	public List<OutputsTableRow> getClimatControl_2_OutputsTable() {
		return climatControl_2_OutputsTable;
	}

	public void setClimatControl_2_OutputsTable(List<OutputsTableRow> climatControl_2_OutputsTable) {
		this.climatControl_2_OutputsTable = climatControl_2_OutputsTable;
	}

	public List<InputsTableRow> getClimatControl_1_InputsTable() {
		return climatControl_1_InputsTable;
	}

	public void setClimatControl_1_InputsTable(List<InputsTableRow> climatControl_1_InputsTable) {
		this.climatControl_1_InputsTable = climatControl_1_InputsTable;
	}

	/**
	 * Reads OID strings from upsMib but keeps no reference to it, so reassigning upsMib fields
	 * later does not affect these lists.
	 */
	public ClimatControl(UpsMib upsMib) {
		climatControlUnitList.clear();
		// This order fixes the index each label uses in fillClimatControlAlarms. Adding or moving
		// an OID here needs the same change to the matching put there.
		climatControlAlarmOids.add(upsMib.CLIMAT_CONTROL_DOOR_ALARM_FLAG);
		climatControlAlarmOids.add(upsMib.CLIMAT_CONTROL_FIRE_ALARM_FLAG);	
		climatControlAlarmOids.add(upsMib.CLIMAT_CONTROL_FIRE_FIGHTING_ALARM_FLAG);
		climatControlAlarmOids.add(upsMib.CLIMAT_CONTROL_FLOOD_ALARM_FLAG);	
		climatControlAlarmOids.add(upsMib.CLIMAT_CONTROL_CONDITIONER_ALARM_FLAG);
		climatControlAlarmOids.add(upsMib.CLIMAT_CONTROL_CONDITIONER_LOCK_FLAG);	
		climatControlAlarmOids.add(upsMib.CLIMAT_CONTROL_IMPACT_FLAG);
		climatControlAlarmOids.add(upsMib.CLIMAT_CONTROL_FAN_ALARM_FLAG);	
		climatControlAlarmOids.add(upsMib.CLIMAT_CONTROL_FAN_LOCK_FLAG);	
		climatControlAlarmOids.add(upsMib.CLIMAT_CONTROL_SMOKE_FLAG);	
		
		// The order presence, connect, in, out matches the indexes 0 to 3 read by
		// fillUnit1InitParams; the unit name has no OID.
		climatControlUnit1InitOids.add(upsMib.CLIMAT_CONTROL_UNIT_1_PRESENCE);
		climatControlUnit1InitOids.add(upsMib.CLIMAT_CONTROL_UNIT_1_CONNECT);
		climatControlUnit1InitOids.add(upsMib.CLIMAT_CONTROL_UNIT_1_IN_NUMBER);
		climatControlUnit1InitOids.add(upsMib.CLIMAT_CONTROL_UNIT_1_OUT_NUMBER);

		climatControlUnit2InitOids.add(upsMib.CLIMAT_CONTROL_UNIT_2_PRESENCE);
		climatControlUnit2InitOids.add(upsMib.CLIMAT_CONTROL_UNIT_2_CONNECT);
		climatControlUnit2InitOids.add(upsMib.CLIMAT_CONTROL_UNIT_2_IN_NUMBER);
		climatControlUnit2InitOids.add(upsMib.CLIMAT_CONTROL_UNIT_2_OUT_NUMBER);

		climatControl_1_TemperaturesOids.add(upsMib.CLIMAT_CONTROL_1_T1);
		climatControl_1_TemperaturesOids.add(upsMib.CLIMAT_CONTROL_1_T2);
		climatControl_1_TemperaturesOids.add(upsMib.ClimatControl_1_T1Presence);
		climatControl_1_TemperaturesOids.add(upsMib.ClimatControl_1_T2Presence);

		climatControl_2_TemperaturesOids.add(upsMib.CLIMAT_CONTROL_2_T1);
		climatControl_2_TemperaturesOids.add(upsMib.CLIMAT_CONTROL_2_T2);
		climatControl_2_TemperaturesOids.add(upsMib.ClimatControl_2_T1Presence);
		climatControl_2_TemperaturesOids.add(upsMib.ClimatControl_2_T2Presence);

		climatControl_1_HumiditiesOids.add(upsMib.CLIMAT_CONTROL_1_H1);
		climatControl_1_HumiditiesOids.add(upsMib.CLIMAT_CONTROL_1_H1Presence);

		climatControl_2_HumiditiesOids.add(upsMib.CLIMAT_CONTROL_2_H1);
		climatControl_2_HumiditiesOids.add(upsMib.CLIMAT_CONTROL_2_H1Presence);

		climatControl_1_FanOids.add(upsMib.CLIMAT_CONTROL_1_FAN_PRESENCE);
		climatControl_1_FanOids.add(upsMib.CLIMAT_CONTROL_1_FAN_TEMP_LOW);
		climatControl_1_FanOids.add(upsMib.CLIMAT_CONTROL_1_FAN_TEMP_HIGH);
		climatControl_1_FanOids.add(upsMib.CLIMAT_CONTROL_1_FAN_POWER);

		climatControl_2_FanOids.add(upsMib.CLIMAT_CONTROL_2_FAN_PRESENCE);
		climatControl_2_FanOids.add(upsMib.CLIMAT_CONTROL_2_FAN_TEMP_LOW);
		climatControl_2_FanOids.add(upsMib.CLIMAT_CONTROL_2_FAN_TEMP_HIGH);
		climatControl_2_FanOids.add(upsMib.CLIMAT_CONTROL_2_FAN_POWER);

		// Only unit 1's inputs table gets a list here. The other three tables stay null until
		// their setters run, so callers must check for null before iterating them.
		climatControl_1_InputsTable = new ArrayList<>();		

	}

	/**
	 * Returns the live list, so a caller's edits change the size that fillClimatControlAlarms
	 * checks against.
	 */
	public List<String> getClimatControlAlarmOids() {
		return climatControlAlarmOids;
	}

	/**
	 * The cast succeeds because the field is created as a LinkedHashMap. The map is returned live,
	 * and its order is the label order set by the first fill.
	 */
	public LinkedHashMap<String, Integer> getClimatControlAlarmsValues() {
		return (LinkedHashMap<String, Integer>) climatControlAlarmsValues;
	}

	/**
	 * If the size differs from the OID count, it returns false and leaves the map untouched; for
	 * example, 9 values gives false. With exactly 10, label i gets values.get(i). Refilling
	 * overwrites values, and LinkedHashMap keeps each key's first position. Null elements are
	 * stored as they are.
	 */
	public boolean fillClimatControlAlarms(List<Integer> values) {
		if (values.size() != climatControlAlarmOids.size())
			return false;
		// The labels themselves are the keys, so two identical labels would merge into one entry
		// and leave fewer than 10.
		climatControlAlarmsValues.put("Дверь открыта!", values.get(0));
		climatControlAlarmsValues.put("Сработала пожарная сигнализация!", values.get(1));
		climatControlAlarmsValues.put("Тушение пожара!", values.get(2));
		climatControlAlarmsValues.put("Затопление!", values.get(3));
		climatControlAlarmsValues.put("Авария кондиционера!", values.get(4));
		climatControlAlarmsValues.put("Блокировка кондиционера!", values.get(5));
		climatControlAlarmsValues.put("Удары", values.get(6));
		climatControlAlarmsValues.put("Авария вентилятора!", values.get(7));
		climatControlAlarmsValues.put("Блокировка вентилятора!", values.get(8));
		climatControlAlarmsValues.put("Задымление!", values.get(9));
		return true;
	}

	/**
	 * There is no size check. With only 2 values, presence and connect are assigned and get(2)
	 * then throws IndexOutOfBoundsException, leaving the unit list and map untouched. Extra values
	 * are ignored.
	 */
	public void fillUnit1InitParams(List<Integer> values) {
		CLIMAT_CONTROL_UNIT_1_PRESENCE = values.get(0);
		CLIMAT_CONTROL_UNIT_1_CONNECT = values.get(1);
		CLIMAT_CONTROL_UNIT_1_IN_NUMBER = values.get(2);
		CLIMAT_CONTROL_UNIT_1_OUT_NUMBER = values.get(3);

		// Each call appends a new entry with index 0 and the current presence, so calling twice
		// gives two unit 1 entries.
		climatControlUnitList.add(new ClimatControlUnit(0, CLIMAT_CONTROL_UNIT_1_PRESENCE));

		// The TreeMap orders these keys CONNECT, IN_NUMBER, OUT_NUMBER, PRESENCE whatever the put
		// order, and a repeat put overwrites the value.
		climatControlUnit1Values.put("CLIMAT_CONTROL_UNIT_1_PRESENCE", CLIMAT_CONTROL_UNIT_1_PRESENCE);
		climatControlUnit1Values.put("CLIMAT_CONTROL_UNIT_1_CONNECT", CLIMAT_CONTROL_UNIT_1_CONNECT);
		climatControlUnit1Values.put("CLIMAT_CONTROL_UNIT_1_IN_NUMBER", CLIMAT_CONTROL_UNIT_1_IN_NUMBER);
		climatControlUnit1Values.put("CLIMAT_CONTROL_UNIT_1_OUT_NUMBER", CLIMAT_CONTROL_UNIT_1_OUT_NUMBER);
	}

	/**
	 * Works like the unit 1 version but adds index 1. List position follows call order, so calling
	 * this first puts the index 1 entry at position 0.
	 */
	public void fillUnit2InitParams(List<Integer> values) {
		CLIMAT_CONTROL_UNIT_2_PRESENCE = values.get(0);
		CLIMAT_CONTROL_UNIT_2_CONNECT = values.get(1);
		CLIMAT_CONTROL_UNIT_2_IN_NUMBER = values.get(2);
		CLIMAT_CONTROL_UNIT_2_OUT_NUMBER = values.get(3);

		climatControlUnitList.add(new ClimatControlUnit(1, CLIMAT_CONTROL_UNIT_2_PRESENCE));

		climatControlUnit2Values.put("CLIMAT_CONTROL_UNIT_2_PRESENCE", CLIMAT_CONTROL_UNIT_2_PRESENCE);
		climatControlUnit2Values.put("CLIMAT_CONTROL_UNIT_2_CONNECT", CLIMAT_CONTROL_UNIT_2_CONNECT);
		climatControlUnit2Values.put("CLIMAT_CONTROL_UNIT_2_IN_NUMBER", CLIMAT_CONTROL_UNIT_2_IN_NUMBER);
		climatControlUnit2Values.put("CLIMAT_CONTROL_UNIT_2_OUT_NUMBER", CLIMAT_CONTROL_UNIT_2_OUT_NUMBER);
	}

	/**
	 * Indexes 0 and 1 are the readings and 2 and 3 are the presence flags, matching
	 * climatControl_1_TemperaturesOids. A short list throws partway through, after assigning the
	 * earlier fields.
	 */
	public void fillClimatControl_1_Temperatures(List<Integer> values) {
		CLIMAT_CONTROL_1_T1 = values.get(0);
		CLIMAT_CONTROL_1_T2 = values.get(1);
		ClimatControl_1_T1Presence = values.get(2);
		ClimatControl_1_T2Presence = values.get(3);

		// Both CLIMAT_CONTROL_1_T keys sort before the ClimatControl_1 keys, because 'L' (76)
		// sorts before 'l' (108).
		climatControlUnit1TemperaturesValues.put("CLIMAT_CONTROL_1_T1", CLIMAT_CONTROL_1_T1);
		climatControlUnit1TemperaturesValues.put("CLIMAT_CONTROL_1_T2", CLIMAT_CONTROL_1_T2);
		climatControlUnit1TemperaturesValues.put("ClimatControl_1_T1Presence", ClimatControl_1_T1Presence);
		climatControlUnit1TemperaturesValues.put("ClimatControl_1_T2Presence", ClimatControl_1_T2Presence);
	}

	public void fillClimatControl_2_Temperatures(List<Integer> values) {
		CLIMAT_CONTROL_2_T1 = values.get(0);
		CLIMAT_CONTROL_2_T2 = values.get(1);
		ClimatControl_2_T1Presence = values.get(2);
		ClimatControl_2_T2Presence = values.get(3);

		climatControlUnit2TemperaturesValues.put("CLIMAT_CONTROL_2_T1", CLIMAT_CONTROL_2_T1);
		climatControlUnit2TemperaturesValues.put("CLIMAT_CONTROL_2_T2", CLIMAT_CONTROL_2_T2);
		climatControlUnit2TemperaturesValues.put("ClimatControl_2_T1Presence", ClimatControl_2_T1Presence);
		climatControlUnit2TemperaturesValues.put("ClimatControl_2_T2Presence", ClimatControl_2_T2Presence);
	}
	
	/**
	 * A one-element list sets H1 and then throws at get(1), so the map is not updated.
	 */
	public void fillClimatControl_1_Humidities(List<Integer> values) {
		CLIMAT_CONTROL_1_H1 = values.get(0);
		CLIMAT_CONTROL_1_H1Presence = values.get(1);

		climatControlUnit1HumiditiesValues.put("CLIMAT_CONTROL_1_H1", CLIMAT_CONTROL_1_H1);
		climatControlUnit1HumiditiesValues.put("CLIMAT_CONTROL_1_H1Presence", CLIMAT_CONTROL_1_H1Presence);
	}
	
	public void fillClimatControl_2_Humidities(List<Integer> values) {
		CLIMAT_CONTROL_2_H1 = values.get(0);
		CLIMAT_CONTROL_2_H1Presence = values.get(1);

		climatControlUnit2HumiditiesValues.put("CLIMAT_CONTROL_2_H1", CLIMAT_CONTROL_2_H1);
		climatControlUnit2HumiditiesValues.put("CLIMAT_CONTROL_2_H1Presence", CLIMAT_CONTROL_2_H1Presence);
	}

	/**
	 * Reads the same layout as climatControl_1_FanOids, so a reordering there must be mirrored in
	 * these four get calls.
	 */
	public void fillClimatControl_1_Fan(List<Integer> values) {
		CLIMAT_CONTROL_1_FAN_PRESENCE = values.get(0);
		CLIMAT_CONTROL_1_FAN_TEMP_LOW = values.get(1);
		CLIMAT_CONTROL_1_FAN_TEMP_HIGH = values.get(2);
		CLIMAT_CONTROL_1_FAN_POWER = values.get(3);

		climatControl_1_FanValues.put("CLIMAT_CONTROL_1_FAN_PRESENCE", CLIMAT_CONTROL_1_FAN_PRESENCE);
		climatControl_1_FanValues.put("CLIMAT_CONTROL_1_FAN_TEMP_LOW", CLIMAT_CONTROL_1_FAN_TEMP_LOW);
		climatControl_1_FanValues.put("CLIMAT_CONTROL_1_FAN_TEMP_HIGH", CLIMAT_CONTROL_1_FAN_TEMP_HIGH);
		climatControl_1_FanValues.put("CLIMAT_CONTROL_1_FAN_POWER", CLIMAT_CONTROL_1_FAN_POWER);
	}
	
	public void fillClimatControl_2_Fan(List<Integer> values) {
		CLIMAT_CONTROL_2_FAN_PRESENCE = values.get(0);
		CLIMAT_CONTROL_2_FAN_TEMP_LOW = values.get(1);
		CLIMAT_CONTROL_2_FAN_TEMP_HIGH = values.get(2);
		CLIMAT_CONTROL_2_FAN_POWER = values.get(3);

		climatControl_2_FanValues.put("CLIMAT_CONTROL_2_FAN_PRESENCE", CLIMAT_CONTROL_2_FAN_PRESENCE);
		climatControl_2_FanValues.put("CLIMAT_CONTROL_2_FAN_TEMP_LOW", CLIMAT_CONTROL_2_FAN_TEMP_LOW);
		climatControl_2_FanValues.put("CLIMAT_CONTROL_2_FAN_TEMP_HIGH", CLIMAT_CONTROL_2_FAN_TEMP_HIGH);
		climatControl_2_FanValues.put("CLIMAT_CONTROL_2_FAN_POWER", CLIMAT_CONTROL_2_FAN_POWER);
	}

	/**
	 * Writes the same four unit 2 temperature fields with the same index layout as
	 * fillClimatControl_2_Temperatures. It does not update climatControlUnit2TemperaturesValues,
	 * so afterwards the getters and that map can disagree.
	 */
	public void initCLimatic(List<Integer> values) {
		CLIMAT_CONTROL_2_T1 = values.get(0);
		CLIMAT_CONTROL_2_T2 = values.get(1);
		ClimatControl_2_T1Presence = values.get(2);
		ClimatControl_2_T2Presence = values.get(3);
	}

	public Integer getCLIMAT_CONTROL_UNIT_1_PRESENCE() {
		return CLIMAT_CONTROL_UNIT_1_PRESENCE;
	}

	/**
	 * Changing presence here leaves the ClimatControlUnit entry already in climatControlUnitList
	 * and climatControlUnit1Values unchanged.
	 */
	public void setCLIMAT_CONTROL_UNIT_1_PRESENCE(Integer cLIMAT_CONTROL_UNIT_1_PRESENCE) {
		CLIMAT_CONTROL_UNIT_1_PRESENCE = cLIMAT_CONTROL_UNIT_1_PRESENCE;
	}

	public Integer getCLIMAT_CONTROL_UNIT_1_CONNECT() {
		return CLIMAT_CONTROL_UNIT_1_CONNECT;
	}

	public void setCLIMAT_CONTROL_UNIT_1_CONNECT(Integer cLIMAT_CONTROL_UNIT_1_CONNECT) {
		CLIMAT_CONTROL_UNIT_1_CONNECT = cLIMAT_CONTROL_UNIT_1_CONNECT;
	}

	public String getCLIMAT_CONTROL_UNIT_1_NAME() {
		return CLIMAT_CONTROL_UNIT_1_NAME;
	}

	public void setCLIMAT_CONTROL_UNIT_1_NAME(String cLIMAT_CONTROL_UNIT_1_NAME) {
		CLIMAT_CONTROL_UNIT_1_NAME = cLIMAT_CONTROL_UNIT_1_NAME;
	}

	public Integer getCLIMAT_CONTROL_UNIT_1_IN_NUMBER() {
		return CLIMAT_CONTROL_UNIT_1_IN_NUMBER;
	}

	public void setCLIMAT_CONTROL_UNIT_1_IN_NUMBER(Integer cLIMAT_CONTROL_UNIT_1_IN_NUMBER) {
		CLIMAT_CONTROL_UNIT_1_IN_NUMBER = cLIMAT_CONTROL_UNIT_1_IN_NUMBER;
	}

	public Integer getCLIMAT_CONTROL_UNIT_1_OUT_NUMBER() {
		return CLIMAT_CONTROL_UNIT_1_OUT_NUMBER;
	}

	public void setCLIMAT_CONTROL_UNIT_1_OUT_NUMBER(Integer cLIMAT_CONTROL_UNIT_1_OUT_NUMBER) {
		CLIMAT_CONTROL_UNIT_1_OUT_NUMBER = cLIMAT_CONTROL_UNIT_1_OUT_NUMBER;
	}

	public Integer getCLIMAT_CONTROL_UNIT_2_PRESENCE() {
		return CLIMAT_CONTROL_UNIT_2_PRESENCE;
	}

	public void setCLIMAT_CONTROL_UNIT_2_PRESENCE(Integer cLIMAT_CONTROL_UNIT_2_PRESENCE) {
		CLIMAT_CONTROL_UNIT_2_PRESENCE = cLIMAT_CONTROL_UNIT_2_PRESENCE;
	}

	public Integer getCLIMAT_CONTROL_UNIT_2_CONNECT() {
		return CLIMAT_CONTROL_UNIT_2_CONNECT;
	}

	public void setCLIMAT_CONTROL_UNIT_2_CONNECT(Integer cLIMAT_CONTROL_UNIT_2_CONNECT) {
		CLIMAT_CONTROL_UNIT_2_CONNECT = cLIMAT_CONTROL_UNIT_2_CONNECT;
	}

	public String getCLIMAT_CONTROL_UNIT_2_NAME() {
		return CLIMAT_CONTROL_UNIT_2_NAME;
	}

	public void setCLIMAT_CONTROL_UNIT_2_NAME(String cLIMAT_CONTROL_UNIT_2_NAME) {
		CLIMAT_CONTROL_UNIT_2_NAME = cLIMAT_CONTROL_UNIT_2_NAME;
	}

	public Integer getCLIMAT_CONTROL_UNIT_2_IN_NUMBER() {
		return CLIMAT_CONTROL_UNIT_2_IN_NUMBER;
	}

	public void setCLIMAT_CONTROL_UNIT_2_IN_NUMBER(Integer cLIMAT_CONTROL_UNIT_2_IN_NUMBER) {
		CLIMAT_CONTROL_UNIT_2_IN_NUMBER = cLIMAT_CONTROL_UNIT_2_IN_NUMBER;
	}

	public Integer getCLIMAT_CONTROL_UNIT_2_OUT_NUMBER() {
		return CLIMAT_CONTROL_UNIT_2_OUT_NUMBER;
	}

	public void setCLIMAT_CONTROL_UNIT_2_OUT_NUMBER(Integer cLIMAT_CONTROL_UNIT_2_OUT_NUMBER) {
		CLIMAT_CONTROL_UNIT_2_OUT_NUMBER = cLIMAT_CONTROL_UNIT_2_OUT_NUMBER;
	}

	/**
	 * Returns the live TreeMap, so the next fillUnit1InitParams call overwrites values the caller
	 * is holding.
	 */
	public Map<String, Integer> getClimatControlUnit1Values() {
		return climatControlUnit1Values;
	}

	public Map<String, Integer> getClimatControlUnit2Values() {
		return climatControlUnit2Values;
	}

	/**
	 * Returns the live list; its order is the position order that fillUnit1InitParams reads.
	 */
	public List<String> getClimatControlUnit1InitOids() {
		return climatControlUnit1InitOids;
	}

	
	public Integer getCLIMAT_CONTROL_1_T1() {
		return CLIMAT_CONTROL_1_T1;
	}

	public Integer getCLIMAT_CONTROL_1_T2() {
		return CLIMAT_CONTROL_1_T2;
	}

	public Integer getClimatControl_1_T1Presence() {
		return ClimatControl_1_T1Presence;
	}

	public Integer getClimatControl_1_T2Presence() {
		return ClimatControl_1_T2Presence;
	}

	public Integer getCLIMAT_CONTROL_2_T1() {
		return CLIMAT_CONTROL_2_T1;
	}

	public Integer getCLIMAT_CONTROL_2_T2() {
		return CLIMAT_CONTROL_2_T2;
	}

	public Integer getClimatControl_2_T1Presence() {
		return ClimatControl_2_T1Presence;
	}

	public Integer getClimatControl_2_T2Presence() {
		return ClimatControl_2_T2Presence;
	}

	

	public List<String> getClimatControl_1_TemperaturesOids() {
		return climatControl_1_TemperaturesOids;
	}

	public List<String> getClimatControl_2_TemperaturesOids() {
		return climatControl_2_TemperaturesOids;
	}

	public Map<String, Integer> getClimatControlUnit1TemperaturesValues() {
		return climatControlUnit1TemperaturesValues;
	}

	public Map<String, Integer> getClimatControlUnit2TemperaturesValues() {
		return climatControlUnit2TemperaturesValues;
	}

	public List<String> getClimatControlUnit2InitOids() {
		return climatControlUnit2InitOids;
	}

	public Map<String, Integer> getClimatControlUnit1HumiditiesValues() {
		return climatControlUnit1HumiditiesValues;
	}

	public Map<String, Integer> getClimatControlUnit2HumiditiesValues() {
		return climatControlUnit2HumiditiesValues;
	}

	public List<String> getClimatControl_1_HumiditiesOids() {
		return climatControl_1_HumiditiesOids;
	}

	public List<String> getClimatControl_2_HumiditiesOids() {
		return climatControl_2_HumiditiesOids;
	}

	public Map<String, Integer> getClimatControl_1_FanValues() {
		return climatControl_1_FanValues;
	}

	public Map<String, Integer> getClimatControl_2_FanValues() {
		return climatControl_2_FanValues;
	}

	public List<String> getClimatControl_1_FanOids() {
		return climatControl_1_FanOids;
	}

	public List<String> getClimatControl_2_FanOids() {
		return climatControl_2_FanOids;
	}

	/**
	 * A non-static inner class: each row holds a reference to its outer ClimatControl, and its
	 * fields stay null until fillRow or the setters run.
	 */
	public class InputsTableRow {
		private Integer inputFlag;
		private Integer inputType;
		private String inputAssigment;
		private Integer inputDelay;

		public Integer getInputFlag() {
			return inputFlag;
		}

		public void setInputFlag(Integer inputFlag) {
			this.inputFlag = inputFlag;
		}

		public Integer getInputType() {
			return inputType;
		}

		public void setInputType(Integer inputType) {
			this.inputType = inputType;
		}

		public String getInputAssigment() {
			return inputAssigment;
		}

		public void setInputAssigment(String inputAssigment) {
			this.inputAssigment = inputAssigment;
		}

		public Integer getInputDelay() {
			return inputDelay;
		}

		public void setInputDelay(Integer inputDelay) {
			this.inputDelay = inputDelay;
		}

		/**
		 * vb[0] is never read. Columns 1, 2 and 4 are read with toInt and column 3 with toString.
		 * Because every Exception is caught, including a null array, the caller cannot tell a
		 * partial row from a full one.
		 */
		public void fillRow(VariableBinding[] vb) {
			try {
				setInputFlag(vb[1].getVariable().toInt());
				setInputType(vb[2].getVariable().toInt());
				setInputAssigment(vb[3].getVariable().toString());
				setInputDelay(vb[4].getVariable().toInt());
			} catch (Exception ex) {
				// a short or malformed row leaves the remaining fields unset
			}

		}

	}

	/**
	 * Has no fill method; values arrive only through its setters. Like InputsTableRow, it must be
	 * created through an outer instance.
	 */
	public class OutputsTableRow {
		private Integer outputFlag;
		private String outputAssigment;

		public Integer getOutputFlag() {
			return outputFlag;
		}

		public void setOutputFlag(Integer outputFlag) {
			this.outputFlag = outputFlag;
		}

		public String getOutputAssigment() {
			return outputAssigment;
		}

		public void setOutputAssigment(String outputAssigment) {
			this.outputAssigment = outputAssigment;
		}

	}

}
