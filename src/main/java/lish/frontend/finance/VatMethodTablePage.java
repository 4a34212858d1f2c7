/*
 * Lists VAT method entries (from date, type and rate) ordered by their from date, with actions to
 * create and edit them. The edit form clears the rate when the chosen type does not use one.
 * Saving an entry re-executes AccountInvoiceTransaction for every invoice and bill dated on or
 * after that entry's from date, one backend call per document.
 */
package lish.frontend.finance;

import static lish.model.finance.VatMethod.$;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;

import lish.backend.finance.AccountInvoiceTransaction;
import lish.model.finance.VatMethod;
import lish.model.finance.VatMethod.VatMethodType;
import lish.model.purchase.Bill;
import lish.model.sale.Invoice;

import org.minimalj.backend.Backend;
import org.minimalj.frontend.action.Action;
import org.minimalj.frontend.form.Form;
import org.minimalj.frontend.page.SimpleTableEditorPage;
import org.minimalj.repository.query.By;
import org.minimalj.repository.query.FieldOperator;

public class VatMethodTablePage extends SimpleTableEditorPage<VatMethod> {

	@Override
	protected Object[] getColumns() {
		return new Object[] { $.from, $.vatMethodType, $.rate };
	}

	@Override
	protected List<VatMethod> load() {
		return Backend.find(VatMethod.class, By.all().order($.from, false));
	}

	@Override
	public List<Action> getTableActions() {
		return Arrays.asList(new TableNewObjectEditor(), new TableEditor());
	}

	@Override
	protected VatMethod createObject() {
		return new VatMethod();
	}

	@Override
	protected Form<VatMethod> createForm(boolean editable, boolean newObject) {
		Form<VatMethod> form = new Form<>(editable, 1, 100);

		form.line($.from);
		form.line($.vatMethodType);
		form.line($.rate);
		
		// Choosing none or effectiveReporting sets the rate to null; any other type keeps the
		// current rate.
		form.addDependency($.vatMethodType,
				(VatMethodType type, VatMethod method) -> (type == VatMethodType.none || type == VatMethodType.effectiveReporting) ? null : method.rate,
				$.rate
		);

		return form;
	}

	@Override
	protected VatMethod save(VatMethod editedObject, VatMethod originalObject) {
		// The entry is stored first, so the recalculation below runs against the saved method.
		VatMethod result = super.save(editedObject, originalObject);
		// Only documents dated on or after the edited from date are processed.
		updateInvoiceAndBill(editedObject.from);
		return result;
	}

	/**
	 * Public and static, so the same recalculation can be started without an instance of this
	 * page.
	 */
	public static void updateInvoiceAndBill(LocalDate from) {
		for (Invoice invoice : Backend.find(Invoice.class, By.field(Invoice.$.date, FieldOperator.greaterOrEqual, from))) {
			Backend.execute(new AccountInvoiceTransaction(invoice, true), true);
		}
		
		for (Bill bill : Backend.find(Bill.class, By.field(Bill.$.date, FieldOperator.greaterOrEqual, from))) {
			Backend.execute(new AccountInvoiceTransaction(bill, true), true);
		}		
	}
	
}
