/*
 * Models a VAT declaration: general information with identification and reporting period,
 * effective-reporting figures, other flows of funds, a turnover computation, the VAT method type
 * and the payable tax. The turnover computation derives its deductions total and the resulting
 * taxable turnover from its own fields. The static sum, which EffectiveReportingMethod also uses,
 * adds amounts and ignores nulls. Called on the $ key objects, the computed getters return
 * dependency keys, so a form can recompute a total whenever one of its fields changes.
 */
package lish.model.finance.vatdeclaration;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.Objects;

import lish.model.finance.VatMethod.VatMethodType;

import org.minimalj.model.Keys;
import org.minimalj.model.annotation.Decimal;
import org.minimalj.model.annotation.NotEmpty;
import org.minimalj.model.annotation.Size;

/**
 * A VAT declaration for one period; it is built by the wizard and not stored.
 */
public class VatDeclaration {
	public static final VatDeclaration $ = Keys.of(VatDeclaration.class);

	public final GeneralInformation generalInformation = new GeneralInformation();

	/**
	 * Unlike the final members, this one starts null, so it must be created before its figures are
	 * read.
	 */
	public EffectiveReportingMethod effectiveReportingMethod;

	public OtherFlowsOfFunds otherFlowsOfFunds;

	public final TurnoverComputation turnoverComputation = new TurnoverComputation();

	@NotEmpty
	public Boolean allFieldsVisible = Boolean.FALSE;

	public VatMethodType vatMethodType;

	/**
	 * A plain stored value, so it does not follow later changes to the figures until it is set
	 * again.
	 */
	@Decimal(2)
	public BigDecimal payableTax;

	public static class GeneralInformation {
		public final Uid uid = new Uid();
		@Size(60)
		public String organisationName, businessReferenceId;
		public final SendingApplication sendingApplication = new SendingApplication();
		public FormOfReporting formOfReporting;
		@NotEmpty
		public TypeOfSubmission typeOfSubmission;
		@NotEmpty
		public LocalDate reportingPeriodFrom, reportingPeriodTill;
	}

	public static class Uid {
		@Size(15)
		public String value;
	}

	public static class SendingApplication {
		@Size(60)
		public String manufacturer, product, productVersion;
	}

	public static class TurnoverComputation {
		public static final TurnoverComputation $ = Keys.of(TurnoverComputation.class);

		@Decimal(2)
		public BigDecimal totalConsideration, suppliesToForeignCountries, suppliesAbroad, transferNotificationProcedure, suppliesExemptFromTax;

		public final VariousDeduction variousDeduction = new VariousDeduction();

		@Decimal(2)
		public BigDecimal getTotalAbzuege() {
			// The dependency path runs through variousDeduction, so a change to its amount also
			// refreshes this total.
			if (Keys.isKeyObject(this)) return Keys.methodOf(this, "totalAbzuege", $.suppliesToForeignCountries, $.suppliesAbroad, $.transferNotificationProcedure, $.suppliesExemptFromTax, $.variousDeduction.amountVariousDeduction);
			// Every deduction is added, and nulls count as zero.
			return sum(suppliesToForeignCountries, suppliesAbroad, transferNotificationProcedure, suppliesExemptFromTax, variousDeduction.amountVariousDeduction);
		}

		@Decimal(2)
		public BigDecimal getSteuerbarerGesamtumsatz() {
			if (Keys.isKeyObject(this)) return Keys.methodOf(this, "steuerbarerGesamtumsatz", $.totalConsideration, $.getTotalAbzuege());
			// Wrapping the single value in sum turns a null total into zero before subtracting.
			// For example, 1000 - (100 + 50) = 850.
			return sum(totalConsideration).subtract(getTotalAbzuege());
		}
	}

	public static class VariousDeduction {
		@Decimal(2)
		public BigDecimal amountVariousDeduction;
	}

	public static BigDecimal sum(BigDecimal... amounts) {
		// Starts from zero and skips nulls, so no arguments, or only nulls, give 0. The result's
		// scale is the largest scale among the added values.
		return Arrays.stream(amounts).filter(Objects::nonNull).reduce(BigDecimal.ZERO, BigDecimal::add);
	}
}
