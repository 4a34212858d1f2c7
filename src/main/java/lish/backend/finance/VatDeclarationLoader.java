/*
 * Fills a VAT declaration from the bookings dated within its reporting period. Turnover and, for
 * gross reporting, VAT bookings are summed per rate into supply lines, highest rate first. Input
 * tax bookings make one sum. The total consideration is the sum of all rate lines. The method type
 * is filled from the VAT method in force at the end of the period, unless it was already set.
 */
package lish.backend.finance;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

import lish.model.finance.Account;
import lish.model.finance.Booking;
import lish.model.finance.VatMethod;
import lish.model.finance.VatMethod.VatMethodType;
import lish.model.finance.vatdeclaration.EffectiveReportingMethod;
import lish.model.finance.vatdeclaration.GrossOrNet;
import lish.model.finance.vatdeclaration.TurnoverTaxRate;
import lish.model.finance.vatdeclaration.VatDeclaration;

import org.minimalj.repository.query.By;
import org.minimalj.transaction.Transaction;
import org.minimalj.util.EqualsHelper;

/**
 * Sums the bookings of the period: the turnover per VAT rate, gross or net, and the input tax.
 */
public class VatDeclarationLoader implements Transaction<VatDeclaration> {
	private static final long serialVersionUID = 1L;

	private final VatDeclaration declaration;

	public VatDeclarationLoader(VatDeclaration declaration) {
		this.declaration = declaration;
	}

	@Override
	public VatDeclaration execute() {
		VatDeclaration.GeneralInformation information = declaration.generalInformation;
		EffectiveReportingMethod method = declaration.effectiveReportingMethod;
		// Brutto reporting counts the VAT bookings as turnover too, so each rate line holds the
		// gross amount.
		boolean gross = method.grossOrNet == GrossOrNet.Brutto;
		// The reverse comparator lists higher rates first. TreeMap compares BigDecimals with
		// compareTo, so 8.1 and 8.10 share one line.
		Map<BigDecimal, TurnoverTaxRate> turnoverByRate = new TreeMap<>(Comparator.reverseOrder());
		BigDecimal inputTax = null;
		for (Booking booking : find(Booking.class, By.range(Booking.$.date, information.reportingPeriodFrom, information.reportingPeriodTill))) {
			// && binds tighter than ||, so VAT bookings count only when gross. For example,
			// turnover 100 and VAT 8.10 at rate 8.1 give a line of 108.10 gross, or 100 net.
			if (EqualsHelper.equalsById(booking.account, Account.TURNOVER) || gross && EqualsHelper.equalsById(booking.account, Account.VAT)) {
				// The line is created at the first booking of a rate and then reused for that
				// rate.
				TurnoverTaxRate turnoverTaxRate = turnoverByRate.computeIfAbsent(booking.rate, rate -> new TurnoverTaxRate());
				turnoverTaxRate.taxRate = booking.rate;
				turnoverTaxRate.grossOrNet = method.grossOrNet;
				turnoverTaxRate.turnover = VatDeclaration.sum(turnoverTaxRate.turnover, booking.amount);
			} else if (EqualsHelper.equalsById(booking.account, Account.INPUT_TAX)) {
				// Stays null when the period has no input tax booking, so the field is left empty
				// rather than zero.
				inputTax = VatDeclaration.sum(inputTax, booking.amount);
			}
		}
		method.suppliesPerTaxRate = new ArrayList<>(turnoverByRate.values());
		// With no turnover booking the total stays null instead of becoming zero.
		declaration.turnoverComputation.totalConsideration = turnoverByRate.isEmpty() ? null : VatDeclaration.sum(turnoverByRate.values().stream().map(t -> t.turnover).toArray(BigDecimal[]::new));
		method.inputTaxMaterialAndServices = inputTax;
		// A type set by the caller is kept. Otherwise the VAT method in force on the last day of
		// the period decides, and none is used when no method applies.
		if (declaration.vatMethodType == null) {
			VatMethod vatMethod = AccountInvoiceTransaction.vatMethod(repository(), information.reportingPeriodTill);
			declaration.vatMethodType = vatMethod != null ? vatMethod.vatMethodType : VatMethodType.none;
		}
		return declaration;
	}
}
