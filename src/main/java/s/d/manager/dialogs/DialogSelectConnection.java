/*
 * Shows two push buttons and a local-IP check box on a modal shell, then runs the display's event
 * loop inside createControls until a button or the close box disposes the shell. Each button
 * listener sets its own flag and copies the check box state before disposing the shell. The
 * getters report what was chosen, and they can be read right after the constructor returns.
 */
package s.d.manager.dialogs;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Shell;

import s.d.manager.model.Application;
import s.d.manager.model.Gui;

/**
 * Asks whether the settings are written to the UPS in use or a new UPS is connected. The
 * constructor returns only after the shell is gone, so the answers can be read at once; closing
 * it without a choice leaves both answers false.
 */
public class DialogSelectConnection {

	private Shell dialog;
	private Gui gui = new Gui();
	/**
	 * A button press sets at most one of the first two flags. connectToLocalIp is set only by a
	 * button press, so it stays false when the shell is closed any other way.
	 */
	private boolean connectToNewUps, writeToThisUps, connectToLocalIp;

	public DialogSelectConnection() {
		createControls();
	}

	protected void createControls() {
		dialog = gui.createOsSpecificDialog();
		dialog.setText(Application.getInstance().messages.DialogSelectConnectionName);
		// Two equal columns: the check box spans both (span 2), and each button takes one.
		dialog.setLayout(new GridLayout(2, true));

		final Button localIpCheckBox = new Button(dialog, SWT.CHECK);
		localIpCheckBox.setText(Application.getInstance().messages.ChkBoxConnectionFromLocalIp);
		localIpCheckBox.setToolTipText(Application.getInstance().messages.ChkBoxConnectionFromLocalIpTooltip);
		localIpCheckBox.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 2, 1));

		Button writeToThisUpsButton = new Button(dialog, SWT.PUSH);
		writeToThisUpsButton.setText(Application.getInstance().messages.DialogSelectConnectionWriteToThisUPSBtn);
		writeToThisUpsButton.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		writeToThisUpsButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				writeToThisUps = true;
				// This must be read before dispose, because calling getSelection on a disposed
				// widget throws an SWTException.
				connectToLocalIp = localIpCheckBox.getSelection();
				dialog.dispose();
			}
		});

		Button connectToNewUpsButton = new Button(dialog, SWT.PUSH);
		connectToNewUpsButton.setText(Application.getInstance().messages.DialogSelectConnectionConnectToNewUPSBtn);
		connectToNewUpsButton.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		connectToNewUpsButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				connectToNewUps = true;
				// Both listeners copy the check box the same way, so the local-IP answer does not
				// depend on which button was pressed.
				connectToLocalIp = localIpCheckBox.getSelection();
				dialog.dispose();
			}
		});

		dialog.pack();
		gui.centerShell(dialog);
		dialog.open();
		// A local event loop that blocks the caller until the shell is disposed. It must run on
		// the thread that owns the display, or readAndDispatch throws.
		while (!dialog.isDisposed()) {
			if (!dialog.getDisplay().readAndDispatch())
				dialog.getDisplay().sleep();
		}
	}

	public boolean connectToNewUps() {
		return connectToNewUps;
	}

	public boolean writeToThisUps() {
		return writeToThisUps;
	}

	public boolean isConnectToLocalIp() {
		return connectToLocalIp;
	}
}
