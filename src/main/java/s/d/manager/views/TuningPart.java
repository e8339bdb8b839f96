/*
 * Builds an Eclipse 4 view with a multi-line log and one button that runs a guided UPS adapter
 * setup on the UI thread. The click handler talks to the device through three Request objects. The
 * first, built from factory defaults, reads status, opens access, writes relay assignments and the
 * new network settings. The second, built from the new settings, only checks that the device
 * answers. The third, built from the defaults again, reads the settings back and compares them.
 * Each stage appends to the log, and a failure shows an error dialog and returns, so later stages
 * never run.
 */
package s.d.manager.views;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.PostConstruct;

import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

import s.d.manager.model.Request;
import s.d.manager.model.ups.NetworkSettings;
import s.d.manager.model.ups.Relay;

/**
 * Has no fields; all state lives in locals captured by the button listener, so each click starts
 * with fresh settings and Request objects.
 */
public class TuningPart {
	
	 /**
	  * Runs once after injection; it gives the parent a single-column grid and fills it with the
	  * tuning group.
	  */
	 @PostConstruct
	    public void createControls(Composite parent, MPart part) {
	        parent.setLayout(new GridLayout(1, false));
	        parent.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
	        
	        createTuningGroup(parent);
	        
	        // Must follow createTuningGroup so the parent is sized from the children that now
	        // exist.
	        parent.pack();
	    }
	 
	 public void createTuningGroup(Composite parent)
	    {
	    	final Composite composite = new Composite(parent, SWT.NONE);
	    	// Reuses the parent's layout object, so this composite is also laid out as one column.
	    	composite.setLayout(parent.getLayout());
	    	composite.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true, 1, 1));


	        // Progress log for a run: the handler clears it at the start and then appends lines
	        // through insert.
	        final Text mainText = new Text(composite, SWT.BORDER | SWT.MULTI);

	        mainText.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true, 1, 1));


	        Button startButton = new Button(composite, SWT.PUSH);
	        startButton.setText("Начать");
	        startButton.setLayoutData(new GridData(SWT.LEFT, GridData.FILL, true, false, 2, 1));
	        startButton.addSelectionListener(new SelectionAdapter() {
	            // The whole sequence runs synchronously inside this listener, so each network call
	            // and dialog holds the UI thread until it returns.
	            public void widgetSelected(SelectionEvent e) {


	            	mainText.setText("");

	            	// openInformation is modal and blocks until closed, so the user resets the
	            	// adapter before the first request is sent.
	            	MessageDialog.openInformation(composite.getShell(), "Внимание!", "Сбросьте настройки адаптера на стандартные, " +
	            			"удерживая кнопку не менее 10с. и подключитесь к адаптеру напрямую.");

	                // These are the values the adapter is expected to have after a reset. The WAN
	                // address can be overridden with a system property and otherwise equals the
	                // LAN address.
	                NetworkSettings nsDefault = new NetworkSettings();
	                nsDefault.setIpAddress("192.168.0.1");
	                nsDefault.setPort("161");
	                nsDefault.setIpAddressWan(System.getProperty("ups.tuning.defaultAddress", "192.168.0.1"));
	                nsDefault.setMask("255.255.255.0");
	                nsDefault.setCommunityRead("public");
	                nsDefault.setCommunityWrite("public");
	                nsDefault.setGateway("192.168.0.100");

	                Request request = new Request(nsDefault);

	                mainText.insert("Запрос к ИБП со стандартными настройками... \n");

	                // Fills getUps().getUpsParams(); a null there means the device did not answer,
	                // and the run stops.
	                request.extractUpsParam();

	                if(request.getUps().getUpsParams() != null)
	                {
	                    mainText.insert("Запрос успешен \n");
	                }
	                else
	                {
	                    mainText.insert("Запрос не успешен \n");
	                    MessageDialog.openError(composite.getShell(), "Внимание",  "Нет связи с ИБП!");
	                    return;
	                }


	                // Only a flag value of 1 counts as the adapter being linked to the UPS; any
	                // other value stops the run.
	                if (request.getUps().getUpsParams().getUpsConnectedFlag() == 1) {
	                    mainText.insert("Snmp-адаптер подключен к ИБП \n");
	                } else {

	                    mainText.insert("Snmp-адаптер не подключен к ИБП. Перезагрузите ИБП. \n");
	                    MessageDialog.openError(composite.getShell(), "Внимание!", "Нет связи snmp-адаптера с ИБП! Перезагрузите ИБП.");
	                    return;
	                }

	                // The password is stored on the request before openAccess, which uses it.
	                request.setPasswordToWork("1111");

	                mainText.insert("Открываю доступ с паролем: 1111 \n");

	                if (request.openAccess()) {
	                    mainText.insert("Доступ открыт \n");
	                } else {
	                    mainText.insert("Доступ закрыт");
	                    MessageDialog.openError(composite.getShell(), "Внимание!", "Нет доступа для изменения настроек. Настройки ИБП не сброшены на стандартные.");
	                    return;
	                }

	                //Изменяю дискретные настройки
	                List<Relay> relaysNew = new ArrayList<Relay>();

	                // Both relay entries are sent in one setRelaysValues call; their number and
	                // value pairs are passed as written.
	                relaysNew.add(new Relay(2, 0));
	                relaysNew.add(new Relay(5, 0));

	                // A failure here closes access and stops the sequence.
	                try{
	                    // Any exception is caught. The trace goes to standard error, and access is
	                    // closed before returning so the device is not left open.
	                    request.setRelaysValues(relaysNew);
	                }catch (Exception ex){
	                    ex.printStackTrace();
	                    mainText.insert("Назначение сигнальных реле не изменено \n");
	                    request.closeAccess();
	                    MessageDialog.openError(composite.getShell(), "Внимание!", "Не удалось изменить назначение сигнальных реле.");
	                    return;
	                }

	                mainText.insert("Меняю назначение сигнальных реле \n");

	                //закрыть доступ
	                request.closeAccess();
	                mainText.insert("Закрытие доступа \n");

	                // Pauses so the user can test the relays by hand before the network settings
	                // change.
	                MessageDialog.openInformation(composite.getShell(), "Внимание!", "Теперь можно проверить работоспособность выходных реле. " +
	                		"Выключить входную сеть - сработает первое реле. " +
	                		"Переключить ИБП на байпасс - сработает второе реле.");

	                // Target settings: the WAN address comes from another system property, and
	                // both communities differ from the defaults.
	                NetworkSettings nsNew = new NetworkSettings();
	                nsNew.setIpAddress("192.168.0.5");
	                nsNew.setIpAddressWan(System.getProperty("ups.tuning.newAddress", "192.168.0.5"));
	                nsNew.setPort("161");
	                nsNew.setMask("255.255.255.0");
	                nsNew.setCommunityRead("public1");
	                nsNew.setCommunityWrite("public2");
	                nsNew.setGateway("192.168.0.100");

	                mainText.insert("Открываю доступ \n");
	                // Reopens access on the first request, which was built from the default
	                // settings; the new settings are written only after this succeeds.
	                if (request.openAccess()) {
	                    mainText.insert("Доступ открыт \n");
	                } else {
	                    mainText.insert("Доступ закрыт");
	                    MessageDialog.openError(composite.getShell(),"Внимание!", "Нет доступа для изменения настроек. Настройки ИБП не сброшены на стандартные.");
	                    return;
	                }

	                // The same nsNew object supplies both the network settings and the SNMP
	                // communities.
	                request.setUpsNetworkSettings(nsNew, null);
	                request.setSnmpCommunities(nsNew, null);

	                mainText.insert("Меняю сетевые настройки \n");
	                // These log lines are fixed text, not read from nsNew, so a property override
	                // of the WAN address is not shown here.
	                mainText.insert("ip = 192.168.0.5 \n");
	                mainText.insert("mask = 255.255.255.0 \n");
	                mainText.insert("gateway = 192.168.0.100 \n");
	                mainText.insert("community read = public1 \n");
	                mainText.insert("community write = public2 \n");

	                request.closeAccess();
	                mainText.insert("Закрываю доступ \n");

	                // A separate request built from the new settings proves the adapter accepted
	                // them; tryConnectToUps records the outcome for isFailed.
	                Request request2 = new Request(nsNew);

	                mainText.insert("Пытаюсь подключиться к ИБП с новыми настройками \n");

	                request2.tryConnectToUps();

	                if (!request2.isFailed()) {

	                    mainText.insert("Подключение к ИБП по ip 192.168.0.5 успешно \n");

	                    // The user resets the adapter again while this dialog is open, so the
	                    // read-back below expects factory values.
	                    MessageDialog.openInformation(composite.getShell(),"Внимание!", "Сбросьте настройки адаптера на стандартные кнопкой, " +
	                    		"удерживая её не менее 10с. В тулбаре должен появиться статус: Опрос запущен");
	                } else {

	                    mainText.insert("Подключение не успешно");
	                    MessageDialog.openError(composite.getShell(), "Внимание!", "Нет связи с ИБП!");
	                    return;
	                }

	                nsDefault.setCommunityRead("public");
	                nsDefault.setCommunityWrite("public");

	                // Third request, built from the default settings, which should work again
	                // after the second reset.
	                Request request3 = new Request(nsDefault);

	                request3.extractNetworkSettings();

	                // A null here means the device did not answer at the default settings.
	                if (request3.getUps().getNetworkSettings() != null) {

	                    String settingsText = "";

	                    mainText.insert("Подключение к ИБП по ip 192.168.0.1 успешно \n");

	                    // The five checks only ever set this flag to true, so a single mismatch
	                    // fails the run. For example, if only the gateway read back differs,
	                    // failed becomes true and the error branch runs.
	                    Boolean failed = false;

	                    // equals is called on the expected value, so a null field read from the
	                    // device counts as a mismatch instead of throwing.
	                    if (!nsDefault.getIpAddress().equals(request3.getUps().getNetworkSettings().getIpAddress())) {
	                        failed = true;
	                    }

	                    if (!nsDefault.getMask().equals(request3.getUps().getNetworkSettings().getMask())) {
	                        failed = true;
	                    }

	                    if (!nsDefault.getGateway().equals(request3.getUps().getNetworkSettings().getGateway())) {
	                        failed = true;
	                    }

	                    if (!nsDefault.getCommunityRead().equals(request3.getUps().getNetworkSettings().getCommunityRead())) {
	                        failed = true;
	                    }

	                    if (!nsDefault.getCommunityWrite().equals(request3.getUps().getNetworkSettings().getCommunityWrite())) {
	                        failed = true;
	                    }

	                    if (!failed) {

	                    	// The summary is built from the values read back from the device, not
	                    	// from nsDefault.
	                    	settingsText += "ip = " + request3.getUps().getNetworkSettings().getIpAddress() + "\n";
	                    	settingsText += "mask = " + request3.getUps().getNetworkSettings().getMask() + "\n";
	                    	settingsText += "gateway = " + request3.getUps().getNetworkSettings().getGateway() + "\n";
	                    	settingsText += "community read = " + request3.getUps().getNetworkSettings().getCommunityRead() + "\n";
	                    	settingsText += "community write = " + request3.getUps().getNetworkSettings().getCommunityWrite() + "\n";

	                        mainText.insert("Настройка завершена успешно. \n");

	                        MessageDialog.openInformation(composite.getShell(),"Внимание!", "Настройка завершена успешно! ИБП имеет следующие настройки: \n" + settingsText);

	                    } else {
	                        mainText.insert("Настройка не выполнена. Не удалось записать новые настройки и вернуть их на стандартные \n");

	                        MessageDialog.openError(composite.getShell(), "Внимание!", "Настройка не выполнена! " +
	                        		"Не удалось записать новые настройки и вернуть их на стандартные.");
	                    }

	                } else {

	                    mainText.insert("Настройка не выполнена. Нет связи с ИБП \n");

	                    MessageDialog.openError(composite.getShell(), "Внимание!", "Настройка не выполнена! Нет связи с ИБП!");
	                }
	            }
	        });

	        // Sizes the composite to fit the log and the button after both are added.
	        composite.pack();
	    }
}
