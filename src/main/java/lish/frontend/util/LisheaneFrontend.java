package lish.frontend.util;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

import org.minimalj.frontend.Frontend.IComponent;
import org.minimalj.frontend.impl.json.JsonComponent;

public class LisheaneFrontend {

	/**
	 * The web frontend takes the css class; on the desktop, where texts are labels, only
	 * textAlignRight has an effect.
	 */
	public static void setCssClass(IComponent component, String cssClass) {
		if (component instanceof JsonComponent) {
			((JsonComponent) component).setCssClass(cssClass);
		} else if ("textAlignRight".equals(cssClass) && component instanceof JLabel) {
			((JLabel) component).setHorizontalAlignment(SwingConstants.RIGHT);
		}
	}
}
