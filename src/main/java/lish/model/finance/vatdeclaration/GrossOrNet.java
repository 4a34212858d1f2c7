/*
 * Tells whether turnover includes the tax (Brutto) or excludes it (Netto).
 */
package lish.model.finance.vatdeclaration;

public enum GrossOrNet {
	Brutto, Netto;
}
