/*
 * Shows one system tray icon whose image and tooltip follow device status, and whose click hides
 * or brings back the main shell. The tray and item are static, so all instances share them and the
 * last one constructed wins. setImage, setTooltipText and deleteItem post their work with
 * asyncExec, so they can be called from any thread and take effect later on the UI thread.
 * setImage also records the matching Application status.
 */
package s.d.manager.model;

import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tray;
import org.eclipse.swt.widgets.TrayItem;

public class CustomTray {
	
	private Display display;
	private static TrayItem item;
	private static Tray tray;
	
	public CustomTray(Composite parent, Display display) {
		final Shell shell = parent.getShell();
		this.display = display;

		// getSystemTray returns null on platforms without a tray, and in that case no item is
		// created.
		tray = display.getSystemTray();
		if (tray == null) {
			System.out.println("The system tray is not available");
		} else {
			item = new TrayItem(tray, SWT.NONE);
			item.setToolTipText("SWT TrayItem");
			// Starts with code 3, no connection, until the first poll reports the real status.
			setImage(3);
			item.addSelectionListener(new SelectionAdapter() {
				
				@Override
				public void widgetSelected(SelectionEvent e) {
					// A click toggles the shell: a visible shell is hidden, otherwise it is
					// opened, restored from minimized and brought to the front.
					if(shell.isVisible()){
						shell.setVisible(false);
					} else {
						shell.open();
						shell.setMinimized(false);
						shell.forceActive();
						shell.forceFocus();
					}
				}

			});
		}
	}
	
	public void setImage(final int code){
		Display.getDefault().asyncExec(new Runnable() {
			@Override
			public void run() {
				if (!item.isDisposed()) {
					// Each getImage call creates a new Image, which SWT does not free on its own,
					// so the old one is disposed before it is replaced.
					if (item.getImage() != null) {
						item.getImage().dispose();
					}
					item.setImage(getImage(code));
					// Code 1 means ConnectionOk, 2 BatteryLow, 3 NoConnection and 4 Bypass; code 5
					// changes only the icon and leaves status and tooltip as they were.
					switch (code) {
					case 1:
						Application.getInstance().status=Application.Status.ConnectionOk;
						item.setToolTipText(Application.getInstance().messages.UpsTrayConnected);
						break;
					case 2:
						Application.getInstance().status=Application.Status.BatteryLow;
						item.setToolTipText(Application.getInstance().messages.UpsTrayBatteryLow);
						break;
					case 3:
						Application.getInstance().status=Application.Status.NoConnection;
						item.setToolTipText(Application.getInstance().messages.UpsTrayConnectionLost);
						break;
					case 4:
						Application.getInstance().status=Application.Status.Bypass;
						item.setToolTipText(Application.getInstance().messages.SchemeModeBypass);
						break;
					}
				}
			}
		});
	}
	
	/**
	 * A tooltip set here lasts until the next setImage with a code from 1 to 4 overwrites it.
	 */
	public void setTooltipText(final String text) {
		Display.getDefault().asyncExec(new Runnable() {
			@Override
			public void run() {
				if (!item.isDisposed()) {
					item.setToolTipText(text);
				}
			}
		});
	}

	public void deleteItem() {
		// Uses the display given to the constructor rather than the default one.
		display.asyncExec(new Runnable() {
			@Override
			public void run() {
				if (!item.isDisposed()) {
					item.dispose();
				}
			}
		});
	}

	/**
	 * Builds a fresh Image from a bundle icon, and the caller owns it; codes 3 and 4 share the
	 * no-connection icon, and codes 2 and 5 share the problem icon.
	 */
	private Image getImage(int code) {
		ImageDescriptor icon = null;

		try {
			switch (code) {
				case 1:
					icon = ImageDescriptor.createFromURL(new URL("platform:/plugin/s.d.manager/icons/shtyl_ok.png"));
					break;
				case 2:
					icon = ImageDescriptor.createFromURL(new URL("platform:/plugin/s.d.manager/icons/shtyl_problem.png"));
					break;
				case 3:
					icon = ImageDescriptor.createFromURL(new URL("platform:/plugin/s.d.manager/icons/shtyl_no_connection.png"));
					break;
				case 4:
					icon = ImageDescriptor.createFromURL(new URL("platform:/plugin/s.d.manager/icons/shtyl_no_connection.png"));
					break;
				case 5:
					icon = ImageDescriptor.createFromURL(new URL("platform:/plugin/s.d.manager/icons/shtyl_problem.png"));
					break;
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}

		return icon.createImage();
	}
}
