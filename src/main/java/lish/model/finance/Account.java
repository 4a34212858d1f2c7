/*
 * Accounts used for bookings. Five fixed accounts are defined as constants, each with its number
 * as the id and a German name.
 */
package lish.model.finance;

import org.minimalj.model.Code;
import org.minimalj.model.Rendering;
import org.minimalj.model.annotation.Size;

public class Account implements Code, Rendering {
	public static final Account CASH = new Account(1000, "Kasse");
	public static final Account BANK = new Account(1020, "Bank");
	public static final Account INPUT_TAX = new Account(1170, "Vorsteuer");
	public static final Account VAT = new Account(2200, "Geschuldete MWST");
	public static final Account TURNOVER = new Account(3200, "Warenverkauf");

	public Integer id;

	@Size(40)
	public String name;

	public Account() {
	}

	/**
	 * Private, so fixed accounts come only from these constants. Other accounts use the public
	 * constructor.
	 */
	private Account(Integer id, String name) {
		this.id = id;
		this.name = name;
	}

	@Override
	public String render() {
		// Shows the number and the name, for example "1000 Kasse".
		return id + " " + name;
	}
}
