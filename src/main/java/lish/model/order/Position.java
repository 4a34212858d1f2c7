/*
 * Base of document lines: a type, an article view, quantity, price and a specific id, with the
 * amount derived from quantity times price.
 */
package lish.model.order;

import java.math.BigDecimal;
import java.math.RoundingMode;

import lish.model.article.Article;

import org.minimalj.model.Keys;
import org.minimalj.model.Rendering;
import org.minimalj.model.View;
import org.minimalj.model.ViewUtils;
import org.minimalj.model.annotation.Decimal;
import org.minimalj.model.annotation.NotEmpty;
import org.minimalj.model.annotation.Size;

public abstract class Position {

	public Long id;

	@NotEmpty
	public PositionType type;

	public PositionArticle article;

	@Size(10) @Decimal(3)
	public BigDecimal qty;

	@Size(10) @Decimal(2)
	public BigDecimal price;

	@Size(30)
	public String specificId;

	public enum PositionType {
		article, text;
	}

	@Decimal(2)
	public BigDecimal getAmount() {
		if (Keys.isKeyObject(this)) return Keys.methodOf(this, "amount", qty, price);
		// For example, 0.5 × 108.10 = 54.050, rounded half up to 54.05. A missing qty or price
		// gives null, not zero.
		return qty != null && price != null ? qty.multiply(price).setScale(2, RoundingMode.HALF_UP) : null;
	}

	public void setArticle(Article article, String specificId) {
		// Replaces any earlier article and price. The price is fetched with the current qty, which
		// may still be null, and with no order.
		this.article = ViewUtils.view(article, new PositionArticle());
		this.price = this.article.getPrice(qty, null);
		this.specificId = specificId;
	}

	public static class PositionArticle implements View<Article>, Rendering {
		public Object id;

		public final Article.ArticleBase articleBase = new Article.ArticleBase();

		/**
		 * The article's price, the same for every quantity and order.
		 */
		public BigDecimal getPrice(BigDecimal qty, OrderBase order) {
			return articleBase.price;
		}

		@Override
		public String render() {
			return articleBase.name;
		}
	}
}
