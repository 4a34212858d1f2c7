/*
 * Lists all purchases, newest first, with id, date, person and status. The table actions start a
 * new purchase or edit the selected one, and the table reloads after an edit finishes.
 */
package lish.frontend.purchase;

import static lish.model.purchase.Purchase.$;

import java.util.List;

import lish.model.purchase.Purchase;

import org.minimalj.backend.Backend;
import org.minimalj.frontend.action.Action;
import org.minimalj.frontend.page.TablePage;
import org.minimalj.repository.query.By;

public class PurchaseTablePage extends TablePage<Purchase> {

	@Override
	protected Object[] getColumns() {
		return new Object[] { $.id, $.date, $.getPerson(), $.status };
	}

	@Override
	protected List<Purchase> load() {
		// Sorted by date descending, so the newest purchase comes first.
		return Backend.find(Purchase.class, By.all().order($.date, false));
	}

	@Override
	public List<Action> getTableActions() {
		return List.of(new PurchaseEditor(), new PurchaseEditorAction<Purchase>("PurchaseTablePage.edit", purchase -> {
			PurchaseEditor editor = new PurchaseEditor();
			// A fresh editor is made for each edit. Its finished listener reloads the table so
			// changes show.
			editor.setFinishedListener(result -> refresh());
			editor.edit(purchase);
		}));
	}
}
