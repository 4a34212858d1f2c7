package lish.frontend.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import org.minimalj.frontend.form.element.BigDecimalFormElement;
import org.minimalj.model.Keys;
import org.minimalj.model.properties.Property;

/**
 * An amount of money, always with two decimals.
 */
public class MoneyFormElement extends BigDecimalFormElement {

	public MoneyFormElement(BigDecimal key, boolean readOnly) {
		super(Keys.getProperty(key), !readOnly);
	}

	@Override
	protected NumberFormat createFormat(Property property) {
		return new DecimalFormat("0.00");
	}
}
