/*
 * A number field for amounts of money. The readOnly flag is inverted into the editable flag that
 * the framework's decimal element expects.
 */
package lish.frontend.util;

import java.math.BigDecimal;

import org.minimalj.frontend.form.element.BigDecimalFormElement;
import org.minimalj.model.Keys;

public class MoneyFormElement extends BigDecimalFormElement {

	public MoneyFormElement(BigDecimal key, boolean readOnly) {
		super(Keys.getProperty(key), !readOnly);
	}
}
