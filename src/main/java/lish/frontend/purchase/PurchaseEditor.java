/*
 * Creates and edits purchases and saves them through a nested transaction that keeps each
 * purchase's intakes in step with its positions. A new purchase gets a status from the settings,
 * the optional preset article and supplier, and the target stock when only one active stock
 * exists. An existing purchase has its intakes loaded and each intake position linked to the
 * matching purchase position. On save, a lone intake position takes over its purchase position's
 * quantity, and the transaction then updates, creates and deletes intakes. Closed purchases also
 * book stock transactions.
 */
package lish.frontend.purchase;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import lish.backend.order.SaveOrderTransaction;
import lish.backend.stock.StockTrxTransaction;
import lish.frontend.order.OrderEditor;
import lish.model.admin.Settings;
import lish.model.article.Article;
import lish.model.order.Position;
import lish.model.person.Person;
import lish.model.purchase.Intake;
import lish.model.purchase.IntakePosition;
import lish.model.purchase.Purchase;
import lish.model.purchase.PurchasePosition;
import lish.model.stock.ArticleCharge;
import lish.model.stock.Stock;
import lish.model.stock.StockTrxType;

import org.minimalj.backend.Backend;
import org.minimalj.frontend.form.Form;
import org.minimalj.repository.query.By;
import org.minimalj.util.EqualsHelper;

public class PurchaseEditor extends OrderEditor<Purchase, PurchasePosition> {
	
	private final Article article;
	private final Person supplier;
	
	public PurchaseEditor(Article article) {
		super(Purchase.$, PurchasePosition.$);
		this.article = article;
		this.supplier = null;
	}

	public PurchaseEditor(Person supplier) {
		super(Purchase.$, PurchasePosition.$);
		this.article = null;
		this.supplier = supplier;
	}

	public PurchaseEditor() {
		// The cast picks the article constructor, since a bare null would fit both one-argument
		// constructors.
		this((Article) null);
		setEnabled(true);
	}
	
	@Override
	public void run() {
		if (!assertArticleAvailable()) {
			return;
		}
		super.run();
	}
	
	@Override
	protected Form<Purchase> createForm() {
		return new PurchaseForm(getObject().id == null, getObject().status);
	}

	@Override
	protected void initializeObject(Purchase purchase, boolean isNew) {
		super.initializeObject(purchase, isNew);
		
		if (isNew) {
			// Both draft-based settings give a draft and proposeOpen gives open; any other setting
			// leaves the status null for the user to choose.
			purchase.status = switch (Settings.get().purchaseCreateStatus) {
				case startDraft: case proposeDraft: { yield Purchase.PurchaseStatus.draft; }
				case proposeOpen: { yield Purchase.PurchaseStatus.open; }
				default: { yield null; }
			};
			
			// The preset article only fills a single existing position, so a purchase that starts
			// with zero or several positions is left unchanged.
			if (article != null && purchase.positions.size() == 1) {
				purchase.positions.get(0).setArticle(article, null);
			}
			purchase.setPerson(supplier);
			
			List<Stock.StockRef> stocks = Stock.StockRef.getActives(Stock.StockType.stock, Stock.StockType.intake);
			// With zero or several active stocks the target stock stays empty for the user to
			// pick.
			if (stocks.size() == 1) {
				purchase.toStock = stocks.get(0);
			}
		} else {
			// Each position gets an empty list first so the loop below has a list to add to,
			// starting from nothing on every load.
			purchase.positions.forEach(p -> p.intakePositions = new ArrayList<>()); 
			purchase.intakes = Backend.find(Intake.class, By.field(Intake.$.purchase, purchase));

			for (Intake intake : purchase.intakes) {
				for (IntakePosition intakePosition : intake.positions) {
					for (PurchasePosition purchasePosition : purchase.positions) {
						// Intake positions are matched to purchase positions by id, so one intake
						// position is attached to every purchase position sharing its id.
						if (EqualsHelper.equalsById(intakePosition.purchasePosition, purchasePosition)) {
							purchasePosition.intakePositions.add(intakePosition);
						}
					}
				}
			}
		}

	}

	@Override
	protected Purchase save(Purchase purchase) {
		for (PurchasePosition purchasePosition : purchase.positions) {
			// Only an unambiguous single intake position follows the quantity: if the quantity
			// changes from 5 to 8 it becomes 8, while positions split over several intakes keep
			// their own quantities.
			if (purchasePosition.intakePositions != null && purchasePosition.intakePositions.size() == 1) {
				purchasePosition.intakePositions.get(0).qty = purchasePosition.qty;
			}
		}
		return Backend.execute(new PurchaseEditorTransaction(purchase));
	}
	
	public static class PurchaseEditorTransaction extends SaveOrderTransaction<Purchase, PurchasePosition> {
		private static final long serialVersionUID = 1L;

		private List<Intake> intakes;

		public PurchaseEditorTransaction(Purchase purchase) {
			super(purchase);
			// A null intake list becomes empty. A new open purchase gets one built from its
			// article positions.
			intakes = purchase.intakes != null ? purchase.intakes : new ArrayList<>();
			// An existing purchase or a draft never gets an intake here.
			if (purchase.id == null && intakes.isEmpty() && purchase.status == Purchase.PurchaseStatus.open) {
				intakeFromPurchase(purchase).ifPresent(intakes::add);
			}
		}
		
		@Override
		protected void preProcess(Purchase purchase) {
			super.preProcess(purchase);
			
			// The deletions and added intakes below only apply to purchases that are already
			// stored.
			if (purchase.id != null) {
				for (Intake intake : intakes) {
					for (IntakePosition intakePosition : intake.positions) {
						// An intake position counts as deleted when no purchase position has the
						// same id any more.
						boolean deleted = !purchase.positions.stream().anyMatch(purchasePosition -> EqualsHelper.equalsById(intakePosition.purchasePosition, purchasePosition));
						
						if (deleted) {
							repository().delete(intakePosition);
						}
					}
				}

				if (purchase.status != Purchase.PurchaseStatus.draft) {
					// New article positions (id still null) go into the first intake not marked as
					// a partial intake, with a null flag counting as not partial; if every intake
					// is partial or none exists, a fresh intake is built from all article
					// positions.
					intakes.stream().filter(intake -> !Boolean.TRUE.equals(intake.partIntake)).findFirst().ifPresentOrElse(intake -> {
                        purchase.positions.stream().filter(p -> p.id == null && isArticle(p)).forEach(p -> intake.positions.add(IntakePosition.from(p)));
                    }, () -> {
                        intakeFromPurchase(purchase).ifPresent(intakes::add);
                    });
				}
			}
		}
		
		@Override
		protected Purchase postProcess(Purchase purchase, Object id) {
			for (Intake intake : intakes) {
				// Each intake, loaded or newly built, is saved through its own
				// SaveOrderTransaction.
				new SaveOrderTransaction<>(intake).reload(false).execute();
			}
			
			// Stock is only booked for closed purchases.
			if (purchase.status == Purchase.PurchaseStatus.closed) {
				createStockTrxs(purchase);
			}

			return purchase;
		}

		private static boolean isArticle(PurchasePosition purchasePosition) {
			return purchasePosition.type == Position.PositionType.article;
		}

		public static Optional<Intake> intakeFromPurchase(Purchase purchase) {
			Intake intake = Intake.fromPurchase(purchase);
			intake.date = purchase.date;
			intake.status = Intake.IntakeStatus.open;
			for (PurchasePosition purchasePosition : purchase.positions) {
				if (isArticle(purchasePosition)) {
					intake.positions.add(IntakePosition.from(purchasePosition));
				}
			}
			// A purchase with no article positions yields no intake, so callers add nothing.
			return !intake.positions.isEmpty() ? Optional.of(intake) : Optional.empty();
		}

		private void createStockTrxs(Purchase purchase) {
			for (PurchasePosition purchasePosition : purchase.positions) {
				Position.PositionArticle article = purchasePosition.article;
				// Positions without an article or with a non-stockable article book no stock.
				if (article != null && article.articleBase.stockable()) {
					StockTrxTransaction stockTrxTransaction = new StockTrxTransaction();
					stockTrxTransaction.type = StockTrxType.purchase;
					stockTrxTransaction.toArticle = article;
					stockTrxTransaction.toQty = purchasePosition.qty;
					stockTrxTransaction.toStock = purchase.toStock;
					// A specific id on the position becomes the id of the article charge the stock
					// transaction books against.
					if (purchasePosition.specificId != null) {
						stockTrxTransaction.articleCharge = new ArticleCharge();
						stockTrxTransaction.articleCharge.id = purchasePosition.specificId;
					}
					stockTrxTransaction.purchasePosition = purchasePosition;
					stockTrxTransaction.execute();
				}
			}
		}

	}

}
