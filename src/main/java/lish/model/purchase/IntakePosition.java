/*
 * An intake line tied to its intake as parent and to the purchase line it was made from.
 */
package lish.model.purchase;

import lish.model.order.Position;

import org.minimalj.model.Dependable;
import org.minimalj.model.Keys;

public class IntakePosition extends Position implements Dependable<Intake> {
	public static final IntakePosition $ = Keys.of(IntakePosition.class);

	public Intake intake;

	public PurchasePosition purchasePosition;

	@Override
	public Intake getParent() {
		return intake;
	}

	/**
	 * Copies the line's type, article, qty, price and specific id. The article view is shared by
	 * reference, not duplicated, and intake stays null until the caller sets it.
	 */
	public static IntakePosition from(PurchasePosition purchasePosition) {
		IntakePosition intakePosition = new IntakePosition();
		intakePosition.purchasePosition = purchasePosition;
		intakePosition.type = purchasePosition.type;
		intakePosition.article = purchasePosition.article;
		intakePosition.qty = purchasePosition.qty;
		intakePosition.price = purchasePosition.price;
		intakePosition.specificId = purchasePosition.specificId;
		return intakePosition;
	}
}
