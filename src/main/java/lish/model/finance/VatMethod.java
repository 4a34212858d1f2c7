/*
 * A VAT method that applies from a start date, with its type and, for rate methods, one rate. The
 * method in force on a date is the entry with the latest start on or before that date.
 */
package lish.model.finance;

import java.math.BigDecimal;
import java.time.LocalDate;

import org.minimalj.model.Keys;
import org.minimalj.model.annotation.Decimal;
import org.minimalj.model.annotation.NotEmpty;
import org.minimalj.model.annotation.Size;

public class VatMethod {
	public static final VatMethod $ = Keys.of(VatMethod.class);

	public Object id;

	@NotEmpty
	public LocalDate from;

	@NotEmpty
	public VatMethodType vatMethodType;

	@Size(4) @Decimal(1)
	public BigDecimal rate;

	public enum VatMethodType {
		none, effectiveReporting, netTaxRate, flatTaxRate;
	}
}
