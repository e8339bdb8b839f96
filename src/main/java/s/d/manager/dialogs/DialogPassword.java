/*
 * Shows a dialog that changes the device's access secret: a four-character password in Ups_1 mode,
 * or the write community string in Ups_2 mode, as chosen by the shared Application request mode.
 * The OK button, or Enter in the confirmation field, requires the new and confirmation entries to
 * match and to be non-empty. Ups_1 then logs in through Request with the current password, sets
 * the new one and logs in again with it to confirm. Ups_2 sends both strings in one Request call
 * and, on success, saves the new community to Settings. Each outcome is reported in a
 * MessageDialog.
 */
package s.d.manager.dialogs;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

import s.d.manager.model.Application;
import s.d.manager.model.Gui;
import s.d.manager.model.Request;
import s.d.manager.model.Settings;

public class DialogPassword {
	
	private Shell dialog;
	private Gui gui;
	
	/**
	 * Building the controls ends by opening the shell, so creating an instance is all a caller
	 * needs to do to show the dialog.
	 */
	public DialogPassword(){
		gui = new Gui();
		createControls();
	}
	
	public void createControls(){
		
		dialog = gui.createOsSpecificDialog();
		// This size is only a start: pack() near the end resizes the shell to its preferred size
		// before it opens.
		dialog.setSize(370, 130);
		dialog.setLayout(new GridLayout(2, false));
		
		dialog.addListener(SWT.Close, new Listener() {
			public void handleEvent(Event event) {
				dialog.dispose();
			}
		});
		// Escape disposes the shell at once, and clearing doit and detail stops the key from being
		// processed further as a traversal.
		dialog.addListener(SWT.Traverse, new Listener() {
			public void handleEvent(Event event) {
				switch (event.detail) {
				case SWT.TRAVERSE_ESCAPE:
					dialog.dispose();
					event.detail = SWT.TRAVERSE_NONE;
					event.doit = false;
					break;
				}
			}
		});

		final Label currentPassword = new Label(dialog, SWT.NONE);
		final Text currentPasswordText = new Text(dialog, SWT.BORDER);
		currentPasswordText.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));

		final Label newPassword = new Label(dialog, SWT.NONE);
		final Text newPasswordText = new Text(dialog, SWT.BORDER);

		final Label confirmPassword = new Label(dialog, SWT.NONE);
		final Text confirmPasswordText = new Text(dialog, SWT.BORDER);
		
		// Application.init sets the mode to Ups_1, so init must run first; a null mode would make
		// this switch throw NullPointerException. Both modes give text to all three labels.
		switch(Application.getInstance().requestMode){
			case Ups_1:
			{
				dialog.setText(Application.getInstance().messages.DialogPasswordName);
				// In Ups_1 each field takes at most four characters and passes its input through
				// the verify listener from Gui.
				currentPasswordText.addListener(SWT.Verify, gui.getPswListener());
				currentPasswordText.setTextLimit(4);
				newPassword.setText(Application.getInstance().messages.DialogPasswordNewPasswordLbl);
				newPasswordText.setTextLimit(4);
				newPasswordText.addListener(SWT.Verify, gui.getPswListener());
				confirmPassword.setText(Application.getInstance().messages.DialogPasswordConfirmPasswordLbl);
				confirmPasswordText.setTextLimit(4);
				confirmPasswordText.addListener(SWT.Verify, gui.getPswListener());
				currentPassword.setText(Application.getInstance().messages.DialogPasswordCurrentPasswordLbl);
			}
			break;
			case Ups_2:
			{
				// Ups_2 sets no limit and no verify listener, so the community string may be any
				// length.
				dialog.setText(Application.getInstance().messages.DialogCommunityWriteName);
				newPassword.setText(Application.getInstance().messages.DialogPasswordNewCommunityWriteLbl);
				confirmPassword.setText(Application.getInstance().messages.DialogPasswordConfirmCommunityWriteLbl);
				currentPassword.setText(Application.getInstance().messages.DialogPasswordCurrentCommunityWriteLbl);
			}
			break;
		}
		
		final Button okButton = new Button(dialog, SWT.PUSH);
		// The ampersand makes O the button's mnemonic.
		okButton.setText("&OK");
		okButton.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
		okButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				
				// The two texts must be equal to go on.
				String newPassword = newPasswordText.getText();
				String newPasswordConfirm = confirmPasswordText.getText();
				if(newPassword.equals(newPasswordConfirm)){
					// This check runs only after the equality check, so testing the confirmation
					// alone is enough: when both match, an empty confirmation means both are
					// empty.
					if (confirmPasswordText.getText().isEmpty()) {
						MessageDialog.openInformation(dialog, Application.getInstance().messages.DialogTitleWarning, Application.getInstance().messages.DialogPasswordCouldntBeEmpty);
						return;
					}
					switch(Application.getInstance().requestMode){
						case Ups_1:
						{
						// The text limit already caps input at four, so this check rejects shorter
						// entries: typing 123 gives a count of 3 and stops here.
						if (newPasswordText.getCharCount()!=4){
							MessageDialog.openInformation(dialog, Application.getInstance().messages.DialogTitleWarning, Application.getInstance().messages.DialogPasswordCannotBeLonger);
							return;
						}		
						Integer statusAccess = null;
						Request request = new Request();
						request.setPasswordToWork(currentPasswordText.getText());
						// Opening access with the current password acts as a login check, and
						// statusAccess picks the branch: null shows the connection error, 1 goes
						// on, 0 reports a wrong password.
						request.openAccess();
						statusAccess = request.getStatusAccess();
						if (statusAccess == null) { //ошибка доступа
							MessageDialog.openError(dialog, Application.getInstance().messages.DialogTitleWarning, 
							Application.getInstance().messages.DialogCantConnect+Application.getInstance().messages.DialogPasswordCheckSnmpSettings);
							return;
						} else if (statusAccess== 1) { //удалось подключится
							// The new password is sent inside the session opened with the old one,
							// and that session is closed before logging in again.
							request.setNewPassword(newPassword);
							request.closeAccess();
							dialog.close();
							request.setPasswordToWork(newPassword); //проверяем на работоспособность пароль
							// Logging in with the new password confirms that the device took it;
							// success is reported only in that case.
							if (request.openAccess()) {
								request.closeAccess();
								MessageDialog.openInformation(dialog, Application.getInstance().messages.DialogTitleWarning, Application.getInstance().messages.DialogPasswordChangeSuccess);
								return;
							} else {
								MessageDialog.openError(dialog, Application.getInstance().messages.DialogTitleWarning,Application.getInstance().messages.DialogPasswordChangeFailed);
								return;
							}
						} else if (statusAccess == 0) {
							MessageDialog.openError(dialog, Application.getInstance().messages.DialogTitleWarning, Application.getInstance().messages.DialogPasswordIncorrect);
							return;
						}			
						}
						break;
						case Ups_2:
						{	
						// Ups_2 sends the current and new community string in one call, with no
						// separate login or check afterwards. The settings keep the new community
						// once the device took it, since every request writes with theirs.
						Request request = new Request();
						if (request.setNewCommunityWrite(currentPasswordText.getText(), newPassword)){
							Settings settings = new Settings();
							// The stored settings are read before communityWrite is replaced and
							// written, so the write starts from what is already saved.
							settings.read();
							settings.communityWrite = newPassword;
							settings.write();
							MessageDialog.openInformation(dialog, Application.getInstance().messages.DialogTitleWarning, Application.getInstance().messages.DialogPasswordCommunityWriteChangeSuccess);
						} else {
							MessageDialog.openError(dialog, Application.getInstance().messages.DialogTitleWarning, Application.getInstance().messages.DialogPasswordCommunityWriteChangeFailed);
						}
						}
						break;
					}
				} else {
					// The mismatch message names either a password or a write community, to match
					// the mode.
					switch(Application.getInstance().requestMode){
						case Ups_1:
							MessageDialog.openError(dialog, Application.getInstance().messages.DialogTitleWarning, Application.getInstance().messages.DialogPasswordPswdAndConfirmDoesntMatch);
							break;
						case Ups_2:
							MessageDialog.openError(dialog, Application.getInstance().messages.DialogTitleWarning, Application.getInstance().messages.DialogPasswordCommunityWriteAndConfirmDoesntMatch);
							break;
					}
				}
			}
		});
		// Only Enter in the confirmation field submits. It runs the OK button's own
		// listener, so both paths share the same checks.
		confirmPasswordText.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
					if (e.keyCode==SWT.CR){
						okButton.notifyListeners(SWT.Selection, new Event());
					}
				}
		});

		// Centering comes after pack() so that it uses the final size.
		dialog.pack();
		gui.centerShell(dialog);
		dialog.open();
	}
}
