/*
 * A document whose lines are OrderPositions, reached through OrderBase.positions() by way of its
 * positions field.
 */
package lish.model.purchase;

import java.util.ArrayList;
import java.util.List;

import lish.model.order.OrderBase;
import lish.model.order.OrderPosition;

import org.minimalj.model.Keys;

public class Bill extends OrderBase {
	public static final Bill $ = Keys.of(Bill.class);

	public List<OrderPosition> positions = new ArrayList<>();
}
