package lish.frontend.util;

import java.util.ArrayList;

public class FormElementList extends ArrayList<Object> {
	private static final long serialVersionUID = 1L;

	/**
	 * Repeats the element, so that the line lets it span that many columns.
	 */
	public void add(Object element, int span) {
		for (int i = 0; i < span; i++) {
			add(element);
		}
	}
}
