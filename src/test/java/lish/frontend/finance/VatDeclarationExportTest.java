/*
 * Tests the VAT declaration wizard and the declaration totals. The first test books invoices and a
 * bill under effective reporting, steps the wizard through a one-year period, and checks the
 * per-rate rows, the turnover, the input tax and the payable tax. It then does it again with gross
 * figures. The second test sets fields directly, checks that deductions and input-tax corrections
 * are subtracted, and checks that the totals expose their dependencies.
 */
package lish.frontend.finance;

import static lish.TestSession.*;
import static org.junit.Assert.*;

import java.math.BigDecimal;
import java.time.LocalDate;

import lish.TestSession;
import lish.model.article.Article;
import lish.model.finance.*;
import lish.model.finance.VatMethod.VatMethodType;
import lish.model.finance.vatdeclaration.*;
import lish.model.purchase.Bill;
import lish.model.sale.Invoice;

import org.junit.Test;
import org.minimalj.backend.Backend;
import org.minimalj.frontend.editor.WizardStep;
import org.minimalj.model.Keys;

@SuppressWarnings("unchecked")
public class VatDeclarationExportTest {

	@Test
	public void wizardShowsTheAmountsOfThePeriod() {
		TestSession.start();
		VatMethod vatMethod = new VatMethod();
		vatMethod.from = LocalDate.of(2000, 1, 1);
		vatMethod.vatMethodType = VatMethodType.effectiveReporting;
		Backend.save(vatMethod);
		Article cup = article("Tasse", "108.10", VatValue.NORMAL, false);
		// Inside the period: one cup at 108.10 and one tea at 102.60, both prices including VAT.
		document(new Invoice(), "2030-03-01", cup, "1");
		document(new Invoice(), "2030-04-01", article("Tee", "102.60", VatValue.REDUCED, false), "1");
		// Dated in the following year, so these five cups fall outside the period and add nothing.
		document(new Invoice(), "2031-01-01", cup, "5");
		// Half a cup bought for 54.05 gross, whose tax share 54.05 × 8.1 / 108.1 = 4.05 becomes
		// input tax.
		document(new Bill(), "2030-05-01", cup, "0.5");

		VatDeclarationExport wizard = new VatDeclarationExport();
		WizardStep<VatDeclaration> periodStep = (WizardStep<VatDeclaration>) wizard.getFirstStep();
		VatDeclaration declaration = periodStep.createObject();
		declaration.generalInformation.reportingPeriodFrom = LocalDate.of(2030, 1, 1);
		declaration.generalInformation.reportingPeriodTill = LocalDate.of(2030, 12, 31);
		declaration.allFieldsVisible = true;
		WizardStep<VatDeclaration> valuesStep = (WizardStep<VatDeclaration>) periodStep.getNextStep();
		declaration = valuesStep.createObject();
		valuesStep.createForm();

		// Net rows: 108.10 at 8.1 gross is 100.00 turnover with 8.10 tax, and 102.60 at 2.6 gross
		// is 100.00 with 2.60 tax.
		assertRows(declaration, "8.1: 100.00 8.10", "2.6: 100.00 2.60");
		assertEquals(new BigDecimal("200.00"), declaration.turnoverComputation.totalConsideration);
		assertEquals(new BigDecimal("4.05"), declaration.effectiveReportingMethod.inputTaxMaterialAndServices);
		// 8.10 + 2.60 - 4.05 = 6.65.
		assertEquals(new BigDecimal("6.65"), declaration.payableTax);
		assertEquals(VatMethodType.effectiveReporting, declaration.vatMethodType);
		assertSame(declaration, wizard.save());

		// back to the first step, gross figures, forward again
		declaration.effectiveReportingMethod.grossOrNet = GrossOrNet.Brutto;
		declaration = ((WizardStep<VatDeclaration>) periodStep.getNextStep()).createObject();
		// Gross rows show the booked amounts, while the tax per row and the payable 6.65 stay the
		// same.
		assertRows(declaration, "8.1: 108.10 8.10", "2.6: 102.60 2.60");
		assertEquals(new BigDecimal("6.65"), declaration.payableTax);
	}

	private static void assertRows(VatDeclaration declaration, String... rows) {
		// Renders each row as "rate: turnover tax" and compares the rows in list order.
		assertArrayEquals(rows, declaration.effectiveReportingMethod.suppliesPerTaxRate.stream().map(r -> r.taxRate + ": " + r.turnover + " " + r.getResult()).toArray());
	}

	@Test
	public void totalsTakeEachLineWithItsSign() {
		VatDeclaration.TurnoverComputation turnover = new VatDeclaration().turnoverComputation;
		turnover.totalConsideration = new BigDecimal("1000");
		turnover.suppliesAbroad = new BigDecimal("100");
		turnover.variousDeduction.amountVariousDeduction = new BigDecimal("50");
		// 1000 - (100 + 50) = 850; a null total or deduction would count as zero.
		assertEquals(new BigDecimal("850"), turnover.getSteuerbarerGesamtumsatz());
		// so that the form updates the totals
		assertTrue(Keys.getDependencies(Keys.getProperty(VatDeclaration.$.turnoverComputation.getTotalAbzuege())).stream().anyMatch(p -> p.getPath().equals("turnoverComputation.suppliesAbroad")));

		EffectiveReportingMethod method = new EffectiveReportingMethod();
		method.inputTaxMaterialAndServices = new BigDecimal("30");
		method.inputTaxInvestments = new BigDecimal("20");
		method.inputTaxCorrections = new BigDecimal("5");
		method.suppliesPerTaxRate.add(new TurnoverTaxRate());
		method.suppliesPerTaxRate.get(0).taxRate = new BigDecimal("8.1");
		method.suppliesPerTaxRate.get(0).turnover = new BigDecimal("1000");
		// No grossOrNet is set, so the row is net: 1000 × 8.1 / 100 = 81.00, less 30 + 20 - 5 =
		// 45, gives 36.00.
		assertEquals(new BigDecimal("36.00"), method.getPayableTax());
	}
}
