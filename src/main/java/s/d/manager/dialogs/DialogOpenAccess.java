/*
 * Shows a password prompt that opens access on the UPS through a Request, in two styles.
 * openToSetControlContacts and openToSetClimaticSettings build a non-blocking prompt that, once
 * access opens, starts the follow-up dialog with the typed password and closes itself.
 * openToGetAccess builds a blocking prompt that runs its own event loop until the shell is
 * disposed. It records the outcome in accessIsOpened, noConnection and isClosed and the typed text
 * in communityWrite, so callers read the getters only after it returns. In both styles, Enter in
 * the text field triggers the OK handler.
 */
package s.d.manager.dialogs;

import org.eclipse.jface.layout.GridDataFactory;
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

public class DialogOpenAccess {
  private Shell dialog;
  /**
   * Set only by the blocking openToGetAccess path; they stay false after the non-blocking prompts.
   */
  private boolean accessIsOpened, noConnection, isClosed;
  private Gui gui = new Gui();
  /**
   * Text in the blocking prompt at the last OK press, whatever the outcome.
   */
  private String communityWrite;
  public DialogOpenAccess() {
    }
  public void openToGetAccess() {
    createControlsOpenAccess();
  }
  public void openToSetControlContacts() {
    createControls(0);
  }
  public void openToSetClimaticSettings() {
    createControls(1);
  }
  /**
   * type 0 leads to the relay dialog and 1 to climatic settings; any other value opens access and
   * closes the prompt with no follow-up dialog.
   */
  protected void createControls(int type) {
    dialog = gui.createOsSpecificDialog();
    dialog.setSize(370, 130);
    dialog.setText(Application.getInstance().messages.DialogOpenAccessName);
    dialog.addListener(SWT.Close, new Listener() {
      public void handleEvent(Event event) {
        dialog.dispose();
      }
    });
    dialog.addListener(SWT.Traverse, new Listener() {
      public void handleEvent(Event event) {
        // Escape disposes the prompt directly, and doit false cancels the default traversal
        // handling.
        switch(event.detail) {
          case SWT.TRAVERSE_ESCAPE :
            dialog.dispose();
            event.detail = SWT.TRAVERSE_NONE;
            event.doit = false;
            break;
        }
      }
    });
    GridLayout gridLayout = new GridLayout();
    gridLayout.numColumns = 2;
    GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
    gridData.horizontalSpan = 1;
    gridData.minimumWidth = 50;
    dialog.setLayout(gridLayout);
    final Label state = new Label(dialog, SWT.NULL);
    state.setLayoutData(new GridData(SWT.FILL,SWT.FILL,true,false,2,1));
    Label password = new Label(dialog, SWT.NULL);
    password.setText(Application.getInstance().messages.DialogOpenAccessEnterPwdLbl);
    final Text passwordText = new Text(dialog, SWT.BORDER);
    passwordText.setLayoutData(gridData);
    // Input is capped at four characters and further filtered by the verify listener from Gui.
    passwordText.setTextLimit(4);
    passwordText.addListener(SWT.Verify, gui.getPswListener());
    final Button okButton = new Button(dialog, SWT.PUSH);
    okButton.setText("&OK");
    okButton.setLayoutData(GridDataFactory.copyData(gridData));
    okButton.addSelectionListener(new SelectionAdapter() {
      @Override
      public void widgetSelected(SelectionEvent e) {
        // Each press uses a fresh Request; a failed connection attempt is reported as no
        // connection without trying openAccess.
        Request request = new Request();
        request.setPasswordToWork(passwordText.getText());
        request.tryConnectToUps();
        if(!request.isFailed()){  
          if(request.openAccess()){
            state.setText(Application.getInstance().messages.DialogOpenAccessIsOpened);
            state.setForeground(dialog.getDisplay().getSystemColor(SWT.COLOR_DARK_GREEN));
            switch(type){
              case 0 :
                // The relay dialog is chosen by an os.name substring; on a system matching neither
                // name no dialog opens, yet the prompt still closes. Each follow-up dialog gets
                // the typed password and manages access with it itself.
                String operatingSystem = System.getProperty("os.name");
                if (operatingSystem.contains("Linux")) {
                  new DialogControlContactsLinux(passwordText.getText());
                }
                else if (operatingSystem.contains("Windows")) {
                  new DialogControlContacts(passwordText.getText());
                }
                break;
              case 1 :
                new DialogClimaticSettings(passwordText.getText());
                break;
            }
          // close fires SWT.Close, whose listener disposes the prompt.
          dialog.close();
          }
          else if(request.getStatusAccess() == null){
            state.setText(Application.getInstance().messages.DialogOpenAccessNoConnection);
            state.setForeground(dialog.getDisplay().getSystemColor(SWT.COLOR_RED));
            dialog.pack();
            return;
            }
          else if(request.getStatusAccess() == 0){
            state.setText(Application.getInstance().messages.DialogOpenAccessPwdIncorrect);
            state.setForeground(dialog.getDisplay().getSystemColor(SWT.COLOR_RED));
            // the prompt was packed with an empty state line; widen it to the message
            dialog.pack();
          }
        }
        else {
          state.setText(Application.getInstance().messages.DialogOpenAccessNoConnection);
          state.setForeground(dialog.getDisplay().getSystemColor(SWT.COLOR_RED));
          dialog.pack();
        }
      }
    });
    passwordText.addKeyListener(new KeyAdapter() {
      @Override
      public void keyPressed(KeyEvent e) {
        // Enter in the field replays the OK handler by sending it a synthetic Selection event.
        if (e.keyCode == SWT.CR) {okButton.notifyListeners(SWT.Selection, new Event());
        }
      }
    });  
    dialog.pack();
    gui.centerShell(dialog);
    dialog.open();
  }
  private void setIsClosed(boolean b) {
    this.isClosed = b;
  }
  public boolean isClosed() {
    return isClosed;
  }
  /**
   * Unlike createControls, this blocks the caller until the shell is disposed.
   */
  protected void createControlsOpenAccess() {
    dialog = gui.createOsSpecificDialog();
    dialog.setSize(370, 130);
    dialog.setText(Application.getInstance().messages.DialogOpenAccessName);
    dialog.addListener(SWT.Close, new Listener() {
      public void handleEvent(Event event) {
        // Only a close from the window sets isClosed; Escape disposes the shell without a Close
        // event, so isClosed stays false in that case.
        setIsClosed(true);
      }
    });
    dialog.addListener(SWT.Traverse, new Listener() {
      public void handleEvent(Event event) {
        switch(event.detail) {
          case SWT.TRAVERSE_ESCAPE :
            dialog.dispose();
            event.detail = SWT.TRAVERSE_NONE;
            event.doit = false;
            break;
        }
      }
    });
    GridLayout gridLayout = new GridLayout();
    gridLayout.numColumns = 2;
    GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
    gridData.horizontalSpan = 1;
    gridData.minimumWidth = 50;
    dialog.setLayout(gridLayout);
    final Label state = new Label(dialog, SWT.NULL);
    state.setLayoutData(new GridData(SWT.FILL,SWT.FILL,true,false,2,1));
    Label password = new Label(dialog, SWT.NULL);
    final Text passwordText = new Text(dialog, SWT.BORDER);
    passwordText.setLayoutData(gridData);
    // Ups_1 asks for a four-character filtered password; Ups_2 asks for a community string with no
    // length limit or filter.
    switch(Application.getInstance().requestMode) {
      case Ups_1 :
        password.setText(Application.getInstance().messages.DialogOpenAccessEnterPwdLbl);
        passwordText.setTextLimit(4);
        passwordText.addListener(SWT.Verify, gui.getPswListener());
        break;
      case Ups_2 :
        password.setText("Community write:");
        break;
    }
    final Button okButton = new Button(dialog, SWT.PUSH);
    okButton.setText("&OK");
    okButton.setLayoutData(GridDataFactory.copyData(gridData));
    okButton.addSelectionListener(new SelectionAdapter() {
      @Override
      public void widgetSelected(SelectionEvent e) {
        Request request = new Request();
        request.setPasswordToWork(passwordText.getText());
        communityWrite = passwordText.getText();
        // The boolean result is ignored and the outcome is read from getStatusAccess. With 1,
        // access is recorded as opened and the loop ends. With 0, a wrong password is shown and
        // the prompt stays open for another try. With null, no connection is recorded and the loop
        // ends. Any other value changes nothing.
        request.openAccess();
        Integer statusAccess = request.getStatusAccess();
        if(statusAccess != null){  
          if (statusAccess == 0) {
            state.setText(Application.getInstance().messages.DialogOpenAccessPwdIncorrect);
            state.setForeground(dialog.getDisplay().getSystemColor(SWT.COLOR_RED));
            setAccessIsOpened(false);
            // the prompt was packed with an empty state line; widen it to the message
            dialog.pack();
          }
          if (statusAccess == 1) {
            state.setText(Application.getInstance().messages.DialogOpenAccessIsOpened);
            state.setForeground(dialog.getDisplay().getSystemColor(SWT.COLOR_DARK_GREEN));
            setAccessIsOpened(true);
            dialog.dispose();
          }
        }
        else {
          setNoConnection(true);
          state.setText(Application.getInstance().messages.DialogOpenAccessNoConnection);
          state.setForeground(dialog.getDisplay().getSystemColor(SWT.COLOR_RED));
          dialog.dispose();     
        }
      }
    });
    passwordText.addKeyListener(new KeyAdapter() {
      @Override
      public void keyPressed(KeyEvent e) {
        if (e.keyCode == SWT.CR)
          {okButton.notifyListeners(SWT.Selection, new Event());
        }
      }
    });
      
    dialog.pack();
    gui.centerShell(dialog);
    dialog.open();
    // Running the loop here makes the method return only after the shell is disposed, which is
    // when the getters hold the result.
    while (!dialog.isDisposed()) {
      if (!dialog.getDisplay().readAndDispatch())
        dialog.getDisplay().sleep();
    }
    dialog.dispose();
}
  private void setNoConnection(boolean b) {
    this.noConnection=b;
  }
  public boolean noConnection() {
    return this.noConnection;
  }
  public boolean accessIsOpened() {
    return this.accessIsOpened;
  }
  private void setAccessIsOpened(boolean accessIsOpened) {
    this.accessIsOpened = accessIsOpened; 
  }
/**
 * Gives the typed text only in Ups_2 mode and null otherwise; it is also null if OK was never
 * pressed.
 */
public String getCommunityWrite() {
  switch(Application.getInstance().requestMode) {
    case Ups_1 :
      return null;
    case Ups_2 :
      return communityWrite;
  }
  return null;
}
}
