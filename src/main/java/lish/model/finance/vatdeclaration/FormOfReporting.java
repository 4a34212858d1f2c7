/*
 * Lists the reporting forms a declaration's general information can state.
 */
package lish.model.finance.vatdeclaration;

public enum FormOfReporting {
	Vereinbart, Vereinnahmt;
}
