/*
 * Menu group for starting a sale. It offers an invoice creator and a receipt creator, and defines
 * the choices a new sale starts from.
 */
package lish.frontend.sale;

import lish.model.sale.Sale;

import org.minimalj.frontend.action.ActionGroup;
import org.minimalj.util.resources.Resources;

public class NewSaleMenu extends ActionGroup {

	public NewSaleMenu() {
		super(Resources.getString(NewSaleMenu.class));
		add(new DirectSaleCreator.InvoiceCreator());
		add(new DirectSaleCreator.ReceiptCreator());
	}

	/**
	 * The choices made before a sale is edited: sale type, whether the delivery is closed, and the
	 * payment type.
	 */
	public static class NewSaleEditModel {
		public Sale.SaleType newSaleType;
		public Boolean deliveryClosed;
		public NewSalePaymentType paymentType;

		public enum NewSalePaymentType {
			checkout, invoice;

			public Sale.SaleEditPaymentType getPaymentType() {
				// Maps by constant name, so checkout and invoice must also exist in
				// Sale.SaleEditPaymentType; otherwise valueOf throws IllegalArgumentException.
				return Sale.SaleEditPaymentType.valueOf(name());
			}
		}
	}
}
