package lish.model.person;

import org.minimalj.model.Rendering;
import org.minimalj.model.View;
import org.minimalj.model.annotation.Size;

public class PersonView implements View<Person>, Rendering {

	public Object id;

	@Size(60)
	public String name;

	@Size(200)
	public String address;

	@Size(100)
	public String mail;

	public String getEmail() {
		return mail;
	}

	@Override
	public String render() {
		return name;
	}
}
