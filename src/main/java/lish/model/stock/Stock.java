/*
 * Stock locations as codes, with one built-in entry of type stock, plus a StockRef view that lists
 * the locations of given types.
 */
package lish.model.stock;

import java.util.Arrays;
import java.util.List;

import org.minimalj.model.Code;
import org.minimalj.model.Rendering;
import org.minimalj.model.View;
import org.minimalj.model.ViewUtils;
import org.minimalj.model.annotation.Size;
import org.minimalj.util.Codes;

public class Stock implements Code {
	public static final Stock DEFAULT = new Stock(1, "Lager");

	public Integer id;

	@Size(40)
	public String name;

	public StockType type;

	public enum StockType {
		stock, intake;
	}

	public Stock() {
	}

	private Stock(Integer id, String name) {
		this.id = id;
		this.name = name;
		this.type = StockType.stock;
	}

	public static class StockRef implements View<Stock>, Rendering {
		public Integer id;

		@Size(40)
		public String name;

		@Override
		public String render() {
			return name;
		}

		public static List<StockRef> getActives(StockType... types) {
			// Keeps the codes whose type is among the arguments, so calling with no arguments
			// gives an empty list. Stream.toList makes the result unmodifiable.
			return Codes.get(Stock.class).stream().filter(s -> Arrays.asList(types).contains(s.type)).map(s -> ViewUtils.view(s, new StockRef())).toList();
		}
	}
}
