package lish.backend.stock;

import java.math.BigDecimal;
import java.time.LocalDate;

import lish.model.order.Position.PositionArticle;
import lish.model.purchase.PurchasePosition;
import lish.model.stock.ArticleCharge;
import lish.model.stock.Stock;
import lish.model.stock.StockTrx;
import lish.model.stock.StockTrxType;

import org.minimalj.transaction.Transaction;

/**
 * Writes one stock movement. A charge not yet known is stored with it.
 */
public class StockTrxTransaction implements Transaction<Object> {
	private static final long serialVersionUID = 1L;

	public StockTrxType type;
	public PositionArticle toArticle;
	public BigDecimal toQty;
	public Stock.StockRef toStock;
	public ArticleCharge articleCharge;
	public PurchasePosition purchasePosition;

	@Override
	public Object execute() {
		if (articleCharge != null && read(ArticleCharge.class, articleCharge.id) == null) {
			insert(articleCharge);
		}
		StockTrx stockTrx = new StockTrx();
		stockTrx.date = LocalDate.now();
		stockTrx.type = type;
		stockTrx.toArticle = toArticle;
		stockTrx.toQty = toQty;
		stockTrx.toStock = toStock;
		stockTrx.articleCharge = articleCharge;
		stockTrx.purchasePosition = purchasePosition;
		return insert(stockTrx);
	}
}
