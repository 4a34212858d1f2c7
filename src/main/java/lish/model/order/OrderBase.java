/*
 * Base of order-like documents such as purchases, intakes, bills, invoices and sales. It holds id,
 * date, partner and address, and reaches each subclass's own positions list by field name. The
 * partner is kept as a PersonView projection, set from either a full person or a view.
 * OrderPdfAction renders one document into a temporary PDF with a heading, the partner block and a
 * table of positions ending in a total, then tries to open the file.
 */
package lish.model.order;

import java.awt.Desktop;
import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.List;
import java.util.Objects;

import lish.model.person.PersonView;

import org.minimalj.frontend.Frontend;
import org.minimalj.model.Keys;
import org.minimalj.model.Rendering;
import org.minimalj.model.ViewUtils;
import org.minimalj.model.annotation.NotEmpty;
import org.minimalj.model.annotation.Size;
import org.minimalj.model.properties.FlatProperties;
import org.minimalj.util.resources.Resources;

import com.lowagie.text.Document;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

public abstract class OrderBase {

	public Integer id;

	@NotEmpty
	public LocalDate date;

	public PersonView partner;

	@Size(200)
	public String address;

	public PersonView getPerson() {
		if (Keys.isKeyObject(this)) return Keys.methodOf(this, "person", partner);
		return partner;
	}

	/**
	 * Takes a person or a person view.
	 */
	public void setPerson(Object person) {
		// ViewUtils.view fills a new PersonView from the given object, so a Person and a
		// PersonView both work; null clears the partner.
		partner = person != null ? ViewUtils.view(person, new PersonView()) : null;
	}

	@SuppressWarnings("unchecked")
	public List<Position> positions() {
		// Looks up a field named positions on the runtime class, so each subclass needs one that
		// holds Position objects. The cast is not checked.
		return (List<Position>) FlatProperties.getProperty(getClass(), "positions").getValue(this);
	}

	public static class OrderPdfAction {

		/**
		 * Writes the order as a PDF file and opens it.
		 */
		public static File show(OrderBase order) {
			try {
				// createTempFile adds a random part and the .pdf ending after the class name and
				// id prefix.
				File file = File.createTempFile(order.getClass().getSimpleName() + "-" + order.id + "-", ".pdf");
				Document document = new Document();
				PdfWriter.getInstance(document, new FileOutputStream(file));
				document.open();
				// The heading is the class's resource text, followed by the id and the date.
				document.add(new Paragraph(Resources.getString(order.getClass()) + " " + order.id + ", " + order.date));
				document.add(new Paragraph(Rendering.toString(order.partner) + "\n" + Objects.toString(order.address, "")));
				// Five columns, filled by the five captions and by five cells per row below.
				PdfPTable table = new PdfPTable(5);
				BigDecimal total = BigDecimal.ZERO;
				for (String caption : new String[] { "article", "qty", "price", "vat", "amount" }) {
					table.addCell(Resources.getString(caption));
				}
				for (Position position : order.positions()) {
					// Shows the percent of the article's VAT code, or an empty cell when the
					// article or its VAT is missing.
					Object vat = position.article != null && position.article.articleBase.vat != null ? position.article.articleBase.vat.percent + "%" : null;
					for (Object cell : new Object[] { Rendering.toString(position.article), position.qty, position.price, vat, position.getAmount() }) {
						table.addCell(Objects.toString(cell, ""));
					}
					// A position without an amount, meaning qty or price is missing, adds nothing.
					// For example, a row of 2 × 4.50 plus one row without a price gives a total of
					// 9.00.
					total = total.add(position.getAmount() != null ? position.getAmount() : BigDecimal.ZERO);
				}
				// The caption sits under the article column, the three nulls leave qty, price and
				// vat empty, and the total lands under amount.
				for (Object cell : new Object[] { Resources.getString("total"), null, null, null, total }) {
					table.addCell(Objects.toString(cell, ""));
				}
				document.add(table);
				// Closed before opening, so the file is complete when another program reads it.
				document.close();
				try {
					Desktop.getDesktop().open(file);
				} catch (Exception x) {
					// without a program to open it, the user is told where it is
					Frontend.showMessage(Resources.getString("OrderPdfAction.saved") + " " + file);
				}
				return file;
			} catch (Exception x) {
				// Any failure while writing, checked or not, is rethrown unchecked.
				throw new RuntimeException(x);
			}
		}
	}
}
