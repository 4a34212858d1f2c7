/*
 * A text field for an order address that code can fill, for example from the chosen person.
 */
package lish.frontend.order;

import org.minimalj.frontend.form.element.StringFormElement;
import org.minimalj.model.Keys;

public class OrderAddressFormElement extends StringFormElement {

	public OrderAddressFormElement(String key) {
		super(Keys.getProperty(key), 3);
	}

	public void setAddress(String address) {
		setValue(address);
		// setValue alone only shows the text. fireChange passes it to the form like a user edit,
		// so the order gets the new address.
		fireChange();
	}
}
