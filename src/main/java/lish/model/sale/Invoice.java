/*
 * A sales invoice holding its lines as OrderPositions, with links to its sale and to an account.
 */
package lish.model.sale;

import java.util.ArrayList;
import java.util.List;

import lish.model.finance.Account;
import lish.model.order.OrderBase;
import lish.model.order.OrderPosition;

import org.minimalj.model.Keys;

public class Invoice extends OrderBase {
	public static final Invoice $ = Keys.of(Invoice.class);

	public Sale sale;

	public List<OrderPosition> positions = new ArrayList<>();

	// took the payment at checkout
	public Account account;
}
