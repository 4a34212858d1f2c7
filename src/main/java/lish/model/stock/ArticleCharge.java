package lish.model.stock;

import org.minimalj.model.annotation.Size;

/**
 * A charge (lot) of an article, known by its id.
 */
public class ArticleCharge {

	@Size(30)
	public String id;
}
