/*
 * Writes the bookings for one invoice or bill, using the VAT method that is in force on the
 * document's date. Each position adds a turnover booking, a VAT booking or an input tax booking,
 * depending on the method type and the document class. An invoice with an account also gets one
 * booking of the summed position amounts. Every booking carries a document key, so rebooking can
 * first delete the earlier bookings of the same document. VatDeclarationLoader reuses the static
 * method lookup, and sums these bookings later.
 */
package lish.backend.finance;

import java.math.BigDecimal;
import java.time.LocalDate;

import lish.model.finance.Account;
import lish.model.finance.Booking;
import lish.model.finance.VatMethod;
import lish.model.finance.VatMethod.VatMethodType;
import lish.model.finance.vatdeclaration.TurnoverTaxRate;
import lish.model.order.OrderBase;
import lish.model.order.Position;
import lish.model.sale.Invoice;

import org.minimalj.repository.Repository;
import org.minimalj.repository.query.By;
import org.minimalj.repository.query.FieldOperator;
import org.minimalj.transaction.Transaction;

/**
 * Books an invoice or a bill under the VAT method in force at its date. Prices include the VAT.
 */
public class AccountInvoiceTransaction implements Transaction<Void> {
	private static final long serialVersionUID = 1L;

	/**
	 * Either an Invoice or, in the other branch, a purchase document. Only Invoice is tested by
	 * class.
	 */
	private final OrderBase document;
	private final String documentKey;
	private final boolean rebook;

	public AccountInvoiceTransaction(OrderBase document, boolean rebook) {
		this.document = document;
		// Formed once, at construction, for example "Invoice 42", so the id must already be set.
		// DirectSaleTransaction inserts the invoice before it builds this transaction.
		this.documentKey = document.getClass().getSimpleName() + " " + document.id;
		this.rebook = rebook;
	}

	@Override
	public Void execute() {
		// A rebook first removes every booking stored under the same key, so the bookings are not
		// counted twice.
		if (rebook) {
			delete(Booking.class, By.field(Booking.$.document, documentKey));
		}
		VatMethod vatMethod = vatMethod(repository(), document.date);
		// With no VAT method starting on or before the date, the type is none and every rate is
		// zero.
		VatMethodType type = vatMethod != null ? vatMethod.vatMethodType : VatMethodType.none;
		boolean effective = type == VatMethodType.effectiveReporting;
		BigDecimal total = BigDecimal.ZERO;
		for (Position position : document.positions()) {
			BigDecimal amount = position.getAmount();
			if (amount == null) continue;
			total = total.add(amount);
			// Effective reporting takes each position's article VAT percent, or zero without an
			// article or VAT value. A rate method applies its own single rate to every position.
			// Type none uses zero, so vatMethod.rate is never read while vatMethod may be null.
			BigDecimal rate = effective ? positionRate(position) : type != VatMethodType.none ? vatMethod.rate : BigDecimal.ZERO;
			// effective reporting owes the VAT contained in the price, a rate method its rate of the gross turnover
			BigDecimal tax = TurnoverTaxRate.tax(amount, rate, effective);
			// An invoice books revenue. Under effective reporting the turnover is net of the
			// contained tax; otherwise it is the full amount. A VAT booking is added unless the
			// type is none.
			if (document instanceof Invoice) {
				book(Account.TURNOVER, rate, effective ? amount.subtract(tax) : amount);
				if (type != VatMethodType.none) {
					book(Account.VAT, rate, tax);
				}
			} else if (effective) {
				book(Account.INPUT_TAX, rate, tax);
			}
		}
		// Positions with a null amount add nothing. For example, amounts 10, null and 20 book 30
		// to the invoice's account, with a null rate.
		if (document instanceof Invoice invoice && invoice.account != null) {
			book(invoice.account, null, total);
		}
		return null;
	}

	/**
	 * A null article or a null VAT value gives rate zero rather than an exception.
	 */
	private static BigDecimal positionRate(Position position) {
		return position.article != null && position.article.articleBase.vat != null ? position.article.articleBase.vat.percent : BigDecimal.ZERO;
	}

	private void book(Account account, BigDecimal rate, BigDecimal amount) {
		Booking booking = new Booking();
		booking.date = document.date;
		booking.document = documentKey;
		booking.account = account;
		booking.rate = rate;
		booking.amount = amount;
		insert(booking);
	}

	/**
	 * The entry with the latest start on or before the date, or null if there is none.
	 */
	public static VatMethod vatMethod(Repository repository, LocalDate date) {
		// Filters by from on or before the date, sorts from descending and takes the first row.
		// For example, methods from January and July, and a date in August, give the July method.
		return repository.find(VatMethod.class, By.field(VatMethod.$.from, FieldOperator.lessOrEqual, date).order(VatMethod.$.from, false)).stream().findFirst().orElse(null);
	}
}
