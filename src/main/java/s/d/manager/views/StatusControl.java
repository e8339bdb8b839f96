/*
 * Builds a three-column row of labels, the status in dark green and two alarm texts in red, and
 * replaces a label's text whenever its UI event topic delivers a string. The handlers write into
 * the label fields that createControls fills, so they rely on it having run. Each update is
 * dropped once its label is disposed, and otherwise re-lays out the row and the container above it
 * so the new text gets room.
 */
package s.d.manager.views;

import javax.annotation.PostConstruct;
import javax.inject.Inject;

import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.e4.ui.di.UIEventTopic;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;

/**
 * Tool control of the window's trim bar: shows the polling status and the two alarm texts that
 * RequestJobS and MainView send.
 */
public class StatusControl {

	private Label status;
	private Label alarm;
	private Label alarmInputLine;

	@PostConstruct
	public void createControls(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		// One column per label, so the three labels sit side by side in creation order.
		composite.setLayout(new GridLayout(3, false));
		status = createLabel(composite, SWT.COLOR_DARK_GREEN);
		alarm = createLabel(composite, SWT.COLOR_RED);
		alarmInputLine = createLabel(composite, SWT.COLOR_RED);
	}

	private Label createLabel(Composite composite, int color) {
		Label label = new Label(composite, SWT.NONE);
		label.setForeground(Display.getDefault().getSystemColor(color));
		// Each label grabs spare width, so a text longer than the first one is not cut.
		label.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		return label;
	}

	private void setText(Label label, String text) {
		// An event can arrive after the window is torn down, and SWT throws on setText of a
		// disposed widget.
		if (!label.isDisposed()) {
			label.setText(text);
			label.getParent().layout();
			// The row is laid out first, then its parent with changed and all set, so the grown
			// row is given space.
			label.getParent().getParent().layout(true, true);
		}
	}

	@Inject
	@Optional
	public void HandlerStatus(@UIEventTopic("TOOLITEM_STATUS") String text) {
		setText(status, text);
	}

	@Inject
	@Optional
	public void HandlerAlarm(@UIEventTopic("TOOLITEM_ALARM") String text) {
		setText(alarm, text);
	}

	@Inject
	@Optional
	public void HandlerAlarmInputLine(@UIEventTopic("TOOLITEM_ALARM_INPUT_LINE") String text) {
		setText(alarmInputLine, text);
	}
}
