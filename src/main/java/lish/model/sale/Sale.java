/*
 * A sale with a type, a delivery flag, an invoice address, a payment type and its lines. The
 * payment type decides which accounts can be chosen.
 */
package lish.model.sale;

import java.util.ArrayList;
import java.util.List;

import lish.model.finance.Account;
import lish.model.order.OrderBase;
import lish.model.order.OrderPosition;

import org.minimalj.model.Keys;
import org.minimalj.model.Selection;
import org.minimalj.model.annotation.Size;

public class Sale extends OrderBase {
	public static final Sale $ = Keys.of(Sale.class);

	public SaleType saleType;

	public Boolean deliveryClosed;

	@Size(200)
	public String invAddress;

	public SaleEditPaymentType paymentType;

	public transient Selection<Account> account;

	public List<OrderPosition> positions = new ArrayList<>();

	public enum SaleType {
		direct;
	}

	public enum SaleEditPaymentType {
		none, invoice, checkout;
	}

	public SaleEditPaymentType getSaleEditPaymentType() {
		if (Keys.isKeyObject(this)) return Keys.methodOf(this, "saleEditPaymentType", paymentType);
		// A missing payment type reads as none.
		return paymentType != null ? paymentType : SaleEditPaymentType.none;
	}

	public static Selection<Account> getAccountSelection(SaleEditPaymentType paymentType) {
		// Only checkout offers accounts, preselecting CASH out of CASH and BANK. Every other type
		// gets an empty selection with nothing chosen.
		return paymentType == SaleEditPaymentType.checkout ? new Selection<>(Account.CASH, List.of(Account.CASH, Account.BANK)) : new Selection<>(null, List.of());
	}
}
