package lish;

import java.util.List;

import lish.model.admin.Department;

import org.minimalj.util.Codes;

/**
 * Stand-in for the sign-in: there is no login, and everyone works in all departments.
 */
public class LisheaneAuthentication {

	public static List<Department> getDepartments() {
		return Codes.get(Department.class);
	}
}
