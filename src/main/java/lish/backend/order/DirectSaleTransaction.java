package lish.backend.order;

import lish.backend.finance.AccountInvoiceTransaction;
import lish.model.finance.Account;
import lish.model.sale.Invoice;
import lish.model.sale.Sale;

import org.minimalj.transaction.Transaction;

/**
 * Saves a direct sale with its invoice and books it, at checkout with the payment to the account.
 */
public class DirectSaleTransaction implements Transaction<Sale> {
	private static final long serialVersionUID = 1L;

	private final Sale sale;
	private final Account account;

	public DirectSaleTransaction(Sale sale, Account account) {
		this.sale = sale;
		this.account = account;
	}

	@Override
	public Sale execute() {
		sale.id = (Integer) insert(sale);

		Invoice invoice = new Invoice();
		invoice.sale = sale;
		invoice.date = sale.date;
		invoice.partner = sale.partner;
		invoice.address = sale.invAddress;
		invoice.account = account;
		// without ids after the insert, the positions are stored again as the invoice's own rows
		invoice.positions = sale.positions;
		invoice.id = (Integer) insert(invoice);

		new AccountInvoiceTransaction(invoice, false).execute();
		return sale;
	}
}
