/*
 * Shared status names; Purchase maps its own status to and from these by constant name.
 */
package lish.model.order;

public enum OrderStatus {
	draft, open, closed;
}
