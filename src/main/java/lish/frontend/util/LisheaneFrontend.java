package lish.frontend.util;

import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.minimalj.frontend.Frontend.IComponent;
import org.minimalj.frontend.impl.json.JsonComponent;

/**
 * Styles a component on whichever frontend runs.
 */
public class LisheaneFrontend {

	/**
	 * The web frontend takes the css class; the desktop knows only textAlignRight.
	 */
	public static void setCssClass(IComponent component, String cssClass) {
		if (component instanceof JsonComponent) {
			((JsonComponent) component).setCssClass(cssClass);
		} else if ("textAlignRight".equals(cssClass) && component instanceof JLabel) {
			((JLabel) component).setHorizontalAlignment(SwingConstants.RIGHT);
		} else if ("textAlignRight".equals(cssClass) && component instanceof JTextField) {
			((JTextField) component).setHorizontalAlignment(SwingConstants.RIGHT);
		}
	}
}
