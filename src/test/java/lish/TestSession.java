/*
 * Test helper whose session receives dialogs and messages into the shown list. Tests call start
 * first. The static helpers then save articles, build positions, insert and book documents, change
 * the object inside an editor as a form would, and sum bookings per account.
 */
package lish;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import lish.backend.finance.AccountInvoiceTransaction;
import lish.frontend.order.OrderEditor;
import lish.model.article.Article;
import lish.model.finance.*;
import lish.model.order.*;

import org.minimalj.application.Application;
import org.minimalj.backend.Backend;
import org.minimalj.frontend.Frontend;
import org.minimalj.frontend.editor.Editor;
import org.minimalj.frontend.impl.json.*;
import org.minimalj.frontend.page.Page.Dialog;
import org.minimalj.repository.query.By;
import org.minimalj.util.EqualsHelper;

/**
 * Runs the application on an in-memory database, with a frontend that records what it shows.
 */
public class TestSession extends JsonPageManager {
	public final List<Object> shown = new ArrayList<>();

	public static TestSession start() {
		Application.setInstance(new LisheaneApplication());
		Frontend.setInstance(new JsonFrontend());
		TestSession session = new TestSession();
		JsonFrontend.setSession(session);
		JsonFrontend.setUseInputTypes(false);
		return session;
	}

	@Override
	public void showDialog(Dialog dialog) {
		shown.add(dialog);
	}

	@Override
	public void showMessage(String text) {
		shown.add(text);
	}

	@SuppressWarnings("unchecked")
	public static <T> T edit(Editor<T, ?> editor, Consumer<T> change) throws Exception {
		// getObject and objectChanged are not public on Editor, so reflection opens them. The
		// change runs on the object under edit, then objectChanged lets the editor react, for
		// example by enabling its save action once a required field is set.
		Method getObject = Editor.class.getDeclaredMethod("getObject"), objectChanged = Editor.class.getDeclaredMethod("objectChanged");
		getObject.setAccessible(true);
		objectChanged.setAccessible(true);
		T object = (T) getObject.invoke(editor);
		change.accept(object);
		objectChanged.invoke(editor);
		return object;
	}

	public static Article article(String name, String price, VatValue vat, boolean stock) {
		Article article = new Article();
		article.articleBase.name = name;
		article.articleBase.price = new BigDecimal(price);
		article.articleBase.vat = vat;
		article.articleBase.stock = stock;
		// Returns what Backend.save gives back, and tests go on with that saved article.
		return Backend.save(article);
	}

	public static <T extends Position> T position(Class<T> clazz, Article article, String qty) {
		// The position gets its price and the specific id L-1 before qty is set. getPrice ignores
		// qty, so this order leaves the price unchanged.
		T position = clazz.cast(OrderEditor.newArticlePosition(clazz));
		position.setArticle(article, "L-1");
		position.qty = new BigDecimal(qty);
		return position;
	}

	public static <T extends OrderBase> T document(T document, String date, Article article, String qty) {
		document.date = LocalDate.parse(date);
		// Adds an OrderPosition, which fits invoices and bills, the documents the tests pass here.
		document.positions().add(position(OrderPosition.class, article, qty));
		// The id from insert is kept because booked finds bookings by class name and id.
		document.id = (Integer) Backend.insert(document);
		Backend.execute(new AccountInvoiceTransaction(document, false));
		return document;
	}

	public static BigDecimal booked(OrderBase document, Account account) {
		// Matches bookings by the text "ClassName id" and by account id, then sums their amounts.
		// Null means nothing was booked on that account.
		return Backend.find(Booking.class, By.field(Booking.$.document, document.getClass().getSimpleName() + " " + document.id)).stream()
				.filter(booking -> EqualsHelper.equalsById(booking.account, account)).map(booking -> booking.amount).reduce(BigDecimal::add).orElse(null);
	}
}
