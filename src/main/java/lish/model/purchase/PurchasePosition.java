/*
 * A purchase line that reports its purchase as parent and can carry the intake lines made from it.
 */
package lish.model.purchase;

import java.util.List;

import lish.model.order.Position;

import org.minimalj.model.Dependable;
import org.minimalj.model.Keys;

public class PurchasePosition extends Position implements Dependable<Purchase> {
	public static final PurchasePosition $ = Keys.of(PurchasePosition.class);

	public Purchase purchase;

	public transient List<IntakePosition> intakePositions;

	@Override
	public Purchase getParent() {
		return purchase;
	}
}
