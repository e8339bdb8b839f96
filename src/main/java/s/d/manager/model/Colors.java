package s.d.manager.model;

import org.eclipse.swt.graphics.Color;

/**
 * Colours of the scheme. Device-independent colours need no display thread and no disposing.
 */
public class Colors {

	public static final Color CYAN = new Color(0, 255, 255);
	public static final Color LIGHT_GREEN = new Color(144, 238, 144);
	public static final Color GRAY = new Color(128, 128, 128);
	public static final Color ORANGE = new Color(255, 165, 0);
	public static final Color GREEN = new Color(0, 128, 0);
}
