package s.d.manager.dialogs;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.ShellEvent;
import org.eclipse.swt.events.ShellListener;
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
import s.d.manager.model.Settings;
import s.d.manager.model.ups.Relay;

/**
 * Dialog that lists the signal relays with number, assignment and polarity and writes changes back
 * with the password given to the constructor. The constructor already opens the shell.
 */
public class DialogControlContacts {

	private Shell dialog; 

	// application settings
	final Settings settings = new Settings();
	// table
	private Table table;
	// password to work
	private String password;
	// request
	private Request request;
	// gui
	private Gui gui = new Gui();

	/***
	 * constructor, required for knowing password
	 * 
	 * @param psw password to work
	 */
	public DialogControlContacts(String psw) {
		this.password = psw;
		createControls();
	}

	/***
	 * the getter-setter
	 */
	private void setRequest() {
		// One Request per dialog, shared by the apply button and both close handlers.
		this.request = new Request();

	}

	public Request getRequest() {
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
						// Access is closed on every close, even if Apply never opened it.
						getRequest().closeAccess(); // close the transmission
						dialog.dispose(); // closeDialog
					};
				});

		dialog.setText(Application.getInstance().messages.RelayButton);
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
		// panel for the relays
		gui.setComposite(dialog);
		// table
		table = gui.createTable(Application.getInstance().messages.DialogCCNumber, 
				Application.getInstance().messages.DialogCCAssigment, 
				Application.getInstance().messages.DialogCCPolarity);
		table.setLayout(gridLayout);
		table.setLayoutData(gridData);

		// button for starting control
		Button controlContactsButton = new Button(dialog, SWT.PUSH);

		// The table is filled before the null check, so fillRelaysTable also receives null when
		// the relays could not be read.
		gui.fillRelaysTable(getRequest().getUps().getRelays(), table);
		// relays could not be read
		if ((getRequest().getUps().getRelays()) == null) {
			// With no relays the message turns red and Apply is disabled, so nothing can be
			// written.
			currentState.setText("Не удалось считать данные сигнальных реле");
			currentState.setForeground(Display.getDefault().getSystemColor(
					SWT.COLOR_RED));
			currentState.pack();
			controlContactsButton.setEnabled(false);
		}

		controlContactsButton.setText(Application.getInstance().messages.DialogCCApplyButton);
		controlContactsButton.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {

				// fill relays with new states;
				List<Relay> relaysNew = new ArrayList<Relay>();

				// read all table
				TableItem [] tableItems = table.getItems();

				// run over the table to read
				for (TableItem item : tableItems) {

					// read
					Relay relay = (Relay) item.getData();
					// Relays are sent in table order as the objects stored in each row's data.
					relaysNew.add(relay);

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
				try {
					// A failed write is only printed. Access is still closed and the table
					// re-read, so it shows the device's state after the failure.
					getRequest().
					setRelaysValues(relaysNew);
				} catch (Exception e2) {
					e2.printStackTrace();
				}
				// close
				getRequest().closeAccess();

				// clear table
				gui.clearTable(table);

				// extractRelays
				getRequest().
				extractRelays();

				// fill relays table
				gui.fillRelaysTable(getRequest().getUps()
						.getRelays(), table);

			}
		});

		// pack and show 
		dialog.pack();
		gui.centerShell(dialog);
		dialog.open();

		// ShellListener for closing the dialog
		dialog.addShellListener(new ShellListener() {
			@Override
			public void shellClosed(ShellEvent e) {

				// Errors from closing access are ignored so that closing the shell cannot fail
				// here. This listener is added only after the shell is open.
				try {
					getRequest().closeAccess();
				} catch (Exception e1) {
				}

			}

			@Override
			public void shellIconified(ShellEvent e) {
			}

			@Override
			public void shellActivated(ShellEvent e) {
			}

			@Override
			public void shellDeactivated(ShellEvent e) {
			}

			@Override
			public void shellDeiconified(ShellEvent e) {
			}
		});
	}
}
