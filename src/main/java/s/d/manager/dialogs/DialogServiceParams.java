/*
 * Opens a modal shell with one label holding the given text and an OK button that disposes the
 * shell. It runs no event loop of its own, so the constructor returns as soon as the shell is open
 * and nothing is read back.
 */
package s.d.manager.dialogs;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

import s.d.manager.model.Application;
import s.d.manager.model.Gui;

/**
 * Shows the service parameters text over the main window; OK closes it.
 */
public class DialogServiceParams {

	private Shell dialog;
	private Gui gui = new Gui();

	public DialogServiceParams(String text) {
		createControls(text);
	}

	protected void createControls(String text) {
		dialog = gui.createOsSpecificDialog();
		dialog.setText(Application.getInstance().messages.DialogServiceParams);
		dialog.setLayout(new GridLayout(1, false));

		Label textLabel = new Label(dialog, SWT.NONE);
		// The label fills and grabs both directions, so multi-line text decides the packed width
		// and height.
		textLabel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		textLabel.setText(text);

		Button okButton = new Button(dialog, SWT.PUSH);
		okButton.setText("&OK");
		okButton.setLayoutData(new GridData(SWT.CENTER, SWT.FILL, true, false));
		okButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				dialog.dispose();
			}
		});

		// pack sizes the shell to its text first, because centerShell centres by the shell's
		// current bounds.
		dialog.pack();
		gui.centerShell(dialog);
		dialog.open();
	}
}
