package lish.frontend.sale;

import org.minimalj.frontend.action.Action;

/**
 * A button in a form line.
 */
public class ActionFormElement extends org.minimalj.frontend.form.element.ActionFormElement {

	public ActionFormElement(Action action) {
		super(action);
	}
}
