/*
 * A Position with no fields of its own, used for the lines of bills, invoices and sales.
 */
package lish.model.order;

import org.minimalj.model.Keys;

public class OrderPosition extends Position {
	public static final OrderPosition $ = Keys.of(OrderPosition.class);
}
