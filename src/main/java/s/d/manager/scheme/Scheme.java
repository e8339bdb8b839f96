/*
 * Draws a one-line diagram of a UPS on an SWT graphics context and recolors it from each polled
 * request. Create must run first: it lays out lines and units left to right from a baseline, adds
 * a legend, and fills three element sets for the bypass, battery and normal paths, plus a list of
 * every diagram element. redraw maps each request to a status code through getStatus, grays the
 * whole diagram, paints the active set light green, writes phase voltages and a mode text, and in
 * online and bypass modes lets chooseBatteryMode change the battery color and text. dispose
 * releases the GC and the elements built by Create, so it needs a Create that has finished.
 */
package s.d.manager.scheme;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Rectangle;

import s.d.manager.model.Application;
import s.d.manager.model.Colors;
import s.d.manager.model.Request;
import s.d.manager.model.ups.PhaseParam;
import s.d.manager.views.Messages;

public class Scheme {

	/**
	 * This class owns the GC: dispose disposes it together with the elements.
	 */
	private GC gc;
	/**
	 * Factory for the drawing: every Line, Unit and CustomText is created as an inner instance of
	 * it, and dispose disposes it separately.
	 */
	private Element element;
	private int center;
	//input
	private Element.Line input01;
	private Element.Line input02;
	private Element.Line inputCommutator0;
	private Element.Line inputCommutator1;
	private Element.Unit rectifier;
	//middle
	private Element.Line middle0;
	private Element.Line middle1;
	private Element.Unit invertor;
	//output
	private Element.Line outputCommutator0;
	private Element.Line outputCommutator1;
	private Element.Line output01;
	private Element.Line up;
	private Element.Line upToBypass;
	private Rectangle clientArea;
	private Element.Line output02;
	private Element.Unit bypass;
	private Element.Line upFromBypass;
	private Element.Line upToOutput;
	private Element.Unit battery;
	private Element.Line downFromBattery;
	/**
	 * Each commutator is drawn as two segments of half this width, 20 px each. The join between
	 * the halves is where the bypass branch leaves or rejoins the main path. middle0 and middle1
	 * each take the full 40.
	 */
	private static final int commutatorWidth = 40;
	private ArrayList<Element> schemeElements;
	//phase lines
	public Element.Line[] input = new Element.Line[3];
	public Element.Line[] output = new Element.Line[3];
	//active line sets
	private ArrayList<Element> bypassLine;
	private ArrayList<Element> batteryLine;
	private ArrayList<Element> normalLine;
	//legend
	private Element.Line lineIsActive;
	private Element.Line lineIsInActive;
	private Element.Line lineNoConnection;
	private Element.CustomText UpsState;
	
	//Constants 
	final static Integer STATUS_NO_CONNECTION = 0;
	private final static Integer STATUS_OK = 1;
	private final static Integer STATUS_BYPASS = 2;
	private final static Integer STATUS_BATTERY = 3;
	private final static Integer STATUS_UPS_NOT_CONNECTED = 4;
	//messages
	private Messages messages = Application.getInstance().messages;
	
	public Scheme(GC gc, Rectangle clientArea){
		setGC(gc);
		this.clientArea = clientArea;
		// Integer division puts the baseline above the middle of the area, leaving room below for
		// the battery row and the legend. For example, a height of 500 gives 250 - 100 = 150.
		center = clientArea.height / 2 - clientArea.height / 5;
	}
	
	/**
	 * Dereferences element, the legend lines, UpsState and all three sets without null checks, so
	 * it must follow a Create that finished. A second call fails because these fields are set to
	 * null here.
	 */
	public void dispose(){
		getGC().dispose();
		element.dispose();
		lineIsActive.dispose();
		lineIsActive = null;
		lineIsInActive.dispose();
		lineIsInActive = null;
		lineNoConnection.dispose();
		lineNoConnection = null;
		UpsState.dispose();
		UpsState = null;
		for (Element element : getSchemeElements()) {
			element.dispose();
			element = null;
		}
		bypassLine.clear();
		bypassLine = null;
		batteryLine.clear();
		batteryLine = null;
		normalLine.clear();
		normalLine = null;
	}
	
	public GC getGC(){
		return gc;
	}
	
	public void setGC(GC gc){
		this.gc = gc;
	}
	
	public void setBackground(Color color){
		getGC().setBackground(color);
	}
	
	/**
	 * Each element starts at the previous one's end point, so the construction order is fixed. Any
	 * exception here is printed, and it can leave the scheme partly built.
	 */
	public void Create(int phaseCount){
		
		try {
			element = new Element(getGC());
			
			// input[0] uses the two-argument constructor, so Line decides where it ends.
			// Everything to its right is chained from that end point.
			input[0] = element.new Line(0, center);
			// Splitting the commutator lets the bypass branch start at inputCommutator0's end
			// instead of at the rectifier.
			inputCommutator0 = element.new Line(input[0].getX2(), input[0].getY2(), input[0].getX2() + commutatorWidth/2, input[0].getY2());
			inputCommutator1 = element.new Line(inputCommutator0.getX2(), inputCommutator0.getY2(), inputCommutator0.getX2() + commutatorWidth/2, inputCommutator0.getY2());
			rectifier = element.new Unit(inputCommutator1.getX2(), inputCommutator1.getY2());
				rectifier.setText(messages.SchemeRectifier);//message
			middle0 = element.new Line(rectifier.getX2(), rectifier.getY2(), rectifier.getX2() + commutatorWidth, rectifier.getY2());
			middle1 = element.new Line(middle0.getX2(), middle0.getY2(), middle0.getX2() + commutatorWidth, middle0.getY2());
			invertor = element.new Unit(middle1.getX2(), middle1.getY2());
				invertor.setText(messages.SchemeInvertor);//message
			// Half of (phase spacing + unit height) is the vertical offset for the bypass unit
			// above the baseline and the battery unit below it. For example, a spacing of 40 and a
			// unit height of 60 give 50, so the bypass row is at center - 50 and the battery row
			// at center + 50.
			int unitPositionY = (input[0].getWidth() + rectifier.getHeight())/2;
			//bypass branch above the main line
			up = element.new Line(inputCommutator0.getX2(), inputCommutator0.getY2(), inputCommutator0.getX2(), center - unitPositionY);
			// The branch runs right to half the rectifier width plus middle0's width past the
			// rectifier's left x, which sets where the bypass unit is placed.
			upToBypass = element.new Line(up.getX2(), up.getY2(), inputCommutator1.getX2() + rectifier.getWidth()/2 + middle0.getWidth(), center - unitPositionY);
				
			bypass = element.new Unit(upToBypass.getX2(), upToBypass.getY2());
				bypass.setText(messages.SchemeBypass);//message
			outputCommutator0 = element.new Line(invertor.getX2(), invertor.getY2(), invertor.getX2() + commutatorWidth/2, invertor.getY2());
			outputCommutator1 = element.new Line(outputCommutator0.getX2(), outputCommutator0.getY2(), outputCommutator0.getX2() + commutatorWidth/2, invertor.getY2());
			// The bypass output runs right to the join of the two output commutator halves, then
			// upToOutput drops to the baseline. The bypass path therefore rejoins ahead of
			// outputCommutator1 only.
			upFromBypass = element.new Line(bypass.getX2(), bypass.getY2(), outputCommutator0.getX2(), bypass.getY2());
			upToOutput = element.new Line(upFromBypass.getX2(), upFromBypass.getY2(), upFromBypass.getX2(), center);
			
			output[0] = element.new Line(outputCommutator1.getX2(), outputCommutator1.getY2(), clientArea.width, center);
		
			// The battery shares the bypass unit's left x and sits the same offset below the
			// baseline. downFromBattery meets the main path at middle0's end, so the battery path
			// covers only middle1, the invertor and the output side.
			battery = element.new Unit(bypass.getX1(), center + unitPositionY);
				battery.setText(messages.SchemeBattery);//message
			downFromBattery = element.new Line(battery.getTopX(), battery.getTopY(), battery.getTopX(), middle0.getY2());
		 
			//create different 3-lines
			if((phaseCount == 1) | (phaseCount == 0)){
				input[1] = element.new Line(0, center + input[0].getWidth(), false);
				input[2] = element.new Line(0, center - input[0].getWidth(), false);
					//links between the phase lines
					input01 = element.new Line(input[0].getX2(), input[0].getY2(), input[1].getX2(), input[1].getY2(), false);
					input02 = element.new Line(input[1].getX2(), input[1].getY2(), input[2].getX2(), input[2].getY2(), false);
				output[1] = element.new Line(outputCommutator1.getX2(), outputCommutator1.getY2() + input[0].getWidth(), clientArea.width, outputCommutator1.getY2() + input[0].getWidth(), false);
				output[2] = element.new Line(outputCommutator1.getX2(), outputCommutator1.getY2() - input[0].getWidth(), clientArea.width, outputCommutator1.getY2() - input[0].getWidth(), false);
					//links between the phase lines
					output01 = element.new Line(output[0].getX1(), output[0].getY1(), output[1].getX1(), output[1].getY1(), false);
					output02 = element.new Line(output[0].getX1(), output[0].getY1(), output[2].getX1(), output[2].getY1(), false);
			}
			if(phaseCount == 3){
				input[1] = element.new Line(0, center + input[0].getWidth());
				input[2] = element.new Line(0, center - input[0].getWidth());
					//links between the phase lines
					input01 = element.new Line(input[0].getX2(), input[0].getY2(), input[1].getX2(), input[1].getY2());
					input02 = element.new Line(input[1].getX2(), input[1].getY2(), input[2].getX2(), input[2].getY2());
				output[1] = element.new Line(outputCommutator1.getX2(), outputCommutator1.getY2() + input[0].getWidth(), clientArea.width, outputCommutator1.getY2() + input[0].getWidth());
				output[2] = element.new Line(outputCommutator1.getX2(), outputCommutator1.getY2() - input[0].getWidth(), clientArea.width, outputCommutator1.getY2() - input[0].getWidth());
					//links between the phase lines
					output01 = element.new Line(output[0].getX1(), output[0].getY1(), output[1].getX1(), output[1].getY1());
					output02 = element.new Line(output[0].getX1(), output[0].getY1(), output[2].getX1(), output[2].getY1());
			}
			//texts for dynamic
			UpsState = element.new CustomText(0, input[1].getY2() + input[1].getWidth()/4 + 15);
				UpsState.setText(messages.SchemeOperatingMode, Colors.CYAN);
			Element.CustomText upsNotation = element.new CustomText(0, UpsState.getY1() + input[1].getWidth()/4 + 15);
				upsNotation.setText(messages.SchemeNotation, Colors.CYAN);
			lineIsActive = element.new Line(0, upsNotation.getY1() + input[0].getWidth()/2 + 5);
				lineIsActive.setText(messages.SchemeLineIsActive, Colors.LIGHT_GREEN);
				lineIsActive.setColor(Colors.LIGHT_GREEN);
			lineIsInActive = element.new Line(0, lineIsActive.getY2() + input[0].getWidth()/2);
				lineIsInActive.setText(messages.SchemeLineIsInactive, Colors.GRAY);
				lineIsInActive.setColor(Colors.GRAY);
			lineNoConnection = element.new Line(0, lineIsInActive.getY2() + input[0].getWidth()/2);
				lineNoConnection.setText(messages.SchemeNoConnection, Colors.GRAY);
				lineNoConnection.setColor(Colors.GRAY);
			// problem is local: it is drawn as a legend entry but is held in no field or set, so
			// later recoloring and dispose do not reach it.
			Element.Line problem = element.new Line(0, lineNoConnection.getY2() + input[0].getWidth()/2);
				problem.setText(messages.SchemeProblem, Colors.ORANGE);
				problem.setColor(Colors.ORANGE);
				
			// These calls only copy references, so they run after every element exists. A slot
			// that is still null is stored in the set as is.
			setBypassLine();
			setBatteryLine();
			setNormalLine();
			//Set general collection of scheme elements...
			setSchemeElements();
		} catch (Exception e) {		
			e.printStackTrace();
		}
	}
	
	/**
	 * Each status branch first grays the whole diagram and then paints only its own active set, so
	 * membership in the sets decides what ends up green. getStatus is evaluated again for each
	 * comparison.
	 */
	public void redraw(Request request){
		 messages = Application.getInstance().messages; //for change of language during session
		try{
			if (request == null)
				return;
			// With no connection, or with the UPS detached, the voltages show n/a and the mode
			// text turns orange.
			if (getStatus(request) == STATUS_NO_CONNECTION) {		
				setInputVoltage(null);
				setOutputVoltage(null);		
				setSchemeColor(getSchemeElements(), Colors.GRAY);
					getUpsStateText().setText(messages.SchemeOperatingMode + " " + messages.SchemeNoConnection, Colors.ORANGE);		
				return;
			}
			//when UPS is not connected or disconnected
			if (getStatus(request) == STATUS_UPS_NOT_CONNECTED) {
				setInputVoltage(null);
				setOutputVoltage(null);
				setSchemeColor(getSchemeElements(), Colors.GRAY);
					getUpsStateText().setText(messages.SchemeOperatingMode + " " + messages.AlarmUpsNotConnected, Colors.ORANGE);	
				return;			
			};
			//initialization line, normal mode, both lines are active
			if (getStatus(request) == STATUS_OK) {
				setInputVoltage(request.getUps().getPhaseParams());
				setOutputVoltage(request.getUps().getPhaseParams());		
				setSchemeColor(getSchemeElements(), Colors.GRAY);
				setSchemeColor(getNormalLine(), Colors.LIGHT_GREEN);
				setSchemeColor(getBatteryLine(), Colors.LIGHT_GREEN);
					getUpsStateText().setText(messages.SchemeOperatingMode + " "  + messages.SchemeModeOnLine, Colors.CYAN);
				chooseBatteryMode(request);
				return;		
			}
			if (getStatus(request) == STATUS_BYPASS) {
				try{
					setInputVoltage(request.getUps().getPhaseParams());
					setOutputVoltage(request.getUps().getPhaseParams());
						setSchemeColor(getSchemeElements(), Colors.GRAY);
						setSchemeColor(getBypassLine(), Colors.LIGHT_GREEN);
							getUpsStateText().setText(messages.SchemeOperatingMode + " "  + messages.SchemeModeBypass, Colors.CYAN);
					chooseBatteryMode(request);
					return;
				}catch(Exception e){
					e.printStackTrace();
					return;
				}	
			}
			//Battery line, input line is non-active
			if (getStatus(request) == STATUS_BATTERY) {
				try{	
					setInputVoltage(request.getUps().getPhaseParams());
					setOutputVoltage(request.getUps().getPhaseParams());	
						setSchemeColor(getSchemeElements(), Colors.GRAY);
						setSchemeColor(getBatteryLine(), Colors.LIGHT_GREEN);
							getUpsStateText().setText(messages.SchemeOperatingMode + " "  + messages.SchemeModeBattery, Colors.CYAN);
				}catch(Exception e){e.printStackTrace();}
				return;
			}
		}catch(Exception e){e.printStackTrace();}
	}
	
	/**
	 * Reads flags from upsParams according to the global request mode. Any exception, including a
	 * missing Ups or params, is swallowed with no output, and the earlier colors and text remain.
	 */
	private void chooseBatteryMode(Request request){
		try{
			switch (Application.getInstance().requestMode) {
			case Ups_1:
				// The Ups_1 checks run in order, and the last match sets the text. The alarm flag
				// alone gives the problem text, and the low flag, with or without the alarm, gives
				// the low text. For example, alarm 1 and low 1 pass all three checks and end on
				// the low text.
				if(request.getUps().getUpsParams().getUpsBatteryAlarmFlag() == 1){
					getBattery().setColor(Colors.ORANGE);
						getUpsStateText().setText(messages.SchemeOperatingMode + " "  + messages.BatteryStateProblem, Colors.ORANGE);
				}
				if((request.getUps().getUpsParams().getUpsBatteryLowFlag() == 1) & (request.getUps().getUpsParams().getUpsBatteryAlarmFlag() == 1)){
					getBattery().setColor(Colors.ORANGE);
						getUpsStateText().setText(messages.SchemeOperatingMode + " "  + messages.BatteryStateLow, Colors.ORANGE);
				}
				if(request.getUps().getUpsParams().getUpsBatteryLowFlag() == 1){
					getBattery().setColor(Colors.ORANGE);
						getUpsStateText().setText(messages.SchemeOperatingMode + " "  + messages.BatteryStateLow, Colors.ORANGE);
				}
				break;
			case Ups_2:
				// For Ups_2, the low flag is read as a code. Codes 0, 1 and 4 keep the battery
				// green; 2, 3, 5 and 6 turn it orange; any other value changes nothing.
				switch (request.getUps().getUpsParams().getUpsBatteryLowFlag()) {
				case 0:
					getBattery().setColor(Colors.GREEN);
						getUpsStateText().setText(messages.SchemeOperatingMode + " "  + messages.ups2_BatterySchemeStatusCharging, Colors.GREEN);
					break;
				case 1:
					getBattery().setColor(Colors.GREEN);
						getUpsStateText().setText(messages.SchemeOperatingMode + " "  + messages.ups2_BatterySchemeStatusCharging, Colors.GREEN);
					break;
				case 2:
					getBattery().setColor(Colors.ORANGE);
						getUpsStateText().setText(messages.SchemeOperatingMode + " "  + messages.ups2_BatterySchemeStatusDischarging, Colors.ORANGE);
					break;
				case 3:
					getBattery().setColor(Colors.ORANGE);
						getUpsStateText().setText(messages.SchemeOperatingMode + " "  + messages.BatteriesLow, Colors.ORANGE);
					break;
				case 4:
					getBattery().setColor(Colors.GREEN);
						getUpsStateText().setText(messages.SchemeOperatingMode + " "  + messages.ups2_BatterySchemeStatusEqualization, Colors.GREEN);
					break;
				case 5:
					getBattery().setColor(Colors.ORANGE);
						getUpsStateText().setText(messages.SchemeOperatingMode + " "  + messages.BatteryStateProblem, Colors.ORANGE);
					break;
				case 6:
					getBattery().setColor(Colors.ORANGE);
						getUpsStateText().setText(messages.SchemeOperatingMode + " "  + messages.ups2_BatterySchemeStatusUnderVoltage, Colors.ORANGE);
					break;
				};
				break;
			default:
				break;
			}
		}catch(Exception e){}
	}
	
	/**
	 * Later checks overwrite earlier ones. The failed flag sets the starting value, null params
	 * force no connection, and a zero connected flag forces not-connected even on a failed
	 * request. Only after that are the mode flags read.
	 */
	public Integer getStatus(Request request){
		int status = 0;
		if(request!=null){
			//when no connection
			if(request.isFailed())
				status = STATUS_NO_CONNECTION;
			else
				status = STATUS_OK;
			// different reason for no-connection
			if(request.getUps().getUpsParams()!=null){
					// when UPS is not connected, or it was disconnected 
				if(request.getUps().getUpsParams().getUpsConnectedFlag() == 0)
					status = STATUS_UPS_NOT_CONNECTED;
				else{
					//when connection is OK;	
					//flags are read differently depending on the request mode
					switch (Application.getInstance().requestMode) {
					case Ups_1:
						// For Ups_1 the bypass flag takes precedence over the input voltage flag.
						// With neither flag set, the starting value stays: OK, or no connection if
						// the request failed. For example, failed false, connected 1, bypass 0 and
						// in-voltage 1 give 3.
						if(request.getUps().getUpsParams().getUpsBypassStatusFlag() == 1){
							//connection is OK and UPS is on bypass
							status = STATUS_BYPASS;
						}else{
							if(request.getUps().getUpsParams().getUpsInVoltageFlag() == 1)
								//UPS is on battery mode (there is no voltage on input)
									status = STATUS_BATTERY;
						}
						
						break;
					case Ups_2:
						// For Ups_2, an input voltage flag of 0 always settles on bypass or OK,
						// even for a failed request. A flag of 1, or any other value, keeps the
						// starting value unless bypass is set. This mode never yields
						// STATUS_BATTERY.
						switch (request.getUps().getUpsParams().getUpsInVoltageFlag()) {
						case 0:
							if(request.getUps().getUpsParams().getUpsBypassStatusFlag() == 1)
								//connection is OK and UPS is on bypass
								status = STATUS_BYPASS;
							else 
								//connection is OK and UPS is on on-line mode (is not on battery)
								status = STATUS_OK;
							break;
						case 1:
							if(request.getUps().getUpsParams().getUpsBypassStatusFlag() == 1)
								//connection is OK and UPS is on bypass
								status = STATUS_BYPASS;
							break;
						};
						break;
					default:
						break;
					}
				}
			}else status = STATUS_NO_CONNECTION;
		}
		return status;
	}
	
	public Element.Line[] getInput(){
		return input;
	}
	
	/**
	 * List entries map by index to input[0..2], so the list is expected to hold at most three
	 * entries. A null list writes n/a into each existing line whose toDraw() is true.
	 */
	public void setInputVoltage(List<PhaseParam> phaseParams){
		//without phase parameters every drawn line shows n/a
		if(phaseParams != null){
			for (int i = 0; i < phaseParams.size(); i++) {
				if(input[i].toDraw() && (input[i] != null))
					input[i].setText(phaseParams.get(i).getUpsPhaseInVoltage());
			}
		}else 
			for (int i = 0; i < 3; i++) {
				if(input[i] != null)
					if(input[i].toDraw())
						input[i].setText("n/a");
			}
	}
	
	/**
	 * Same mapping as setInputVoltage, but writes each phase's output voltage into output[0..2].
	 */
	public void setOutputVoltage(List<PhaseParam> phaseParams){
		//without phase parameters every drawn line shows n/a
		if(phaseParams != null){	
			for (int i = 0; i < phaseParams.size(); i++) {
				if(output[i].toDraw() && (output[i] != null))
					output[i].setText(phaseParams.get(i).getUpsPhaseOutVoltage());
			}
		}else 
			for (int i = 0; i < 3; i++) {
				if(output[i] != null)
					if(output[i].toDraw())
						output[i].setText("n/a");
			}

	}
	
	/**
	 * Collects every diagram element except the legend. redraw grays this list before painting an
	 * active set, and dispose disposes each entry. Link lines are added even when they are still
	 * null.
	 */
	public void setSchemeElements(){
		ArrayList<Element> list = new ArrayList<Element>();
		for (int i = 0; i < 3; i++) {
			if(input[i] != null)
				list.add(input[i]);
		}
		for (int i = 0; i < 3; i++) {
			if(output[i] != null)
				list.add(output[i]);
		}
				list.add(input01);
				list.add(input02);
				list.add(output01);
				list.add(output02);
			list.add(inputCommutator0);
			list.add(inputCommutator1);
			list.add(middle0);
			list.add(middle1);
			list.add(rectifier);
			list.add(invertor);
		list.add(outputCommutator0);
		list.add(outputCommutator1);
		list.add(bypass);
		list.add(up);
		list.add(upToBypass);
		list.add(upFromBypass);
		list.add(upToOutput);
		list.add(battery);
		list.add(downFromBattery);
		schemeElements = list;
		list = null;
	}
	
	/**
	 * Stays null until Create reaches setSchemeElements. setSchemeColor treats a null list as
	 * nothing to paint.
	 */
	public ArrayList<Element> getSchemeElements(){ 
		return schemeElements;
	}
	
	/**
	 * The bypass path: all three input slots and their links, the first input commutator half, the
	 * branch up, across and down through the bypass unit, then the second output half and the
	 * outputs.
	 */
	public void setBypassLine(){
		if(bypassLine  != null)
			bypassLine.clear();
		ArrayList<Element> list = new ArrayList<Element>();
		for (int i = 0; i < input.length; i++) {
			list.add(input[i]);
		}
		list.add(input01);
		list.add(input02);
		list.add(inputCommutator0);
		list.add(bypass);
		list.add(up);
		list.add(upToBypass);
		list.add(upFromBypass);
		list.add(upToOutput);
		list.add(output01);
		list.add(output02);
		list.add(outputCommutator1);
		for (int i = 0; i < 3; i++) {
			if(output[i] != null)
			list.add(output[i]);
		}
		bypassLine = list;
		list = null;
	}
	
	public Element.CustomText getUpsStateText(){
		return UpsState;
	}
	
	public Element.Unit getBattery(){
		return battery;
	}
	
	/**
	 * The battery path: the battery, its drop line and everything from middle1 to the outputs. All
	 * three output slots are added without checking for null.
	 */
	public void setBatteryLine(){
		if(batteryLine != null)
			batteryLine.clear();
		ArrayList<Element> list = new ArrayList<Element>();
		list.add(battery);
		list.add(downFromBattery);
		list.add(invertor);
		list.add(middle1);
		list.add(outputCommutator0);
		list.add(outputCommutator1);
		list.add(output01);
		list.add(output02);
		for (int i = 0; i < 3; i++) {
			list.add(output[i]);
		}
		batteryLine = list;
		list = null;
	}
	
	/**
	 * The normal path: the phases, their links and the whole main row from the commutators through
	 * the rectifier and invertor. It excludes the bypass branch and the battery.
	 */
	public void setNormalLine(){
		if(normalLine != null)
			normalLine.clear();
		ArrayList<Element> list = new ArrayList<Element>();
		for (int i = 0; i < 3; i++) {
			if(input[i] != null)
				list.add(input[i]);
		}
		for (int i = 0; i < 3; i++) {
			if(output[i] != null)
				list.add(output[i]);
		}
		list.add(input01);
		list.add(input02);
		list.add(output01);
		list.add(output02);
		list.add(inputCommutator0);
		list.add(inputCommutator1);
		list.add(middle0);
		list.add(middle1);
		list.add(rectifier);
		list.add(invertor);
		list.add(outputCommutator0);
		list.add(outputCommutator1);
		normalLine = list;
		list = null;
	}
	
	public ArrayList<Element> getBypassLine(){
		return bypassLine;
	}
	
	public ArrayList<Element> getBatteryLine(){
		return batteryLine;
	}
	
	public ArrayList<Element> getNormalLine(){
		return normalLine;
	}
	
	/**
	 * Dispatches on the exact runtime class, so only Line and Unit instances are recolored;
	 * CustomText entries are skipped. Lines are recolored only when toDraw() is true, and units
	 * always.
	 */
	public void setSchemeColor(ArrayList<Element> list, Color color){
		if(list != null)
		for (int i = 0; i < list.size(); i++) {
			if((list.get(i).getClass() == Element.Line.class) && (list.get(i) != null))
				if(((Element.Line)list.get(i)).toDraw())
					((Element.Line)list.get(i)).setColor(color);
			if((list.get(i).getClass() == Element.Unit.class) && (list.get(i) != null))
				((Element.Unit)list.get(i)).setColor(color);;
		}
	}
	
	/**
	 * Paints every scheme element relative to list. Elements not in list become GREEN if they are
	 * drawn lines, or LIGHT_GREEN if they are units. Elements in list get color through
	 * Element.setColor. contains uses equals and scans list once per element.
	 */
	public void switchSchemeColor(ArrayList<Element> list,  Color color){
		if(list != null){
			for (int i = 0; i < getSchemeElements().size(); i++) {
					if(!list.contains(getSchemeElements().get(i))){
						if((getSchemeElements().get(i).getClass() == Element.Line.class) && (((Element.Line)getSchemeElements().get(i)).toDraw()))
							((Element.Line)getSchemeElements().get(i)).setColor(Colors.GREEN);
						if(getSchemeElements().get(i).getClass() == Element.Unit.class)
							((Element.Unit)getSchemeElements().get(i)).setColor(Colors.LIGHT_GREEN);
					}else getSchemeElements().get(i).setColor(color);
			}
		}
	}
}
