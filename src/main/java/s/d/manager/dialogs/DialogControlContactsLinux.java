/*
 * Builds a dialog for reading and changing the two signal relays of the UPS, where each relay has
 * an assignment combo and a polarity combo whose selection index is the stored value. On
 * construction it creates a Request, reads the relays through it and preselects the combos via
 * fillCombos. Pressing apply collects the four indices into two Relay objects, opens access with
 * the password passed in, writes them, closes access, then rereads and refills. Closing the window
 * releases access before disposing the shell.
 */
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
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

import s.d.manager.model.Application;
import s.d.manager.model.Gui;
import s.d.manager.model.Request;
import s.d.manager.model.Settings;
import s.d.manager.model.ups.Relay;

public class DialogControlContactsLinux {
  private Shell dialog;
  final Settings settings = new Settings();
  /**
   * Kept from construction and handed to the Request only when apply is pressed; it is not checked
   * here.
   */
  private String password;
  private Request request;
  private Gui gui = new Gui();
  private Combo assigmentCombo1, polarityCombo1, assigmentCombo2, polarityCombo2;
  private Label currentState;
  private Button controlContactsButton;
  /**
   * Builds and opens the dialog at once; createControls runs no event loop of its own, so the
   * constructor returns while the dialog stays open and is driven by the caller's loop.
   */
  public DialogControlContactsLinux(String password) {
    this.password = password;
    createControls();
  }
  public void createControls() {
    // The request must exist before extractRelays and before any listener calls getRequest, which
    // otherwise returns null.
    setRequest();
    getRequest().extractRelays();
    dialog = gui.createOsSpecificDialog();
    dialog.setSize(500, 200);
    dialog.addListener(SWT.Close, new Listener() {
      public void handleEvent(Event event) {
        getRequest().closeAccess();
        dialog.dispose();
      }
    });
    dialog.setText(Application.getInstance().messages.RelayButton);
    GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
    gridData.horizontalSpan = 2;
    gridData.verticalSpan = 1;
    GridLayout gridLayout = new GridLayout();
    gridLayout.numColumns = 2;
    dialog.setLayout(gridLayout);
    currentState = new Label(dialog, SWT.NULL);
    currentState.setText(Application.getInstance().messages.DialogCCCurrentValues);
    currentState.setLayoutData(new GridData(SWT.FILL,SWT.FILL,true,false,2,1));
    Label assigment = new Label(dialog, SWT.NULL);
    assigment.setText(Application.getInstance().messages.DialogCCAssigment);
    assigment.setLayoutData(new GridData(SWT.FILL,SWT.FILL,true,false,1,1));
    Label polarity = new Label(dialog, SWT.NULL);
    polarity.setText(Application.getInstance().messages.DialogCCPolarity);
    polarity.setLayoutData(new GridData(SWT.FILL,SWT.FILL,true,false,1,1));

    assigmentCombo1 = new Combo(dialog, SWT.NULL);
    assigmentCombo1.setLayoutData(new GridData(SWT.FILL,SWT.FILL,true,false,1,1));
    // Item order matters: the relay's assignment number is used directly as the index into this
    // list, so assignment 0 selects the first item and 8 the ninth; both assignment combos must
    // keep the same order.
    assigmentCombo1.setItems(new String[] {Application.getInstance().messages.RelayCcAlarm,
                                          Application.getInstance().messages.RelayCcNoInputVoltage,
                                          Application.getInstance().messages.RelayCcLowBatteryDischarge,
                                          Application.getInstance().messages.RelayCcBatteryProblem,
                                          Application.getInstance().messages.RelayCcOnBypassSwitching,
                                          Application.getInstance().messages.RelayCcOverload,
                                          Application.getInstance().messages.RelayCcNormalMode,
                                          Application.getInstance().messages.ePo,
                                          Application.getInstance().messages.batteryDischarge
                                          });
    polarityCombo1 = new Combo(dialog, SWT.NULL);
    polarityCombo1.setLayoutData(new GridData(SWT.FILL,SWT.FILL,true,false,1,1));
    // By index, polarity 0 selects the open item and 1 the close item.
    polarityCombo1.setItems(new String[] {Application.getInstance().messages.RelayCcPolarityOpen,
                                         Application.getInstance().messages.RelayCcPolarityClose
                                         });

    assigmentCombo2 = new Combo(dialog, SWT.NULL);
    assigmentCombo2.setLayoutData(new GridData(SWT.FILL,SWT.FILL,true,false,1,1));
    assigmentCombo2.setItems(new String[] {Application.getInstance().messages.RelayCcAlarm,
                                          Application.getInstance().messages.RelayCcNoInputVoltage,
                                          Application.getInstance().messages.RelayCcLowBatteryDischarge,
                                          Application.getInstance().messages.RelayCcBatteryProblem,
                                          Application.getInstance().messages.RelayCcOnBypassSwitching,
                                          Application.getInstance().messages.RelayCcOverload,
                                          Application.getInstance().messages.RelayCcNormalMode,
                                          Application.getInstance().messages.ePo,
                                          Application.getInstance().messages.batteryDischarge
                                          });
    polarityCombo2 = new Combo(dialog, SWT.NULL);
    polarityCombo2.setLayoutData(new GridData(SWT.FILL,SWT.FILL,true,false,1,1));
    polarityCombo2.setItems(new String[] {Application.getInstance().messages.RelayCcPolarityOpen,
                                      Application.getInstance().messages.RelayCcPolarityClose
                                      });
    // The button is created before fillCombos because a failed read disables it.
    controlContactsButton = new Button(dialog, SWT.PUSH);
    fillCombos(getRequest().getUps().getRelays());
    controlContactsButton.setText(Application.getInstance().messages.DialogCCApplyButton);
    controlContactsButton.addSelectionListener(new SelectionAdapter() {
      @Override
      public void widgetSelected(SelectionEvent e) {
          // The first combo pair always becomes the first relay in the list and the second pair
          // the second, matching how fillCombos reads get(0) and get(1).
          List<Relay> relaysNew =new ArrayList<Relay>();
          Relay relay= new Relay();
          relay.setAssigment(assigmentCombo1.getSelectionIndex());
          relay.setPolarity(polarityCombo1.getSelectionIndex() );
          relaysNew.add(relay);
          relay= new Relay();
          relay.setAssigment(assigmentCombo2.getSelectionIndex());
          relay.setPolarity(polarityCombo2.getSelectionIndex() );
          relaysNew.add(relay);
          // The password from construction is set on every press, so each openAccess attempt uses
          // it.
          getRequest().setPasswordToWork(password);
          // nothing is written without access
          if (!getRequest().openAccess()) {
            // A null access status is taken as no connection; any non-null status after a failed
            // openAccess is reported as a wrong password.
            MessageDialog.openWarning(dialog, Application.getInstance().messages.DialogTitleWarning, getRequest().getStatusAccess() == null
                ? Application.getInstance().messages.DialogOpenAccessNoConnection : Application.getInstance().messages.DialogOpenAccessPwdIncorrect);
            return;
          }
          // A write failure is only printed; execution goes on, so access is still closed and the
          // combos are refilled from what the device now reports.
          try {
            getRequest().setRelaysValues(relaysNew);
          }
          catch(Exception el) {el.printStackTrace();}
          getRequest().closeAccess();
          // Rereading after the write makes the combos show the stored values rather than the
          // user's choice.
          getRequest().extractRelays();
          fillCombos(getRequest().getUps().getRelays());
      }
    });
    dialog.pack();
    gui.centerShell(dialog);
    dialog.open();
    dialog.addListener(SWT.Close, new Listener() {
      public void handleEvent(Event event) {
        getRequest().closeAccess();
          dialog.dispose();
      }
    });
}
  private void setRequest() {
    this.request = new Request();
  }
  public Request getRequest() {
    return this.request;
  }
  /**
   * Preselects the combos from the first two relays. An empty list leaves the combos as they are
   * and apply enabled. A null list, or one holding a single relay, throws inside the try (get(1)
   * on a one-element list), which turns the state label into a red error message and disables
   * apply. SWT ignores a select index outside the items rather than throwing.
   */
  private void fillCombos(List<Relay> relays) {
    try {
      if(!relays.isEmpty()){
        assigmentCombo1.select(relays.get(0).getAssigment());
        polarityCombo1.select(relays.get(0).getPolarity());
        assigmentCombo2.select(relays.get(1).getAssigment());
        polarityCombo2.select(relays.get(1).getPolarity());
      }
    }
    catch (Exception e) {                                                                                                                         //TODO: translate correct error to all locales
      currentState.setText("Не удалось считать данные сигнальных реле");
      currentState.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_RED));
      currentState.pack();
      controlContactsButton.setEnabled(false);
    }
  }
}
