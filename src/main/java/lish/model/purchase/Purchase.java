/*
 * A purchase order with a required status, its positions, a target stock, a mail address and a
 * department. Its status converts to and from OrderStatus by constant name.
 */
package lish.model.purchase;

import java.util.ArrayList;
import java.util.List;

import lish.model.admin.Department;
import lish.model.order.OrderBase;
import lish.model.order.OrderStatus;
import lish.model.stock.Stock;

import org.minimalj.model.Keys;
import org.minimalj.model.annotation.NotEmpty;
import org.minimalj.model.annotation.Size;

public class Purchase extends OrderBase {
	public static final Purchase $ = Keys.of(Purchase.class);

	@NotEmpty
	public PurchaseStatus status;

	public List<PurchasePosition> positions = new ArrayList<>();

	public transient List<Intake> intakes;

	public Stock.StockRef toStock;

	@Size(100)
	public String email;

	public Department department;

	public enum PurchaseStatus {
		draft, open, closed;
	}

	/**
	 * The text that finds the supplier: its name.
	 */
	public String getPersonCriteria() {
		// Null when there is no partner.
		if (Keys.isKeyObject(this)) return Keys.methodOf(this, "personCriteria", partner);
		return partner != null ? partner.name : null;
	}

	public OrderStatus getOrderStatus() {
		if (Keys.isKeyObject(this)) return Keys.methodOf(this, "orderStatus", status);
		// Both enums hold draft, open and closed, so each name maps to its twin, and null maps to
		// null.
		return status != null ? OrderStatus.valueOf(status.name()) : null;
	}

	public void setOrderStatus(OrderStatus orderStatus) {
		status = orderStatus != null ? PurchaseStatus.valueOf(orderStatus.name()) : null;
	}
}
