package lish.frontend.order;

import java.util.function.Consumer;

import lish.model.person.PersonView;

import org.minimalj.frontend.form.element.LookupFormElement;

/**
 * Looks up a person among all persons and tells the listener the one chosen.
 */
public class PersonFormElement extends LookupFormElement<PersonView> {

	private final Consumer<PersonView> listener;

	public PersonFormElement(PersonView key, Object criteriaKey, Consumer<PersonView> listener) {
		super(key);
		this.listener = listener;
	}

	@Override
	protected void setValueInternal(PersonView person) {
		super.setValueInternal(person);
		listener.accept(person);
	}
}
