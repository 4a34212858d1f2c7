/*
 * Identifies an article charge by a text id of up to 30 characters.
 */
package lish.model.stock;

import org.minimalj.model.annotation.Size;

public class ArticleCharge {

	@Size(30)
	public String id;
}
