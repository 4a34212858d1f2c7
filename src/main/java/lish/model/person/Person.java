/*
 * A person with a required name of up to 60 characters, an address and a mail address.
 */
package lish.model.person;

import org.minimalj.model.Keys;
import org.minimalj.model.annotation.NotEmpty;
import org.minimalj.model.annotation.Size;

public class Person {
	public static final Person $ = Keys.of(Person.class);

	public Object id;

	@NotEmpty @Size(60)
	public String name;

	@Size(200)
	public String address;

	@Size(100)
	public String mail;
}
