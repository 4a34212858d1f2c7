/*
 * Editor for a new sale. Its settings come from a NewSaleEditModel, which sets the sale type and
 * delivery flag and decides whether the sale is paid at checkout. The form's head holds a person
 * lookup with a button for a new person, the date, the payment account for checkout sales, and the
 * invoice address. Validation is left to subclasses, which can use the helpers for a required
 * person or address.
 */
package lish.frontend.sale;

import java.util.List;

import lish.frontend.order.OrderAddressFormElement;
import lish.frontend.order.OrderBaseForm;
import lish.frontend.order.OrderEditor;
import lish.frontend.order.OrderForm;
import lish.frontend.order.PersonFormElement;
import lish.frontend.util.FormElementList;
import lish.model.order.OrderBase;
import lish.model.order.OrderPosition;
import lish.model.sale.Sale;

import org.minimalj.frontend.form.Form;
import org.minimalj.model.Keys;
import org.minimalj.model.validation.Validation;
import org.minimalj.model.validation.ValidationMessage;

public abstract class SaleCreator extends OrderEditor<Sale, OrderPosition> {

	protected final NewSaleMenu.NewSaleEditModel newSaleEditModel;

	public SaleCreator(NewSaleMenu.NewSaleEditModel newSaleEditModel) {
		// The Sale and OrderPosition key objects give the classes for new sales and their
		// positions.
		super(Sale.$, OrderPosition.$);
		this.newSaleEditModel = newSaleEditModel;
	}

	@Override
	protected void initializeObject(Sale sale, boolean isNew) {
		super.initializeObject(sale, isNew);
		// Runs for new and existing sales alike, so the model's values overwrite those of a loaded
		// sale.
		sale.saleType = newSaleEditModel.newSaleType;
		sale.deliveryClosed = newSaleEditModel.deliveryClosed;
	}

	@Override
	protected Form<Sale> createForm() {
		return new SaleForm();
	}

	@Override
	protected void validate(Sale sale, List<ValidationMessage> validationMessages) {
		// Subclasses decide which fields are required, through validateOrder.
		validateOrder(sale, validationMessages);
	}

	protected abstract void validateOrder(Sale sale, List<ValidationMessage> validationMessages);

	protected void validatePersonNotEmpty(OrderBase order, List<ValidationMessage> validationMessages) {
		// The person key is taken from the keys of the order's own class, so the check fits any
		// order type.
		Validation.validateNotEmpty(order, validationMessages, Keys.of(order.getClass()).getPerson());
	}

	protected void validateAddressNotEmpty(OrderBase order, String addressKey, List<ValidationMessage> validationMessages) {
		Validation.validateNotEmpty(order, validationMessages, addressKey);
	}

	private class SaleForm extends OrderForm<Sale, OrderPosition> {

		public SaleForm() {
			super(Sale.$, true);
		}

		@Override
		protected boolean isDirect() {
			// A checkout sale is direct, which drops the required person and shows the payment
			// account.
			return newSaleEditModel.paymentType == NewSaleMenu.NewSaleEditModel.NewSalePaymentType.checkout;
		}

		@Override
		public void buildGroupBaseEditable() {
			personFormElement = new PersonFormElement($.getPerson(), null, this::personChanged);
			addressFormElement = new OrderAddressFormElement($.invAddress);
			FormElementList b = new FormElementList();
			// The person is required only for a sale that is not paid at checkout.
			b.add(Form.notEmpty(personFormElement, !isDirect()), 4);
			// The spans 4 + 2 + 2 + 4 add up to the form's 12 columns.
			b.add(new ActionFormElement(new OrderBaseForm.PersonEditorAction()), 2);
			b.add($.date, 2);
			// Empty text fills the 4 account columns when the sale is paid by invoice.
			b.add(isDirect() ? $.account : "", 4);
			line(b.toArray());
			// The address gets its own line, followed by an empty cell.
			line(addressFormElement, "");
		}
	}
}
