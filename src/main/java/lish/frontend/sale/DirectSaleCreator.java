/*
 * Creates a direct sale from a preset edit model, takes the payment type and account choice from
 * that model, saves through DirectSaleTransaction and then shows a PDF. After saving, the invoice
 * for the sale is shown if exactly one is found, otherwise the sale itself. Two nested creators
 * supply preset models, one for invoices and one for receipts.
 */
package lish.frontend.sale;

import java.util.List;

import lish.backend.order.DirectSaleTransaction;
import lish.backend.order.OrderLoader;
import lish.model.admin.Settings;
import lish.model.order.OrderBase;
import lish.model.order.OrderView;
import lish.model.sale.Invoice;
import lish.model.sale.Sale;

import org.minimalj.backend.Backend;
import org.minimalj.model.validation.ValidationMessage;
import org.minimalj.util.resources.Resources;

public class DirectSaleCreator extends SaleCreator {

	public DirectSaleCreator(NewSaleMenu.NewSaleEditModel newSaleEditModel) {
		super(newSaleEditModel);
	}

	@Override
	public boolean isEnabled() {
		return true;
	}

	@Override
	public String getTitle() {
		return Resources.getString(DirectSaleCreator.class.getSimpleName());
	}

	@Override
	protected void validateOrder(Sale sale, List<ValidationMessage> validationMessages) {
		// The person and the invoice address are required for invoice or no-payment sales, and for
		// every payment type when the customer-address setting is true.
		if (sale.getSaleEditPaymentType() == Sale.SaleEditPaymentType.invoice || sale.getSaleEditPaymentType() == Sale.SaleEditPaymentType.none || Boolean.TRUE.equals(Settings.get().saleCustomerAddressNotEmpty)) {
			validatePersonNotEmpty(sale, validationMessages);	
			validateAddressNotEmpty(sale, Sale.$.invAddress, validationMessages);
		}
	}
	
	@Override
	protected void initializeObject(Sale sale, boolean isNew) {
		super.initializeObject(sale, isNew);
		sale.paymentType = newSaleEditModel.paymentType.getPaymentType();
		// The account selection depends on the payment type, so the payment type has to be set
		// first.
		sale.account = Sale.getAccountSelection(sale.paymentType);
	}

	@Override
	protected Sale save(Sale sale) {
		// The value selected in the account selection is handed to the transaction along with the
		// sale.
		return Backend.execute(new DirectSaleTransaction(sale, sale.account.selectedValue));
	}

	@Override
	protected void finished(Sale sale) {
		List<OrderView> orderViews = Backend.execute(new OrderLoader(Invoice.class, sale));
		// With zero or several invoices found for the sale, the sale's own PDF is shown instead.
		if (orderViews.size() == 1) {
			Invoice invoice = Backend.read(Invoice.class, orderViews.get(0).id);
			OrderBase.OrderPdfAction.show(invoice);
		} else {
			OrderBase.OrderPdfAction.show(sale);
		}
	}

	public static class ReceiptCreator extends DirectSaleCreator {
		public ReceiptCreator() {
			super(receipt());
		}
		public static NewSaleMenu.NewSaleEditModel receipt() {
			// A receipt starts from the invoice preset (direct, delivery closed) and only switches
			// the payment type to checkout.
			NewSaleMenu.NewSaleEditModel model = DirectSaleCreator.InvoiceCreator.invoice();
			model.paymentType = NewSaleMenu.NewSaleEditModel.NewSalePaymentType.checkout;
			return model;
		}
	}

	public static class InvoiceCreator extends DirectSaleCreator {
		public InvoiceCreator() {
			super(invoice());
		}
		public static NewSaleMenu.NewSaleEditModel invoice() {
			NewSaleMenu.NewSaleEditModel model = new NewSaleMenu.NewSaleEditModel();
			model.newSaleType = Sale.SaleType.direct;
			model.deliveryClosed = true;
			model.paymentType = NewSaleMenu.NewSaleEditModel.NewSalePaymentType.invoice;
			return model;
		}
	}

}
