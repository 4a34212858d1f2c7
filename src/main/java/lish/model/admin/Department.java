package lish.model.admin;

import org.minimalj.model.Code;
import org.minimalj.model.Keys;
import org.minimalj.model.Rendering;
import org.minimalj.model.annotation.Size;

public class Department implements Code, Rendering {
	public static final Department $ = Keys.of(Department.class);

	public Integer id;

	@Size(40)
	public String name;

	@Override
	public String render() {
		return name;
	}
}
