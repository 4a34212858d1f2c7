/*
 * A code entity with an id and a name of up to 40 characters.
 */
package lish.model.admin;

import org.minimalj.model.Code;
import org.minimalj.model.annotation.Size;

public class Department implements Code {

	public Integer id;

	@Size(40)
	public String name;
}
