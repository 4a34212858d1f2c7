/*
 * Stores a stock transaction. The transaction object carries its own StockTrx data: it stores its
 * article charge first if that charge is not in the repository yet, stamps today's date, and
 * inserts a plain StockTrx copy of itself.
 */
package lish.backend.stock;

import java.time.LocalDate;

import lish.model.stock.ArticleCharge;
import lish.model.stock.StockTrx;

import org.minimalj.model.ViewUtils;
import org.minimalj.transaction.Transaction;

public class StockTrxTransaction extends StockTrx implements Transaction<Object> {
	private static final long serialVersionUID = 1L;

	@Override
	public Object execute() {
		// A charge with no stored row under its id is inserted first, so the stock transaction
		// refers to a stored charge.
		if (articleCharge != null && read(ArticleCharge.class, articleCharge.id) == null) {
			insert(articleCharge);
		}
		date = LocalDate.now();
		// ViewUtils.view copies the fields into a plain StockTrx, so the stored entity is the
		// model class and not this subclass. The date set above is overwritten whenever execute
		// runs.
		return insert(ViewUtils.view(this, new StockTrx()));
	}
}
