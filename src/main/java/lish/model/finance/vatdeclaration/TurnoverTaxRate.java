/*
 * Represents one declaration row: a tax rate and its turnover, with the tax derived from them. The
 * gross flag decides how the tax is taken out of the turnover.
 */
package lish.model.finance.vatdeclaration;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.minimalj.model.Keys;
import org.minimalj.model.annotation.Decimal;

public class TurnoverTaxRate {
	public static final TurnoverTaxRate $ = Keys.of(TurnoverTaxRate.class);

	@Decimal(1)
	public BigDecimal taxRate;

	@Decimal(2)
	public BigDecimal turnover;

	public GrossOrNet grossOrNet;

	public String getVatPercent() {
		if (Keys.isKeyObject(this)) return Keys.methodOf(this, "vatPercent", $.taxRate);
		return taxRate + "%";
	}

	@Decimal(2)
	public BigDecimal getResult() {
		if (Keys.isKeyObject(this)) return Keys.methodOf(this, "result", $.taxRate, $.turnover);
		// Without turnover or rate there is no tax, and VatDeclaration.sum then skips the row.
		if (turnover == null || taxRate == null) return null;
		return tax(turnover, taxRate, grossOrNet == GrossOrNet.Brutto);
	}

	/**
	 * A gross amount holds the tax already, a net one does not.
	 */
	public static BigDecimal tax(BigDecimal amount, BigDecimal rate, boolean gross) {
		BigDecimal hundred = BigDecimal.valueOf(100);
		// A net amount is divided by 100, a gross one by 100 plus the rate. For example, 100.00
		// net and 108.10 gross at 8.1 both give 8.10, rounded half up to cents.
		return amount.multiply(rate).divide(gross ? rate.add(hundred) : hundred, 2, RoundingMode.HALF_UP);
	}
}
