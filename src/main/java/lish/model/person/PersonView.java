/*
 * A projection of Person with id, name, address and mail; it renders as the name and returns mail
 * through getEmail.
 */
package lish.model.person;

import org.minimalj.model.Rendering;
import org.minimalj.model.View;

public class PersonView implements View<Person>, Rendering {

	public Object id;

	public String name, address, mail;

	public String getEmail() {
		return mail;
	}

	@Override
	public String render() {
		return name;
	}
}
