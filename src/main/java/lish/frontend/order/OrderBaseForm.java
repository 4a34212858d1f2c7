/*
 * Common base for order forms. It fixes the form's column layout through the constructor and
 * supplies an action that enters a new person from within an order.
 */
package lish.frontend.order;

import lish.frontend.person.PersonTablePage;
import lish.model.person.Person;

import org.minimalj.backend.Backend;
import org.minimalj.frontend.editor.Editor.NewObjectEditor;
import org.minimalj.frontend.form.Form;

public abstract class OrderBaseForm<T> extends Form<T> {

	/**
	 * Passes the number of columns and the column width straight to the Form constructor.
	 */
	public OrderBaseForm(boolean editable, int columns, int columnWidth) {
		super(editable, columns, columnWidth);
	}

	/**
	 * Enters a new person, who can then be looked up in the order.
	 */
	public static class PersonEditorAction extends NewObjectEditor<Person> {

		@Override
		protected Form<Person> createForm() {
			// Uses the same form as the person table, so a person entered here has the same
			// fields.
			return PersonTablePage.createPersonForm(Form.EDITABLE);
		}

		@Override
		protected Person save(Person person) {
			// Saves through the backend and returns the saved person, which can then be looked up.
			return Backend.save(person);
		}
	}
}
