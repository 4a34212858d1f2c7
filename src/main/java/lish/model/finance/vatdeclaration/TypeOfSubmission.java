/*
 * Names the kinds of submission; the general information's field of this type is @NotEmpty.
 */
package lish.model.finance.vatdeclaration;

public enum TypeOfSubmission {
	Ersteinreichung, Korrektur;
}
