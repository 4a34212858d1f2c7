/*
 * A goods intake made from a purchase, with its own positions, status and part-intake flag.
 */
package lish.model.purchase;

import java.util.ArrayList;
import java.util.List;

import lish.model.order.OrderBase;

import org.minimalj.model.Keys;

public class Intake extends OrderBase {
	public static final Intake $ = Keys.of(Intake.class);

	public Purchase purchase;

	public IntakeStatus status;

	public List<IntakePosition> positions = new ArrayList<>();

	public Boolean partIntake;

	public enum IntakeStatus {
		open, closed;
	}

	/**
	 * Copies only the purchase link, partner and address; date, status and positions stay unset
	 * for the caller to fill.
	 */
	public static Intake fromPurchase(Purchase purchase) {
		Intake intake = new Intake();
		intake.purchase = purchase;
		intake.partner = purchase.partner;
		intake.address = purchase.address;
		return intake;
	}
}
