/*
 * Lists all persons with name, address and mail, and edits them in a form that is shared with the
 * person action of the order forms. The table also offers to start a purchase for the selected
 * person.
 */
package lish.frontend.person;

import static lish.model.person.Person.$;

import java.util.List;

import lish.frontend.purchase.PurchaseEditor;
import lish.frontend.purchase.PurchaseEditorAction;
import lish.model.person.Person;

import org.minimalj.backend.Backend;
import org.minimalj.frontend.action.Action;
import org.minimalj.frontend.form.Form;
import org.minimalj.frontend.page.SimpleTableEditorPage;
import org.minimalj.repository.query.By;

public class PersonTablePage extends SimpleTableEditorPage<Person> {

	@Override
	protected Object[] getColumns() {
		return new Object[] { $.name, $.address, $.mail };
	}

	@Override
	protected List<Person> load() {
		return Backend.find(Person.class, By.all());
	}

	@Override
	public List<Action> getTableActions() {
		// The purchase action stays disabled until a row is selected. It then opens a
		// PurchaseEditor for that person.
		return List.of(new TableNewObjectEditor(), new TableEditor(), new PurchaseEditorAction<Person>("PersonTablePage.purchase", person -> new PurchaseEditor(person).run()));
	}

	@Override
	protected Form<Person> createForm(boolean editable, boolean newObject) {
		return createPersonForm(editable);
	}

	/**
	 * Static, so OrderBaseForm.PersonEditorAction can enter persons from an order with the same
	 * fields.
	 */
	public static Form<Person> createPersonForm(boolean editable) {
		Form<Person> form = new Form<>(editable);
		form.line($.name);
		form.line($.address);
		form.line($.mail);
		return form;
	}
}
