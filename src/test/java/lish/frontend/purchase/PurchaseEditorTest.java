/*
 * Tests the purchase editor in one shared session. It covers opening without articles, saving a
 * purchase with positions and the intake that follows, editing and closing that purchase,
 * presetting a supplier, and taking the start status from the settings. Methods run in name order
 * because later ones rely on the data earlier ones leave behind.
 */
package lish.frontend.purchase;

import static lish.TestSession.*;
import static org.junit.Assert.*;

import java.math.BigDecimal;
import java.util.List;

import lish.TestSession;
import lish.model.admin.Settings;
import lish.model.admin.Settings.OrderCreateStatus;
import lish.model.article.Article;
import lish.model.finance.VatValue;
import lish.model.person.Person;
import lish.model.purchase.*;
import lish.model.purchase.Purchase.PurchaseStatus;
import lish.model.stock.StockTrx;

import org.junit.*;
import org.junit.runners.MethodSorters;
import org.minimalj.backend.Backend;
import org.minimalj.repository.query.By;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PurchaseEditorTest {
	private static TestSession session;

	@BeforeClass
	public static void start() {
		session = TestSession.start();
	}

	private static void settings(OrderCreateStatus status) {
		Settings settings = Settings.get();
		settings.purchaseCreateStatus = status;
		Backend.save(settings);
	}

	private static List<String> intakeQuantities(Purchase purchase) {
		// Reads the first intake found for the purchase. A position without qty appears as the
		// string "null".
		return Backend.find(Intake.class, By.field(Intake.$.purchase, purchase)).get(0).positions.stream().map(p -> String.valueOf(p.qty)).toList();
	}

	@Test
	public void a_editorDoesNotOpenWithoutArticle() {
		new PurchaseEditor().run();
		// As the first test, it runs before any article exists, so shown must hold exactly this
		// one message.
		assertEquals(List.of("Bitte zuerst einen Artikel erfassen."), session.shown);
	}

	@Test
	public void b_purchaseForArticleIsSavedOpenThenEditedAndClosed() throws Exception {
		settings(OrderCreateStatus.proposeOpen);
		// Tea is saved with the stock flag set and the bag without it.
		Article tea = article("Tee", "4.50", VatValue.REDUCED, true), bag = article("Tasche", "2.00", VatValue.NORMAL, false);
		PurchaseEditor editor = new PurchaseEditor(tea);
		editor.run();
		edit(editor, (Purchase p) -> {
			// proposeOpen gives the new purchase the open status, and the editor starts with one
			// position for the given article.
			assertEquals(PurchaseStatus.open, p.status);
			assertEquals("Tee", p.positions.get(0).article.render());
			p.positions.get(0).qty = new BigDecimal("3");
			p.positions.add(position(PurchasePosition.class, bag, "1"));
		});
		editor.getSaveAction().run();
		Purchase purchase = Backend.find(Purchase.class, By.all()).get(0);
		// Saving the open purchase made an intake with one line per position, with quantities
		// shown to three decimals.
		assertEquals(List.of("3.000", "1.000"), intakeQuantities(purchase));

		PurchaseEditor reopened = new PurchaseEditor();
		reopened.edit(purchase);
		edit(reopened, (Purchase p) -> {
			p.positions.get(0).qty = new BigDecimal("4");
			// Removes the bag line and adds a second tea line, both of which the intake must then
			// follow.
			p.positions.remove(1);
			p.positions.add(position(PurchasePosition.class, tea, "2"));
			p.status = PurchaseStatus.closed;
		});
		reopened.getSaveAction().run();
		// The intake now matches the edited positions.
		assertEquals(List.of("4.000", "2.000"), intakeQuantities(purchase));
		List<StockTrx> stockTrxs = Backend.find(StockTrx.class, By.all());
		// Closing produced stock transactions carrying the same quantities, one per line here.
		assertEquals(List.of("4.000", "2.000"), stockTrxs.stream().map(t -> t.toQty.toString()).toList());
		// The charge id equals the specific id that position() gave the line.
		assertEquals("L-1", stockTrxs.get(1).articleCharge.id);
	}

	@Test
	public void c_purchaseForSupplierPresetsTheSupplier() throws Exception {
		Person supplier = new Person();
		supplier.name = "Teehandel AG";
		PurchaseEditor editor = new PurchaseEditor(Backend.save(supplier));
		editor.run();
		// An empty change just returns the object under edit, here with the saved supplier as its
		// person.
		assertEquals("Teehandel AG", edit(editor, p -> {}).getPerson().name);
	}

	@Test
	public void d_statusOfNewPurchaseFollowsTheSettings() throws Exception {
		settings(OrderCreateStatus.startDraft);
		PurchaseEditor editor = new PurchaseEditor();
		editor.run();
		assertEquals(PurchaseStatus.draft, edit(editor, p -> {}).status);

		settings(OrderCreateStatus.proposeNothing);
		// The same editor runs again and picks up the new setting.
		editor.run();
		assertNull(edit(editor, p -> {}).status);
		// With no status, the @NotEmpty field keeps save disabled until a status is chosen.
		assertFalse(editor.getSaveAction().isEnabled());
		edit(editor, p -> p.status = PurchaseStatus.draft);
		assertTrue(editor.getSaveAction().isEnabled());
		editor.getSaveAction().run();
		// The second purchase saved in this class, the draft just stored.
		editor.edit(Backend.find(Purchase.class, By.all()).get(1));
		Purchase open = edit(editor, p -> {
			p.status = PurchaseStatus.open;
			p.positions.add(position(PurchasePosition.class, Backend.find(Article.class, By.all()).get(0), "1"));
		});
		editor.getSaveAction().run();
		// The first intake line has no qty, and the added one has 1.000.
		assertEquals(List.of("null", "1.000"), intakeQuantities(open));
	}
}
