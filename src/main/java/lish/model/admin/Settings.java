package lish.model.admin;

import java.util.List;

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
		List<Settings> settings = Backend.find(Settings.class, By.all());
		return settings.isEmpty() ? new Settings() : settings.get(0);
	}
}
