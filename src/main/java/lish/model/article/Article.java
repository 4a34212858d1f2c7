/*
 * An article, whose data sit in one embedded ArticleBase: name, price with two decimals, VAT value
 * and stock flag.
 */
package lish.model.article;

import java.math.BigDecimal;

import lish.model.finance.VatValue;

import org.minimalj.model.Keys;
import org.minimalj.model.annotation.Decimal;
import org.minimalj.model.annotation.NotEmpty;
import org.minimalj.model.annotation.Size;

public class Article {
	/**
	 * The key object for building table columns, form lines and queries on article fields.
	 */
	public static final Article $ = Keys.of(Article.class);

	public Object id;

	/**
	 * Final and created with the article, so articleBase is never null.
	 */
	public final ArticleBase articleBase = new ArticleBase();

	public static class ArticleBase {
		@NotEmpty @Size(60)
		public String name;

		@Size(10) @Decimal(2)
		public BigDecimal price;

		public VatValue vat;

		public Boolean stock;

		public boolean stockable() {
			// A null stock flag counts as not stockable.
			return Boolean.TRUE.equals(stock);
		}
	}
}
