/*
 * One stored booking: date, the key of the source document, the account, the VAT rate and the
 * amount.
 */
package lish.model.finance;

import java.math.BigDecimal;
import java.time.LocalDate;

import org.minimalj.model.Keys;
import org.minimalj.model.annotation.Decimal;
import org.minimalj.model.annotation.Size;

public class Booking {
	public static final Booking $ = Keys.of(Booking.class);

	public Object id;

	public LocalDate date;

	@Size(30)
	public String document;

	public Account account;

	@Size(4) @Decimal(1)
	public BigDecimal rate;

	@Size(12) @Decimal(2)
	public BigDecimal amount;
}
