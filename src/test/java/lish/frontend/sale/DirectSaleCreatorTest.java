/*
 * Tests sale creation through the DirectSaleCreator invoice and receipt variants against a
 * TestSession backend. One article and one customer are saved once before all tests. The save
 * helper runs a creator, fills the first position, person and address through edit, triggers the
 * save action and loads the resulting invoice. The tests check amounts booked per account, the
 * last shown message, the PDF text, and which fields validation requires.
 */
package lish.frontend.sale;

import static lish.TestSession.*;
import static org.junit.Assert.*;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import lish.TestSession;
import lish.model.admin.Settings;
import lish.model.article.Article;
import lish.model.finance.*;
import lish.model.order.OrderBase;
import lish.model.person.Person;
import lish.model.sale.*;

import org.junit.*;
import org.minimalj.backend.Backend;
import org.minimalj.model.Selection;
import org.minimalj.model.validation.ValidationMessage;
import org.minimalj.repository.query.By;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

public class DirectSaleCreatorTest {
	private static TestSession session;
	private static Article cup;
	private static Person customer = new Person();

	@BeforeClass
	public static void start() {
		session = TestSession.start();
		// The price of 12.50 gives the expected totals: quantity 2 yields 25.00 and quantity 1
		// yields 12.50.
		cup = article("Tasse", "12.50", VatValue.NORMAL, false);
		customer.name = "Anna Muster";
		customer = Backend.save(customer);
	}

	private static Invoice save(DirectSaleCreator creator, String qty) throws Exception {
		creator.run();
		Sale sale = edit(creator, s -> {
			s.positions.get(0).setArticle(cup, null);
			s.positions.get(0).qty = new BigDecimal(qty);
			s.setPerson(customer);
			s.invAddress = "Gasse 2, 3000 Bern";
			// BANK is chosen only when the account selection offers values, which the receipt test
			// relies on.
			if (!s.account.values.isEmpty()) s.account = new Selection<>(Account.BANK, null);
		});
		creator.getSaveAction().run();
		// The first sale with the same payment type is taken, so each payment type is expected to
		// be saved once per run.
		return Backend.find(Invoice.class, By.field(Invoice.$.sale, Backend.find(Sale.class, By.field(Sale.$.paymentType, sale.paymentType)).get(0))).get(0);
	}

	@Test
	public void invoiceSaleIsSavedWithItsBookedInvoiceAndPdf() throws Exception {
		Invoice invoice = save(new DirectSaleCreator.InvoiceCreator(), "2");
		assertEquals(new BigDecimal("25.00"), booked(invoice, Account.TURNOVER));
		// An invoice sale books its turnover, but nothing goes to BANK.
		assertNull(booked(invoice, Account.BANK));
		assertTrue(session.shown.get(session.shown.size() - 1).toString().startsWith("PDF gespeichert: "));
		String pdf = new PdfTextExtractor(new PdfReader(OrderBase.OrderPdfAction.show(invoice).getPath())).getTextFromPage(1);
		assertTrue(pdf, pdf.contains("Anna Muster") && pdf.contains("Gasse 2") && pdf.contains("Tasse") && pdf.contains("25.00"));
	}

	@Test
	public void receiptBooksThePaymentToTheChosenAccount() throws Exception {
		assertEquals(new BigDecimal("12.50"), booked(save(new DirectSaleCreator.ReceiptCreator(), "1"), Account.BANK));
	}

	@Test
	public void personAndAddressAreRequiredForInvoicesOrBySetting() {
		Sale sale = new Sale();
		sale.paymentType = Sale.SaleEditPaymentType.invoice;
		assertEquals(List.of("person", "invAddress"), messages(sale));
		sale.setPerson(customer);
		assertEquals(List.of("invAddress"), messages(sale));
		sale.paymentType = Sale.SaleEditPaymentType.checkout;
		assertEquals(List.of(), messages(sale));

		// Once saved, the setting makes the address required even for checkout sales.
		Settings settings = Settings.get();
		settings.saleCustomerAddressNotEmpty = true;
		Backend.save(settings);
		assertEquals(List.of("invAddress"), messages(sale));
	}

	private static List<String> messages(Sale sale) {
		List<ValidationMessage> messages = new ArrayList<>();
		// The property names come back in the order validateOrder reports them.
		new DirectSaleCreator.ReceiptCreator().validateOrder(sale, messages);
		return messages.stream().map(m -> m.getProperty().getName()).toList();
	}
}
