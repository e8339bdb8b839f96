package s.d.manager.model;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.custom.TableEditor;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

import s.d.manager.model.ups.ClimatControlUnit;
import s.d.manager.model.ups.PhaseParam;
import s.d.manager.model.ups.Relay;
import s.d.manager.views.Messages;

/**
 * Builds the tables and dialog shells shared by the views and dialogs. createTable puts its table
 * on the composite last given to setComposite.
 */
public class Gui {

	private Composite composite;

	public void setComposite(Composite composite) {
		this.composite = composite;
	}

	public Table createTable(String... headers) {
		Table table = new Table(composite, SWT.BORDER | SWT.FULL_SELECTION);
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		for (String header : headers) {
			TableColumn column = new TableColumn(table, SWT.NONE);
			column.setText(header);
			column.pack();
		}
		return table;
	}

	/**
	 * Disposing a row also disposes the editors fillRelaysTable and fillClimatControlUnitTable put
	 * on it.
	 */
	public void clearTable(Table table) {
		for (TableItem item : table.getItems()) {
			item.dispose();
		}
	}

	/**
	 * One row a phase; null adds no rows.
	 */
	public void fillPhaseParamsTable(List<PhaseParam> phaseParams, Table table) {
		if (phaseParams != null) {
			for (PhaseParam phaseParam : phaseParams) {
				TableItem item = new TableItem(table, SWT.NONE);
				item.setText(new String[] { phaseParam.getUpsPhaseIndex(), phaseParam.getUpsPhaseInVoltage(),
						phaseParam.getUpsPhaseFrequency(), phaseParam.getUpsPhaseOutVoltage(),
						phaseParam.getUpsPhaseOutCurrent() });
			}
		}
		for (TableColumn column : table.getColumns()) {
			column.pack();
		}
		// The view was packed around the empty table: grow its scrolled content so the rows show.
		int missing = table.computeSize(SWT.DEFAULT, SWT.DEFAULT).y - table.getSize().y;
		if (missing > 0) {
			Composite content = table.getParent();
			while (content.getParent() != null && !(content.getParent() instanceof ScrolledComposite)) {
				content = content.getParent();
			}
			content.setSize(content.getSize().x, content.getSize().y + missing);
			content.layout(true, true);
		}
	}

	/**
	 * One row a relay (number, assignment, polarity), the Relay as the row's data. The assignment
	 * and polarity combos write the chosen index into that Relay; the index is the code, as in
	 * DialogControlContactsLinux. null adds no rows.
	 */
	public void fillRelaysTable(List<Relay> relays, Table table) {
		if (relays == null) {
			return;
		}
		Messages messages = Application.getInstance().messages;
		String[] assigments = { messages.RelayCcAlarm, messages.RelayCcNoInputVoltage,
				messages.RelayCcLowBatteryDischarge, messages.RelayCcBatteryProblem, messages.RelayCcOnBypassSwitching,
				messages.RelayCcOverload, messages.RelayCcNormalMode, messages.ePo, messages.batteryDischarge };
		String[] polarities = { messages.RelayCcPolarityOpen, messages.RelayCcPolarityClose };
		for (int i = 0; i < relays.size(); i++) {
			Relay relay = relays.get(i);
			TableItem item = new TableItem(table, SWT.NONE);
			item.setData(relay);
			item.setText(0, Integer.toString(i + 1));
			addComboEditor(item, 1, assigments, relay.getAssigment());
			addComboEditor(item, 2, polarities, relay.getPolarity());
		}
	}

	/**
	 * One row a unit (number, state), the unit as the row's data. The state combo writes the
	 * chosen index into the unit: 0 not installed, 1 installed. No units (the read failed) throws;
	 * DialogClimaticSettings then says the units could not be read.
	 */
	public void fillClimatControlUnitTable(List<ClimatControlUnit> units, Table table) {
		String[] states = { "Не установлен", "Установлен" };
		if (units.isEmpty()) {
			throw new IllegalArgumentException("no climatic control units");
		}
		for (ClimatControlUnit unit : units) {
			TableItem item = new TableItem(table, SWT.NONE);
			item.setData(unit);
			item.setText(0, Integer.toString(unit.getIndex() + 1));
			addComboEditor(item, 1, states, unit.getState());
		}
	}

	/**
	 * A read-only combo over one cell. A value outside the texts leaves the combo unselected. The
	 * chosen index goes into the row's data: a unit's state, a relay's assignment (column 1) or
	 * polarity (column 2).
	 */
	private void addComboEditor(final TableItem item, final int column, String[] texts, Integer value) {
		Table table = item.getParent();
		final Combo combo = new Combo(table, SWT.READ_ONLY);
		// The callers give their tables a GridLayout; it leaves the combo where the editor puts it.
		GridData layoutData = new GridData();
		layoutData.exclude = true;
		combo.setLayoutData(layoutData);
		// rows as high as the combo, so that it covers its own cell only
		final int height = combo.computeSize(SWT.DEFAULT, SWT.DEFAULT).y;
		table.addListener(SWT.MeasureItem, new Listener() {
			public void handleEvent(Event event) {
				event.height = Math.max(event.height, height);
			}
		});
		combo.setItems(texts);
		if (value != null) {
			combo.select(value);
		}
		item.setText(column, combo.getText());
		combo.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				int index = combo.getSelectionIndex();
				if (item.getData() instanceof ClimatControlUnit) {
					((ClimatControlUnit) item.getData()).setState(index);
				} else if (column == 1) {
					((Relay) item.getData()).setAssigment(index);
				} else {
					((Relay) item.getData()).setPolarity(index);
				}
				item.setText(column, combo.getText());
			}
		});
		final TableEditor editor = new TableEditor(table);
		editor.grabHorizontal = true;
		editor.minimumWidth = combo.computeSize(SWT.DEFAULT, SWT.DEFAULT).x;
		editor.setEditor(combo, item, column);
		item.addListener(SWT.Dispose, new Listener() {
			public void handleEvent(Event event) {
				editor.dispose();
				combo.dispose();
			}
		});
		TableColumn tableColumn = table.getColumn(column);
		tableColumn.setWidth(Math.max(tableColumn.getWidth(), editor.minimumWidth));
	}

	/**
	 * A dialog shell over the main window, modal to the application. The caller sets layout, size
	 * and text, then centres and opens it.
	 */
	public Shell createOsSpecificDialog() {
		return new Shell(Application.getInstance().shell, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
	}

	/**
	 * Verify listener for the access password fields: digits only.
	 */
	public Listener getPswListener() {
		return new Listener() {
			public void handleEvent(Event event) {
				for (char c : event.text.toCharArray()) {
					if (c < '0' || c > '9') {
						event.doit = false;
						return;
					}
				}
			}
		};
	}

	/**
	 * Moves the shell to the centre of the primary monitor, keeping its size; it does not open it.
	 */
	public void centerShell(Shell shell) {
		Rectangle bounds = Display.getDefault().getPrimaryMonitor().getBounds();
		Rectangle rect = shell.getBounds();
		int x = bounds.x + (bounds.width - rect.width) / 2;
		int y = bounds.y + (bounds.height - rect.height) / 2;
		shell.setLocation(x, y);
	}
}
