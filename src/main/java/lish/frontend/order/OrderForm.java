/*
 * Abstract form for an order. The subclass builds the head fields, and this class then adds an
 * editable table of positions. The table is built on the first setObject, after the subclass's own
 * fields exist. Each row offers an article choice, quantity, price, amount and a remove button;
 * the footer adds a new empty article position. Picking a person fills the address, and picking an
 * article sets the row's price.
 */
package lish.frontend.order;

import java.util.List;

import lish.model.order.OrderBase;
import lish.model.order.Position;
import lish.model.order.Position.PositionArticle;
import lish.model.person.PersonView;

import org.minimalj.backend.Backend;
import org.minimalj.frontend.Frontend.IComponent;
import org.minimalj.frontend.action.Action;
import org.minimalj.frontend.form.Form;
import org.minimalj.frontend.form.element.ActionFormElement;
import org.minimalj.frontend.form.element.ComboBoxFormElement;
import org.minimalj.frontend.form.element.TableFormElement;
import org.minimalj.frontend.form.element.TableFormElement.TableRowFormFactory;
import org.minimalj.model.Keys;
import org.minimalj.model.properties.FlatProperties;
import org.minimalj.model.properties.Property;
import org.minimalj.repository.query.By;
import org.minimalj.util.resources.Resources;

/**
 * Form for an order: the head built by the subclass, then the positions table.
 */
public abstract class OrderForm<ORDER extends OrderBase, POSITION extends Position> extends OrderBaseForm<ORDER> {

	/**
	 * The key object of the order class. Its fields serve as property keys when the form lines are
	 * built.
	 */
	protected final ORDER $;
	/**
	 * Set by the subclass in buildGroupBaseEditable. It stays null in a subclass that builds no
	 * person element.
	 */
	protected PersonFormElement personFormElement;
	protected OrderAddressFormElement addressFormElement;
	/**
	 * Null until the first setObject. It doubles as the mark that the form has been built.
	 */
	private TableFormElement<POSITION> positionsFormElement;

	public OrderForm(ORDER keys, boolean editable) {
		// The form has 12 columns of width 33, so a head line must fill 12 columns.
		super(editable, 12, 33);
		this.$ = keys;
	}

	/**
	 * Called once, from the first setObject, to add the head lines above the positions table.
	 */
	public abstract void buildGroupBaseEditable();

	/**
	 * The default status element is empty text.
	 */
	protected Object createStatusElement() {
		return "";
	}

	/**
	 * False by default. A subclass answers true for a sale paid at checkout.
	 */
	protected boolean isDirect() {
		return false;
	}

	/**
	 * The address follows the chosen person.
	 */
	protected void personChanged(PersonView person) {
		// A cleared person leaves the address as it is. A chosen person overwrites any address
		// typed earlier.
		if (person != null && addressFormElement != null) {
			addressFormElement.setAddress(person.address);
		}
	}

	@Override
	public void setObject(ORDER object) {
		// built here, once the subclass has set its own fields
		if (positionsFormElement == null) {
			// The head lines come first, so they appear above the positions table. Later calls
			// only set the object.
			buildGroupBaseEditable();
			// Looks up the positions property by name. Its generic class is the position class,
			// which the factory uses to build row keys and new positions.
			Property positions = FlatProperties.getProperty($.getClass(), "positions");
			positionsFormElement = new TableFormElement<>(positions, new PositionFormFactory(positions.getGenericClass()), editable);
			line(positionsFormElement);
		}
		super.setObject(object);
	}

	private class PositionFormFactory implements TableRowFormFactory<POSITION> {
		private final Class<?> positionClass;
		/**
		 * Articles are loaded once, when the factory is created. Articles added later are offered
		 * only in a form built later.
		 */
		private final List<PositionArticle> articles = Backend.find(PositionArticle.class, By.all());

		public PositionFormFactory(Class<?> positionClass) {
			this.positionClass = positionClass;
		}

		@Override
		public Form<POSITION> create(POSITION position, int row, boolean editable) {
			Position keys = (Position) Keys.of(positionClass);
			Form<POSITION> form = new Form<>(editable, 5, 60);
			// Only the first row shows captions, so the table has one header.
			form.setIgnoreCaption(row > 0);
			Object remove = editable ? new ActionFormElement(new Action(Resources.getString("PositionRemoveAction")) {
				@Override
				public void run() {
					// Removes this row's position from the current list and sets the list back
					// with a change event, so the table redraws and the order gets the shorter
					// list.
					List<POSITION> positions = positionsFormElement.getValue();
					positions.remove(position);
					positionsFormElement.setValueAndFireChange(positions);
				}
			}) : "";
			// The row has five cells: article, quantity, price, amount and the remove button, or
			// empty text when the form is read-only.
			form.line(new ComboBoxFormElement<>(keys.article, articles), keys.qty, keys.price, keys.getAmount(), remove);
			// Choosing an article sets the price to the article's price for the row's quantity.
			// Clearing the article keeps the price already there.
			form.addDependency(keys.article, (article, p) -> article != null ? article.getPrice(p.qty, null) : p.price, keys.price);
			return form;
		}

		@Override
		public IComponent createFooter() {
			// Only an editable form has a footer. It holds one add action in 5 columns of the
			// default width, matching the rows.
			return editable ? TableRowFormFactory.createFooter(List.of(new Action(Resources.getString("PositionAddAction")) {
				@Override
				@SuppressWarnings("unchecked")
				public void run() {
					List<POSITION> positions = positionsFormElement.getValue();
					// Appends the same kind of empty article position that a new order starts
					// with.
					positions.add((POSITION) OrderEditor.newArticlePosition(positionClass));
					positionsFormElement.setValueAndFireChange(positions);
				}
			}), 5, DEFAULT_COLUMN_WIDTH) : null;
		}
	}
}
