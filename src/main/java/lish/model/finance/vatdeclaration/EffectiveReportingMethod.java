/*
 * Holds the effective-reporting part of a VAT declaration: supplies per tax rate and input-tax
 * lines, from which it derives total input tax and payable tax. Called on the $ key object, both
 * getters return a key naming the fields they depend on; called on ordinary instances, they
 * compute the value.
 */
package lish.model.finance.vatdeclaration;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.minimalj.model.Keys;
import org.minimalj.model.annotation.Decimal;

public class EffectiveReportingMethod {
	public static final EffectiveReportingMethod $ = Keys.of(EffectiveReportingMethod.class);

	public GrossOrNet grossOrNet;

	@Decimal(2)
	public BigDecimal opted;

	public List<TurnoverTaxRate> suppliesPerTaxRate = new ArrayList<>();

	@Decimal(2)
	public BigDecimal inputTaxMaterialAndServices, inputTaxInvestments, subsequentInputTaxDeduction, inputTaxCorrections, inputTaxReductions;

	@Decimal(2)
	public BigDecimal getTotalInputTax() {
		if (Keys.isKeyObject(this)) return Keys.methodOf(this, "totalInputTax", $.inputTaxMaterialAndServices, $.inputTaxInvestments, $.subsequentInputTaxDeduction, $.inputTaxCorrections, $.inputTaxReductions);
		// The first three lines add and the last two subtract, with null lines counted as zero: 30
		// + 20 - 5 = 45.
		return VatDeclaration.sum(inputTaxMaterialAndServices, inputTaxInvestments, subsequentInputTaxDeduction).subtract(VatDeclaration.sum(inputTaxCorrections, inputTaxReductions));
	}

	@Decimal(2)
	public BigDecimal getPayableTax() {
		if (Keys.isKeyObject(this)) return Keys.methodOf(this, "payableTax", $.suppliesPerTaxRate, $.getTotalInputTax());
		// Adds each rate's tax, skipping null results, then subtracts the input tax. For example,
		// 1000 at 8.1 net gives 81.00, less 45, which is 36.00.
		return VatDeclaration.sum(suppliesPerTaxRate.stream().map(TurnoverTaxRate::getResult).toArray(BigDecimal[]::new)).subtract(getTotalInputTax());
	}
}
