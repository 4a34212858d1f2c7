/*
 * Defines VAT rate codes: three fixed constants, each with an id, a percent and a description, and
 * a render text that joins percent and description for display.
 */
package lish.model.finance;

import java.math.BigDecimal;

import org.minimalj.model.Code;
import org.minimalj.model.Rendering;
import org.minimalj.model.annotation.Decimal;
import org.minimalj.model.annotation.Size;

public class VatValue implements Code, Rendering {
	public static final VatValue NORMAL = new VatValue(1, "8.1", "Normalsatz");
	public static final VatValue REDUCED = new VatValue(2, "2.6", "Reduzierter Satz");
	public static final VatValue SPECIAL = new VatValue(3, "3.8", "Sondersatz Beherbergung");

	public Integer id;

	@Size(4) @Decimal(1)
	public BigDecimal percent;

	public final Vat vat = new Vat();

	public static class Vat {
		@Size(40)
		public String description;
	}

	public VatValue() {
	}

	private VatValue(Integer id, String percent, String description) {
		this.id = id;
		this.percent = new BigDecimal(percent);
		this.vat.description = description;
	}

	@Override
	public String render() {
		// For example, percent 8.1 gives "8.1% " followed by the description.
		return percent + "% " + vat.description;
	}
}
