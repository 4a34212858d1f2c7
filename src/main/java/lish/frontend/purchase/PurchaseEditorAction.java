/*
 * A table action that hands the selected row to a given consumer. It is enabled only while a row
 * is selected.
 */
package lish.frontend.purchase;

import java.util.function.Consumer;

import org.minimalj.frontend.action.Action;
import org.minimalj.frontend.page.TablePage.ObjectAction;
import org.minimalj.util.resources.Resources;

public class PurchaseEditorAction<T> extends Action implements ObjectAction<T> {
	private final Consumer<T> editor;
	private T selected;

	public PurchaseEditorAction(String resourceName, Consumer<T> editor) {
		super(Resources.getString(resourceName));
		this.editor = editor;
		// Starts disabled, because no row is selected when the action is created.
		setEnabled(false);
	}

	@Override
	public void selectionChanged(T selected) {
		this.selected = selected;
		// A null selection disables the action again, so run is reached only with a row selected.
		setEnabled(selected != null);
	}

	@Override
	public void run() {
		// Passes the last selection to the consumer, for example one that opens a PurchaseEditor.
		editor.accept(selected);
	}
}
