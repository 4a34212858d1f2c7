package lish.model.order;

import org.minimalj.model.Keys;

/**
 * The position of a sale, an invoice or a bill.
 */
public class OrderPosition extends Position {
	public static final OrderPosition $ = Keys.of(OrderPosition.class);
}
