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

	/**
	 * A gross turnover holds the tax already, a net one does not.
	 */
	@Decimal(2)
	public BigDecimal getResult() {
		if (Keys.isKeyObject(this)) return Keys.methodOf(this, "result", $.taxRate, $.turnover);
		if (turnover == null || taxRate == null) return null;
		BigDecimal base = grossOrNet == GrossOrNet.Brutto ? taxRate.add(BigDecimal.valueOf(100)) : BigDecimal.valueOf(100);
		return turnover.multiply(taxRate).divide(base, 2, RoundingMode.HALF_UP);
	}
}
