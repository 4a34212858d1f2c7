/*
 * Builds the head of the purchase form, whose editable parts depend on whether the purchase is new
 * and on its status. New, open and draft purchases get a person picker that fills the email and
 * reprices article positions when the person changes. Other purchases show the person as text. The
 * status is a choice only for new or draft purchases, and validation messages for the status field
 * are moved onto the status element the form shows.
 */
package lish.frontend.purchase;

import java.util.List;

import lish.LisheaneAuthentication;
import lish.frontend.order.OrderAddressFormElement;
import lish.frontend.order.OrderBaseForm;
import lish.frontend.order.OrderForm;
import lish.frontend.order.PersonFormElement;
import lish.frontend.sale.ActionFormElement;
import lish.frontend.util.FormElementList;
import lish.model.admin.Settings;
import lish.model.order.OrderStatus;
import lish.model.person.PersonView;
import lish.model.purchase.Purchase;
import lish.model.purchase.PurchasePosition;
import lish.model.stock.Stock;

import org.minimalj.frontend.form.Form;
import org.minimalj.frontend.form.element.CodeFormElement;
import org.minimalj.frontend.form.element.ComboBoxFormElement;
import org.minimalj.frontend.form.element.TextFormElement;
import org.minimalj.model.Keys;
import org.minimalj.model.validation.ValidationMessage;

public class PurchaseForm extends OrderForm<Purchase, PurchasePosition> {
	/**
	 * These are the statuses offered while the status is still editable.
	 */
	private static final List<OrderStatus> STATUS_NEW = List.of(
			OrderStatus.draft,
			OrderStatus.open, OrderStatus.closed);

	private final boolean isNew;
	private final Purchase.PurchaseStatus purchaseStatus;
	
	public PurchaseForm(boolean isNew, Purchase.PurchaseStatus purchaseStatus) {
		super(Purchase.$, true);
		this.isNew = isNew;
		this.purchaseStatus = purchaseStatus;
	}
	


	@Override
	public void buildGroupBaseEditable() {
		FormElementList b = new FormElementList();
		
		if (isNew || purchaseStatus == Purchase.PurchaseStatus.open || purchaseStatus == Purchase.PurchaseStatus.draft) {
			personFormElement = new PersonFormElement($.getPerson(), $.getPersonCriteria(), person -> personChanged(person));
			// The person is required unless isDirect() returns true.
			b.add(Form.notEmpty(personFormElement, !isDirect()), 3);
			b.add(new ActionFormElement(new OrderBaseForm.PersonEditorAction()));

			addDependency($.getPerson(), (p, po) -> p != null ? p.getEmail() : null, $.email);

			// When a person is chosen, each article position is repriced for its quantity and the
			// updated order; the positions list is returned so that field is refreshed too.
			addDependency($.getPerson(), (PersonView person, Purchase order) -> {
				if (person != null) {
					order.setPerson(person);
					order.positions.forEach(position -> {
						if (position.article != null) {
							position.price = position.article.getPrice(position.qty, order);
						}
					});
				}
				return order.positions;
			}, $.positions);
		} else {
			// Purchases past open or draft show the person read-only.
			b.add(new TextFormElement($.getPerson()), 4);
		}

		b.add($.email, 2);
		b.add("", 2);
        // The department choice appears only with more than one department; otherwise an empty
        // cell keeps the columns of the line aligned.
        if (LisheaneAuthentication.getDepartments().size() > 1) {
			b.add(new CodeFormElement($.department, ComboBoxFormElement.NO_NULL_STRING));
        } else {
        	b.add("");
        }
		b.add("");
		b.add($.date);
		b.add(createStatusElement());
		
		line(b.toArray());

		addressFormElement = new OrderAddressFormElement($.address);

		List<Stock.StockRef> stocks = Stock.StockRef.getActives(Stock.StockType.stock, Stock.StockType.intake);
		// With exactly one active stock no empty entry is offered; otherwise an empty string adds
		// a blank choice.
		ComboBoxFormElement<Stock.StockRef> stockFormElement = new ComboBoxFormElement<>($.toStock, stocks, stocks.size() == 1 ? ComboBoxFormElement.NO_NULL_STRING: "");
		// The address element is passed twice so it spans two columns of the line.
		line(addressFormElement, addressFormElement, stockFormElement, "", "", "");
	}

	@Override
	protected final Object createStatusElement() {
		// The settings value startDraft keeps the status read-only even for new purchases;
		// proposeNothing allows an empty status, while the other settings require one.
		if ((isNew || purchaseStatus == Purchase.PurchaseStatus.draft) && Settings.get().purchaseCreateStatus != Settings.OrderCreateStatus.startDraft) {
			String nullString = Settings.get().purchaseCreateStatus == Settings.OrderCreateStatus.proposeNothing ? "" : ComboBoxFormElement.NO_NULL_STRING;
			return new ComboBoxFormElement<>($.getOrderStatus(), STATUS_NEW, nullString);
		} else {
			return Form.readonly($.getOrderStatus());
		}
	}
	
	@Override
	public boolean indicate(List<ValidationMessage> validationMessages) {
		validationMessages = validationMessages.stream().map(m -> {
			// Messages keyed on the stored status field are rekeyed to getOrderStatus so they show
			// on the status element the form displays; other messages pass unchanged.
			if (m.getKey() == Keys.getProperty($.status)) {
				return new ValidationMessage($.getOrderStatus(), m.getFormattedText());
			} else {
				return m;
			}				
		}).toList();
		return super.indicate(validationMessages);
	}


}
