/*
 * Tests that saving VAT method entries books each invoice and bill under the entry in force at its
 * date, and that a new entry rebooks documents from its date on. All tests share one session and a
 * cup priced 108.10 with normal VAT.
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
import lish.model.purchase.Bill;
import lish.model.sale.Invoice;

import org.junit.*;

public class VatMethodTablePageTest {
	private static Article cup;

	@BeforeClass
	public static void start() {
		TestSession.start();
		cup = article("Tasse", "108.10", VatValue.NORMAL, false);
	}

	private static void save(String from, VatMethodType type, String rate) {
		VatMethod vatMethod = new VatMethodTablePage().createObject();
		vatMethod.from = LocalDate.parse(from);
		vatMethod.vatMethodType = type;
		vatMethod.rate = rate != null ? new BigDecimal(rate) : null;
		new VatMethodTablePage().save(vatMethod, null);
	}

	@Test
	public void newEntryRebooksTheDocumentsFromItsDate() {
		save("2020-01-01", VatMethodType.effectiveReporting, null);
		Invoice before = document(new Invoice(), "2024-12-31", cup, "1"), after = document(new Invoice(), "2025-03-01", cup, "1");
		// Under effective reporting, 108.10 splits into 100.00 turnover and 8.10 VAT.
		assertEquals(new BigDecimal("8.10"), booked(after, Account.VAT));
		assertEquals(new BigDecimal("100.00"), booked(after, Account.TURNOVER));

		save("2025-01-01", VatMethodType.netTaxRate, "5.0");
		// The net-tax-rate entry dated between the two invoices rebooks only the later one: 5.0%
		// of the gross 108.10 is 5.405, booked as 5.41, and the turnover stays gross.
		assertEquals(new BigDecimal("5.41"), booked(after, Account.VAT));
		assertEquals(new BigDecimal("108.10"), booked(after, Account.TURNOVER));
		assertEquals(new BigDecimal("8.10"), booked(before, Account.VAT));
	}

	@Test
	public void documentsAreBookedUnderTheEntryInForceAtTheirDate() {
		save("2000-01-01", VatMethodType.none, null);
		save("2005-01-01", VatMethodType.effectiveReporting, null);
		Invoice none = document(new Invoice(), "2004-12-31", cup, "1");
		// Under the none entry no VAT is booked, and the full 108.10 goes to turnover.
		assertNull(booked(none, Account.VAT));
		assertEquals(new BigDecimal("108.10"), booked(none, Account.TURNOVER));
		// Dated before any entry, this invoice books no VAT either.
		assertNull(booked(document(new Invoice(), "1999-12-31", cup, "1"), Account.VAT));
		// Two cups make 216.20 gross, and 216.20 × 8.1 / 108.1 = 16.20.
		assertEquals(new BigDecimal("16.20"), booked(document(new Invoice(), "2005-01-01", cup, "2"), Account.VAT));

		Bill bill = document(new Bill(), "2005-02-01", cup, "1");
		assertEquals(new BigDecimal("8.10"), booked(bill, Account.INPUT_TAX));
		// A bill under the none entry books no input tax.
		assertNull(booked(document(new Bill(), "2004-02-01", cup, "1"), Account.INPUT_TAX));
	}
}
