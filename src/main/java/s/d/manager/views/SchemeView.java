package s.d.manager.views;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.inject.Inject;

import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.e4.ui.di.UIEventTopic;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

import s.d.manager.model.Application;
import s.d.manager.model.Request;
import s.d.manager.model.Settings;
import s.d.manager.scheme.Scheme;

/**
 * Part with the UPS single-line diagram. The scheme is drawn into an image that the canvas paints
 * (GTK 3 drops drawing done outside a paint event). It is built again when the canvas is resized or
 * the phase count changes, and redrawn for each Request the polling job sends on "SCHEME_VIEW".
 */
public class SchemeView {

	private Canvas canvas;
	private Image image;
	private Scheme scheme;
	private int phaseCount;
	private Request request;

	@PostConstruct
	public void createControls(Composite parent) {
		canvas = new Canvas(parent, SWT.NONE);
		canvas.setBackground(parent.getDisplay().getSystemColor(SWT.COLOR_BLACK));
		canvas.addPaintListener(new PaintListener() {
			public void paintControl(PaintEvent e) {
				if (image != null)
					e.gc.drawImage(image, 0, 0);
			}
		});
		canvas.addListener(SWT.Resize, new Listener() {
			public void handleEvent(Event event) {
				dispose();
				draw();
			}
		});
	}

	@Inject
	@Optional
	public void HandlerSchemeView(@UIEventTopic("SCHEME_VIEW") Request request) {
		this.request = request;
		draw();
	}

	private void draw() {
		Rectangle area = canvas.getClientArea();
		// Scheme takes its texts from Application.messages, which MainView sets.
		if (Application.getInstance().messages == null || area.width == 0 || area.height == 0)
			return;
		Settings settings = new Settings();
		settings.read();
		// Scheme draws one or three phases; "n/a" or any other value is drawn as one phase.
		int count = "3".equals(settings.upsPhaseCount) ? 3 : 1;
		if (scheme != null && count != phaseCount)
			dispose();
		if (scheme == null) {
			phaseCount = count;
			image = new Image(canvas.getDisplay(), area.width, area.height);
			GC gc = new GC(image);
			gc.setBackground(canvas.getBackground());
			gc.fillRectangle(area);
			gc.setLineWidth(2);
			scheme = new Scheme(gc, area);
			scheme.Create(phaseCount);
		}
		scheme.redraw(request);
		canvas.redraw();
	}

	@PreDestroy
	public void dispose() {
		if (scheme != null) {
			// Also disposes the GC drawing on the image.
			scheme.dispose();
			scheme = null;
		}
		if (image != null) {
			image.dispose();
			image = null;
		}
	}
}
