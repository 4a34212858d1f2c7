/*
 * Records a stock movement: its date and type, the article and quantity moved, the target stock,
 * an article charge and the purchase line behind it.
 */
package lish.model.stock;

import java.math.BigDecimal;
import java.time.LocalDate;

import lish.model.order.Position.PositionArticle;
import lish.model.purchase.PurchasePosition;

import org.minimalj.model.annotation.Decimal;

public class StockTrx {
	public Object id;

	public LocalDate date;

	public StockTrxType type;

	public PositionArticle toArticle;

	@Decimal(3)
	public BigDecimal toQty;

	public Stock.StockRef toStock;

	public ArticleCharge articleCharge;

	public PurchasePosition purchasePosition;
}
