/*
 * Saves an order inside one transaction. An order without an id is inserted and gets its id;
 * otherwise it is updated. By default the result is read back from the repository. The two hooks
 * let subclasses prepare the order before saving and shape the result after saving.
 */
package lish.backend.order;

import lish.model.order.OrderBase;
import lish.model.order.Position;

import org.minimalj.transaction.Transaction;

/**
 * Inserts a new order or updates an existing one, with its positions.
 */
public class SaveOrderTransaction<ORDER extends OrderBase, POSITION extends Position> implements Transaction<ORDER> {
	private static final long serialVersionUID = 1L;

	private final ORDER order;
	/**
	 * True by default, so callers get the stored state unless they switch it off.
	 */
	private boolean reload = true;

	public SaveOrderTransaction(ORDER order) {
		this.order = order;
	}

	/**
	 * Returns this, so the setting can be chained onto the constructor before the transaction is
	 * executed.
	 */
	public SaveOrderTransaction<ORDER, POSITION> reload(boolean reload) {
		this.reload = reload;
		return this;
	}

	@Override
	public ORDER execute() {
		preProcess(order);
		// A null id is what marks a new order. The id returned by insert is written back into the
		// object.
		if (order.id == null) {
			order.id = (Integer) repository().insert(order);
		} else {
			repository().update(order);
		}
		return postProcess(order, order.id);
	}

	/**
	 * Runs before the insert or update. It does nothing here.
	 */
	protected void preProcess(ORDER order) {
	}

	@SuppressWarnings("unchecked")
	protected ORDER postProcess(ORDER order, Object id) {
		// A reread returns the order as stored, for example with the ids that its positions
		// received. Without reload, the passed object is returned as it is.
		return reload ? (ORDER) repository().read(order.getClass(), id) : order;
	}
}
