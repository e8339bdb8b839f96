package s.d.manager.dialogs;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

import s.d.manager.model.Application;
import s.d.manager.model.Gui;
import s.d.manager.model.Request;
import s.d.manager.model.ups.ClimatControlUnit;

/**
 * Dialog that lists the climatic control units and writes their states back with the password
 * given to the constructor. The constructor already opens the shell.
 */
public class DialogClimaticSettings {

	private Request request; 
	private Shell dialog;
	// gui
	private Gui gui = new Gui();
	// table
	private Table table;
	// password to work
	private String password;

	public DialogClimaticSettings(String psw) {
		this.password = psw;
		createControls();
	}

	private void setRequest() {
		// One Request per dialog. Every call below, including the close listener, uses this
		// instance.
		this.request = new Request();

	}

	private Request getRequest() {
		return request; 
	}

	/***
	 * creating controls
	 * 
	 */
	protected void createControls() {

		setRequest();
		getRequest().extractRelays();

		dialog = gui.createOsSpecificDialog();
		dialog.setSize(500, 200);
		// close listener for the dialog
		dialog.addListener(SWT.Close,
				new Listener() {
					@Override
					public void handleEvent(Event event) {
						// Access is closed whenever the dialog closes, whether or not Apply ever
						// opened it.
						getRequest().closeAccess(); // close the transmission
						dialog.dispose(); // closeDialog
					};
				});

		dialog.setText("Настройка климатических модулей");
		GridData gridData = new GridData(GridData.FILL, GridData.FILL, true,
				true);
		gridData.horizontalSpan = 2;
		gridData.verticalSpan = 1;
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		dialog.setLayout(gridLayout);

		// describe
		Label currentState = new Label(dialog, SWT.NONE);
		currentState.setText(Application.getInstance().messages.DialogCCCurrentValues);
		currentState.setLayoutData(new GridData(GridData.FILL, GridData.FILL,
				true, false, 2, 1));
		// panel for the table
		gui.setComposite(dialog);
		// table
		table = gui.createTable("Модудь", "Состояние");
		table.setLayout(gridLayout);
		table.setLayoutData(gridData);

		// button for applying settings
		Button climaticSetButton = new Button(dialog, SWT.PUSH);

		// The button is created before the fill so that a failed read can disable it. Any
		// exception from the read chain shows the message in red and blocks applying.
		getRequest().extractClimatControlUnitPresense();
		// climatic units could not be read when filling fails
		try {

			gui.fillClimatControlUnitTable(getRequest().getUps().getClimatControl().
					getClimatControlUnitList(), table);

		} catch (Exception e) {
			currentState.setText("Не удалось считать данные климатических модулей");
			currentState.setForeground(Display.getDefault().getSystemColor(
					SWT.COLOR_RED));
			currentState.pack();
			climaticSetButton.setEnabled(false);
		}

		climaticSetButton.setText(Application.getInstance().messages.DialogCCApplyButton);
		climaticSetButton.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {

				// fill units with new states;
				List<ClimatControlUnit> climatControlUnitNew = 
						new ArrayList<ClimatControlUnit>();

				// read all table
				TableItem [] tableItems = table.getItems();

				// run over the table to read
				for (TableItem item : tableItems) {

					// read
					ClimatControlUnit unit = (ClimatControlUnit) item.getData();
					// Units are sent in table order, each as the object stored in its row's data.
					// The whole list is written in one session, then the table is cleared and
					// refilled from a fresh read, so it shows what the device reports.
					climatControlUnitNew.add(unit);
				}

				// write and start
				// set password
				getRequest().
				setPasswordToWork(password);
				// open access; nothing is written without it
				if (!getRequest().openAccess()) {
					MessageDialog.openWarning(dialog, Application.getInstance().messages.DialogTitleWarning, getRequest().getStatusAccess() == null
							? Application.getInstance().messages.DialogOpenAccessNoConnection : Application.getInstance().messages.DialogOpenAccessPwdIncorrect);
					return;
				}
				// write
				getRequest().
				setClimatControlUnitValues(climatControlUnitNew);
				// close
				getRequest().closeAccess();
				// clear table
				gui.clearTable(table);
				// extract climatic units
				getRequest().
				extractClimatControlUnitPresense();
				// fill climatic units table
				gui.fillClimatControlUnitTable(getRequest().getUps()
						.getClimatControl().
						getClimatControlUnitList(), table);
			}
		});

		// pack and show 
		dialog.pack();
		gui.centerShell(dialog);
		dialog.open();
	}
}
