/*
 * Finds the orders of the given class that reference the given sale, and returns each one copied
 * into an OrderView for listing.
 */
package lish.backend.order;

import java.util.List;

import lish.model.order.OrderBase;
import lish.model.order.OrderView;
import lish.model.sale.Sale;

import org.minimalj.model.ViewUtils;
import org.minimalj.model.properties.FlatProperties;
import org.minimalj.repository.query.By;
import org.minimalj.transaction.Transaction;

public class OrderLoader implements Transaction<List<OrderView>> {
	private static final long serialVersionUID = 1L;

	private final Class<? extends OrderBase> clazz;
	private final Sale sale;

	public OrderLoader(Class<? extends OrderBase> clazz, Sale sale) {
		this.clazz = clazz;
		this.sale = sale;
	}

	@Override
	public List<OrderView> execute() {
		// The "sale" property is looked up by name, so the class passed in must have a field with
		// that name. ViewUtils.view copies the matching fields into a new OrderView.
		return find(clazz, By.field(FlatProperties.getProperty(clazz, "sale"), sale)).stream().map(order -> ViewUtils.view(order, new OrderView())).toList();
	}
}
