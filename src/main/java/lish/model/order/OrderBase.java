package lish.model.order;

import java.awt.Desktop;
import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.List;

import lish.model.person.PersonView;

import org.minimalj.frontend.Frontend;
import org.minimalj.model.Keys;
import org.minimalj.model.ViewUtils;
import org.minimalj.model.annotation.NotEmpty;
import org.minimalj.model.annotation.Size;
import org.minimalj.model.properties.FlatProperties;
import org.minimalj.util.resources.Resources;

import com.lowagie.text.Document;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

/**
 * The base of purchases, intakes, sales, invoices and bills.
 */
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
		partner = person != null ? ViewUtils.view(person, new PersonView()) : null;
	}

	@SuppressWarnings("unchecked")
	public List<Position> positions() {
		return (List<Position>) FlatProperties.getProperty(getClass(), "positions").getValue(this);
	}

	public static class OrderPdfAction {

		/**
		 * Writes the order as a PDF file and opens it.
		 */
		public static File show(OrderBase order) {
			try {
				File file = File.createTempFile(order.getClass().getSimpleName() + "-" + order.id + "-", ".pdf");
				Document document = new Document();
				PdfWriter.getInstance(document, new FileOutputStream(file));
				document.open();
				document.add(new Paragraph(Resources.getString(order.getClass()) + " " + order.id + ", " + order.date));
				document.add(new Paragraph(order.partner != null ? order.partner.name : ""));
				document.add(new Paragraph(order.address != null ? order.address : ""));
				PdfPTable table = new PdfPTable(5);
				for (String caption : new String[] { "article", "qty", "price", "vat", "amount" }) {
					table.addCell(Resources.getString(caption));
				}
				for (Position position : order.positions()) {
					table.addCell(position.article != null ? position.article.render() : "");
					table.addCell(String.valueOf(position.qty));
					table.addCell(String.valueOf(position.price));
					table.addCell(position.article != null && position.article.articleBase.vat != null ? position.article.articleBase.vat.percent + "%" : "");
					table.addCell(String.valueOf(position.getAmount()));
				}
				table.addCell(Resources.getString("total"));
				table.addCell("");
				table.addCell("");
				table.addCell("");
				table.addCell(String.valueOf(order.positions().stream().map(Position::getAmount).filter(a -> a != null).reduce(BigDecimal.ZERO, BigDecimal::add)));
				document.add(table);
				document.close();
				if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.OPEN)) {
					Desktop.getDesktop().open(file);
				}
				if (Frontend.isAvailable()) Frontend.showMessage(Resources.getString("OrderPdfAction.saved") + " " + file);
				return file;
			} catch (Exception x) {
				throw new RuntimeException(x);
			}
		}
	}
}
