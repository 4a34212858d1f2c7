/*
 * A subclass of the framework's action form element with the same constructor, used by the sale
 * forms.
 */
package lish.frontend.sale;

import org.minimalj.frontend.action.Action;

public class ActionFormElement extends org.minimalj.frontend.form.element.ActionFormElement {

	public ActionFormElement(Action action) {
		super(action);
	}
}
