/*
 * A view that holds only a document's id.
 */
package lish.model.order;

public class OrderView {

	public Object id;
}
