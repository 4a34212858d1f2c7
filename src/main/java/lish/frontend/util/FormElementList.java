package lish.frontend.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the elements of one form line.
 */
public class FormElementList {
	private final List<Object> elements = new ArrayList<>();

	public void add(Object element) {
		elements.add(element);
	}

	/**
	 * Repeats the element, so that the line lets it span that many columns.
	 */
	public void add(Object element, int span) {
		for (int i = 0; i < span; i++) {
			elements.add(element);
		}
	}

	public Object[] toArray() {
		return elements.toArray();
	}
}
