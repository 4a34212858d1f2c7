/*
 * Lists all articles in a table with their name, price, VAT and stock flag, and edits them in a
 * four-line form. Besides new and edit, the table offers to start a purchase for the selected
 * article, which opens a PurchaseEditor built from that article.
 */
package lish.frontend.article;

import static lish.model.article.Article.$;

import java.util.List;

import lish.frontend.purchase.PurchaseEditor;
import lish.frontend.purchase.PurchaseEditorAction;
import lish.model.article.Article;

import org.minimalj.backend.Backend;
import org.minimalj.frontend.action.Action;
import org.minimalj.frontend.form.Form;
import org.minimalj.frontend.page.SimpleTableEditorPage;
import org.minimalj.repository.query.By;

public class ArticleTablePage extends SimpleTableEditorPage<Article> {

	@Override
	protected Object[] getColumns() {
		return new Object[] { $.articleBase.name, $.articleBase.price, $.articleBase.vat, $.articleBase.stock };
	}

	@Override
	protected List<Article> load() {
		// Loads every article without sorting or paging, so the table shows rows in repository
		// order.
		return Backend.find(Article.class, By.all());
	}

	@Override
	public List<Action> getTableActions() {
		// The purchase action stays disabled until a row is selected. It then opens a
		// PurchaseEditor made from the selected article.
		return List.of(new TableNewObjectEditor(), new TableEditor(), new PurchaseEditorAction<Article>("ArticleTablePage.purchase", article -> new PurchaseEditor(article).run()));
	}

	@Override
	protected Form<Article> createForm(boolean editable, boolean newObject) {
		// New and existing articles get the same form; newObject is not used. The fields are the
		// same as the table columns.
		Form<Article> form = new Form<>(editable);
		form.line($.articleBase.name);
		form.line($.articleBase.price);
		form.line($.articleBase.vat);
		form.line($.articleBase.stock);
		return form;
	}
}
