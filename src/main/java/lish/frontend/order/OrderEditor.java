/*
 * Generic editor for orders. A new order is created from the class of the key object, dated today
 * and given one empty article position. An existing order, passed to edit, is read afresh from the
 * backend by its id. Subclasses supply the form and validation, and can check that articles exist
 * before starting.
 */
package lish.frontend.order;

import java.time.LocalDate;

import lish.model.article.Article;
import lish.model.order.OrderBase;
import lish.model.order.Position;

import org.minimalj.backend.Backend;
import org.minimalj.frontend.Frontend;
import org.minimalj.frontend.editor.Editor;
import org.minimalj.repository.query.By;
import org.minimalj.util.CloneHelper;
import org.minimalj.util.resources.Resources;

public abstract class OrderEditor<ORDER extends OrderBase, POSITION extends Position> extends Editor<ORDER, ORDER> {

	/**
	 * Only its class is used, to create new orders.
	 */
	private final ORDER keys;
	private final POSITION positionKeys;
	/**
	 * Null until edit is called, which means the next run creates a new order.
	 */
	private ORDER order;

	public OrderEditor(ORDER keys, POSITION positionKeys) {
		this.keys = keys;
		this.positionKeys = positionKeys;
	}

	/**
	 * Remembers the order and then starts the editor, which in turn calls createObject.
	 */
	public void edit(ORDER order) {
		this.order = order;
		run();
	}

	@Override
	@SuppressWarnings("unchecked")
	protected ORDER createObject() {
		// An existing order is reloaded by class and id, so the editor works on the stored state
		// and not on the passed instance.
		ORDER object = order == null ? (ORDER) CloneHelper.newInstance(keys.getClass()) : (ORDER) Backend.read(order.getClass(), order.id);
		initializeObject(object, order == null);
		return object;
	}

	/**
	 * A new order is dated today and starts with one empty article position.
	 */
	protected void initializeObject(ORDER order, boolean isNew) {
		if (isNew) {
			order.date = LocalDate.now();
			// The position class comes from the position key object, so the added row has the type
			// the form's table expects.
			order.positions().add(newArticlePosition(positionKeys.getClass()));
		}
	}

	public static Position newArticlePosition(Class<?> positionClass) {
		Position position = (Position) CloneHelper.newInstance(positionClass);
		// Only the type is set; article, quantity and price stay empty for the user to fill.
		position.type = Position.PositionType.article;
		return position;
	}

	/**
	 * Without any article the user is told to enter one first.
	 */
	protected boolean assertArticleAvailable() {
		// Counts all articles; zero means there is nothing to put in a position.
		if (Backend.count(Article.class, By.all()) == 0) {
			Frontend.showMessage(Resources.getString("OrderEditor.noArticle"));
			return false;
		}
		return true;
	}
}
