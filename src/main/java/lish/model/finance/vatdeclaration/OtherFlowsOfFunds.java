/*
 * Holds a declaration's subsidies and donations as two-decimal amounts.
 */
package lish.model.finance.vatdeclaration;

import java.math.BigDecimal;

import org.minimalj.model.annotation.Decimal;

public class OtherFlowsOfFunds {
	@Decimal(2)
	public BigDecimal subsidies, donations;
}
