/*
 * Configures the Minimal-J application: which entity classes are stored, an SQL repository with
 * its own table naming and schema setup, the Swiss German default locale, and the navigation menu.
 * The framework calls these methods. The repository built here is the one that the backend
 * transactions and table pages read and write.
 */
package lish;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import lish.frontend.article.ArticleTablePage;
import lish.frontend.finance.VatDeclarationExport;
import lish.frontend.finance.VatMethodTablePage;
import lish.frontend.person.PersonTablePage;
import lish.frontend.purchase.PurchaseEditor;
import lish.frontend.purchase.PurchaseTablePage;
import lish.frontend.sale.NewSaleMenu;
import lish.model.admin.Settings;
import lish.model.finance.Booking;
import lish.model.finance.VatMethod;
import lish.model.purchase.Bill;
import lish.model.purchase.Intake;
import lish.model.purchase.Purchase;
import lish.model.sale.Invoice;
import lish.model.sale.Sale;
import lish.model.stock.StockTrx;

import org.minimalj.application.Application;
import org.minimalj.frontend.action.Action;
import org.minimalj.frontend.page.PageAction;
import org.minimalj.repository.Repository;
import org.minimalj.repository.sql.SqlIdentifier;
import org.minimalj.repository.sql.SqlRepository;

public class LisheaneApplication extends Application {

	@Override
	public Class<?>[] getEntityClasses() {
		// Only these classes are listed as entities. Other persistent types, such as articles,
		// persons or positions, are not named here.
		return new Class<?>[] { Settings.class, VatMethod.class, Booking.class, Purchase.class, Intake.class, Bill.class, Sale.class, Invoice.class, StockTrx.class };
	}

	/**
	 * A position list shares its element's table, so that keeps its class name. A stored schema
	 * stays as it is: Minimal-J's update would drop the columns with camel case names.
	 */
	@Override
	public Repository createRepository() {
		return new SqlRepository(this) {
			@Override
			protected SqlIdentifier createSqlIdentifier() {
				// The length limit of the dialect is kept. Only the way table names are formed
				// changes.
				return new SqlIdentifier(getSqlDialect().getMaxIdentifierLength()) {
					@Override
					public String table(String identifier, Collection<String> alreadyUsedIdentifiers) {
						// An empty list of used names is passed, so the name is formed without
						// regard to tables already named. Two users of the same class then map to
						// one table.
						return identifier(identifier, List.of());
					}
				};
			}

			@Override
			protected void prepareSchema() throws SQLException {
				// Lists the tables in the PUBLIC schema with a fresh connection.
				// Try-with-resources closes both the connection and the result set.
				try (Connection connection = getConnection(); ResultSet tables = connection.getMetaData().getTables(null, "PUBLIC", null, null)) {
					// The framework's schema preparation runs only when the schema has no table at
					// all. Any existing table leaves the database untouched.
					if (!tables.next()) {
						super.prepareSchema();
					}
				}
			}
		};
	}

	@Override
	public void initFrontend() {
		// Sets the JVM default locale to de-CH for the whole process. Formatting that uses the
		// default locale therefore follows Swiss German conventions.
		Locale.setDefault(new Locale("de", "CH"));
	}

	@Override
	public List<Action> getNavigation() {
		// The menu shows its entries in this order: new purchase, purchases, articles, persons,
		// the new-sale group, VAT methods and the VAT export.
		return List.of(new PurchaseEditor(), new PageAction(new PurchaseTablePage()), new PageAction(new ArticleTablePage()), new PageAction(new PersonTablePage()),
				new NewSaleMenu(), new PageAction(new VatMethodTablePage()), new VatDeclarationExport());
	}
}
