/*
 * Company-wide settings stored as a single entity. They hold the name, a UID, how new purchases
 * start out, and whether a sale's customer address is required. get returns the first stored row,
 * or defaults when nothing is stored.
 */
package lish.model.admin;

import org.minimalj.backend.Backend;
import org.minimalj.model.annotation.NotEmpty;
import org.minimalj.model.annotation.Size;
import org.minimalj.repository.query.By;

public class Settings {
	public Object id;

	@Size(40)
	public String name;

	@Size(15)
	public String uid;

	@NotEmpty
	public OrderCreateStatus purchaseCreateStatus = OrderCreateStatus.proposeDraft;

	public Boolean saleCustomerAddressNotEmpty;

	public enum OrderCreateStatus {
		startDraft, proposeDraft, proposeOpen, proposeNothing;
	}

	public static Settings get() {
		// Returns the first row found. With none stored it returns a new unsaved object with the
		// defaults, so callers never get null.
		return Backend.find(Settings.class, By.all()).stream().findFirst().orElseGet(Settings::new);
	}
}
