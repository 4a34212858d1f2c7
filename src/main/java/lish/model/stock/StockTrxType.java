/*
 * Lists the kinds of stock movement; purchase is the only one.
 */
package lish.model.stock;

public enum StockTrxType {
	purchase;
}
