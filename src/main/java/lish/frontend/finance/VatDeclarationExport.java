/*
 * Builds a VAT declaration in a two-step wizard for export. getFirstStep seeds a fresh declaration
 * with the company settings, a random business reference, details of the sending application and a
 * default yearly period. The period step edits the submission type, period, gross/net choice, view
 * mode and method. Leaving that step replaces the declaration with the one VatDeclarationLoader
 * returns from the backend. The values step then lays out turnover, tax and other flows of funds.
 * All steps, forms and save work on the single outer vatDeclaration field, and save returns it as
 * the wizard result.
 */
package lish.frontend.finance;

import static lish.model.finance.vatdeclaration.VatDeclaration.$;

import java.time.LocalDate;
import java.util.UUID;

import lish.backend.finance.VatDeclarationLoader;
import lish.frontend.util.LisheaneFrontend;
import lish.frontend.util.MoneyFormElement;
import lish.model.admin.Settings;
import lish.model.finance.VatValue;
import lish.model.finance.vatdeclaration.EffectiveReportingMethod;
import lish.model.finance.vatdeclaration.FormOfReporting;
import lish.model.finance.vatdeclaration.GrossOrNet;
import lish.model.finance.vatdeclaration.OtherFlowsOfFunds;
import lish.model.finance.vatdeclaration.TurnoverTaxRate;
import lish.model.finance.vatdeclaration.TypeOfSubmission;
import lish.model.finance.vatdeclaration.VatDeclaration;

import org.apache.commons.lang3.StringUtils;
import org.minimalj.application.Application;
import org.minimalj.backend.Backend;
import org.minimalj.frontend.editor.Wizard;
import org.minimalj.frontend.editor.WizardStep;
import org.minimalj.frontend.form.Form;
import org.minimalj.frontend.form.element.RadioButtonsFormElement;
import org.minimalj.frontend.form.element.TableFormElement;
import org.minimalj.frontend.form.element.TextFormElement;
import org.minimalj.model.properties.VirtualProperty;
import org.minimalj.repository.sql.EmptyObjects;
import org.minimalj.util.Codes;

public class VatDeclarationExport extends Wizard<VatDeclaration> {

	/**
	 * Shared by every step, form and save. It is replaced by getFirstStep and again by the loader
	 * when the period step moves forward.
	 */
	private VatDeclaration vatDeclaration;
	
	public VatDeclarationExport() {
		super(false);
	}
	
	@Override
	protected VatDeclaration save() {
		// Nothing is stored here; the result is simply the declaration the steps have filled in.
		return vatDeclaration;
	}	

	@Override
	protected WizardStep<?> getFirstStep() {
		// Each call starts over with a new object, so any inputs from an earlier run of the wizard
		// are dropped.
		vatDeclaration = new VatDeclaration();
		vatDeclaration.effectiveReportingMethod = new EffectiveReportingMethod();
		
		vatDeclaration.generalInformation.uid.value = Settings.get().uid;
		vatDeclaration.generalInformation.organisationName = Settings.get().name;
		
        // A random UUID gives every run of the wizard its own business reference.
        vatDeclaration.generalInformation.businessReferenceId = UUID.randomUUID().toString();
        vatDeclaration.generalInformation.sendingApplication.manufacturer = "manufacturer.example";
        vatDeclaration.generalInformation.sendingApplication.product = "Lisheane";
        // Taken from the Implementation-Version in the manifest of the Application package, which
        // is null when no such entry is available.
        vatDeclaration.generalInformation.sendingApplication.productVersion = Application.class.getPackage().getImplementationVersion();
        // Falls back to "Dev" when the version is null or empty.
        if (StringUtils.isEmpty(vatDeclaration.generalInformation.sendingApplication.productVersion)) vatDeclaration.generalInformation.sendingApplication.productVersion = "Dev";
		vatDeclaration.generalInformation.formOfReporting = FormOfReporting.Vereinbart;

		vatDeclaration.otherFlowsOfFunds = new OtherFlowsOfFunds();
		// Default period: through October the previous calendar year is proposed, and in November
		// or December the current one. For example, a date in March of year Y gives Y-1, while a
		// date in November of Y gives Y.
		LocalDate now = LocalDate.now();
		int year = now.getYear();
		if (now.getMonth().getValue() <= 10) {
			year--;
		}
		vatDeclaration.generalInformation.typeOfSubmission = TypeOfSubmission.Ersteinreichung;
		vatDeclaration.generalInformation.reportingPeriodFrom = LocalDate.of(year, 1, 1);
		vatDeclaration.generalInformation.reportingPeriodTill = LocalDate.of(year, 12, 31);
		vatDeclaration.effectiveReportingMethod.grossOrNet = GrossOrNet.Netto;
		
		return new VatExportPeriodWizardStep();
	}

	private class VatExportPeriodWizardStep implements WizardStep<VatDeclaration> {

		@Override
		public String getTitle() {
			return "Abrechnungsperiode";
		}

		@Override
		public VatDeclaration createObject() {
			// Returns the shared declaration rather than a copy, so edits in the form land on the
			// field.
			return vatDeclaration;
		}

		@Override
		public Form<VatDeclaration> createForm() {
			return new VatExportForm(true);
		}

		@Override
		public boolean hasNext() {
			return true;
		}

		@Override
		public WizardStep<?> getNextStep() {
			// The loader runs on the backend, using the period and options chosen so far. Its
			// result becomes the declaration shown by the values step. Going back and forward
			// again runs it once more.
			vatDeclaration = Backend.execute(new VatDeclarationLoader(vatDeclaration));
    		return new VatExportValuesWizardStep();
		}

		@Override
		public WizardStep<?> getPreviousStep() {
			return null;
		}
	}

	private class VatExportValuesWizardStep implements WizardStep<VatDeclaration> {

		@Override
		public String getTitle() {
			return "Umsatz und Steuer";
		}

		@Override
		public VatDeclaration createObject() {
			// Payable tax is recomputed from the loaded reporting method each time this step
			// creates its object.
			vatDeclaration.payableTax = vatDeclaration.effectiveReportingMethod.getPayableTax();
			return vatDeclaration;
		}

		@Override
		public Form<VatDeclaration> createForm() {
			return new VatExportForm(false);
		}

		@Override
		public boolean hasNext() {
			// This is the last step, so the wizard ends here.
			return false;
		}

		@Override
		public WizardStep<?> getNextStep() {
			return null;
		}

		@Override
		public WizardStep<?> getPreviousStep() {
			// A new period step instance is created, but it edits the same declaration, so the
			// earlier inputs are kept.
			return new VatExportPeriodWizardStep();
		}
	}

	public int getHeight() {
		return 820;
	}
	
	private class VatExportForm extends Form<VatDeclaration> {
		public VatExportForm(boolean firstStep) {
			super(true, 8, 50);
			
			// Kept in locals so the same object repeats within the line and spans two columns.
			Object typeOfSubmission = readOnly($.generalInformation.typeOfSubmission, !firstStep);
			// Form of reporting is read-only in both steps.
			Object formOfReporting = readOnly($.generalInformation.formOfReporting, true);
			Object grossOrNet = readOnly($.effectiveReportingMethod.grossOrNet, !firstStep);
			
			group("report");
			// 2 + 2 + 1 + 1 + 1 = 7 fields, and the trailing "" fills the eighth column.
			line(typeOfSubmission, typeOfSubmission, formOfReporting, formOfReporting, readOnly($.generalInformation.reportingPeriodFrom, !firstStep), readOnly($.generalInformation.reportingPeriodTill, !firstStep), grossOrNet, "");
			
			if (firstStep) {
				group("view"); {
					RadioButtonsFormElement<Object> allFieldsVisible = new RadioButtonsFormElement<>($.allFieldsVisible, "VatDeclaration.allFieldsVisible");
					line(allFieldsVisible);
					line("In der vereinfachten Darstellung werden nur Beträge beschrieben, die in der aktuellen Buchhaltung verwendet werden. In der kompletten Abrechnung können auch Angaben ergänzt werden die nicht in der Buchhaltung vermerkt wurden.");
				}

				group("method"); {					
					line($.vatMethodType, "", "", "");
				}
			}
			
			if (!firstStep) {
				setIgnoreCaption(true);
				// When true, every optional row below is shown even if its amount is empty.
				Boolean all = vatDeclaration.allFieldsVisible; // just to shorten the code.
				
				group("turnover"); {
					addTitle("Umsatz"); {
						// Each has* flag is true when the loaded amount is not empty, and only
						// those rows appear unless all is set.
						boolean hasOpted = !EmptyObjects.isEmpty(vatDeclaration.effectiveReportingMethod.opted);
						boolean hasSuppliesToForeignCountries = !EmptyObjects.isEmpty(vatDeclaration.turnoverComputation.suppliesToForeignCountries);
						boolean hasSuppliesAbroad = !EmptyObjects.isEmpty(vatDeclaration.turnoverComputation.suppliesAbroad);
						boolean hasTransferNotificationProcedure = !EmptyObjects.isEmpty(vatDeclaration.turnoverComputation.transferNotificationProcedure);
						boolean hasSuppliesExemptFromTax = !EmptyObjects.isEmpty(vatDeclaration.turnoverComputation.suppliesExemptFromTax);
						boolean hasAmountVariousDeduction = !EmptyObjects.isEmpty(vatDeclaration.turnoverComputation.variousDeduction.amountVariousDeduction);
						
						// True if any deduction is present. It controls both the suffix of the
						// total's label and whether the Abzüge block is drawn.
						boolean hasAbzug = hasSuppliesToForeignCountries || hasSuppliesAbroad || hasTransferNotificationProcedure || hasSuppliesExemptFromTax || hasAmountVariousDeduction;
						
						// Vereinbart gives "vereinbarten"; any other form of reporting gives
						// "vereinnahmten".
						String entgelte = vatDeclaration.generalInformation.formOfReporting == FormOfReporting.Vereinbart ? "vereinbarten" :  "vereinnahmten";
						String text = "Total der " + entgelte + " Entgelte";
						// Example: with all false, opted non-empty and no deductions, the label
						// reads "Total der vereinbarten Entgelte, inkl. optierte Leistungen".
						if (hasOpted || all) text += ", inkl. optierte Leistungen";
						if (hasAbzug || all) text += ", Leistungen ins oder im Ausland (weltweiter Umsatz)"; 
						line(text, text, text, text, text, text, text, $.turnoverComputation.totalConsideration);
						if (hasOpted || all) {
							text = "Entgelte aus von der Steuer ausgenommenen Leistung für welche optiert wird";
							line(text, text, text, text, text, $.effectiveReportingMethod.opted, "", "");
						}
					
						if (hasAbzug || all) {
							addTitle("Abzüge"); {
								if (hasSuppliesToForeignCountries || all) {
									text = "Von der Steuer befreite Leistungen (u. a. Exporte), befreite Leistungen an begünstigte Einrichtungen und Personen";
									// A minus sign in the seventh column marks the amount in the
									// eighth as a deduction.
									line(text, text, text, text, text, text, minus(), $.turnoverComputation.suppliesToForeignCountries);
								}
								if (hasSuppliesAbroad || all) {
									text = "Leistungen im Ausland (Ort der Leistung im Ausland)";
									line(text, text, text, text, text, text, minus(), $.turnoverComputation.suppliesAbroad);
								}
								
								if (hasTransferNotificationProcedure || all) {
									text = "Übertragung im Meldeverfahren";
									line(text, text, text, text, text, text, minus(), $.turnoverComputation.transferNotificationProcedure);
							 	}
								
								if (hasSuppliesExemptFromTax || all) {
									text = "Von der Steuer ausgenommene Inlandleistungen, für die nicht nach optiert wird";
									line(text, text, text, text, text, text, minus(), $.turnoverComputation.suppliesExemptFromTax);
								}
								
								if (hasAmountVariousDeduction || all) {
									text = "Entgeltsminderungen wie Skonti, Rabatte usw.";
									line(text, text, text, text, text, text, minus(), $.turnoverComputation.variousDeduction.amountVariousDeduction);
								}
								
								text = "Total der Abzüge / Umsatz nach Abzügen";
								// Read-only money elements show the computed total of deductions
								// and the turnover left after them.
								line(text, text, text, text, text, text, new MoneyFormElement($.turnoverComputation.getTotalAbzuege(), true), new MoneyFormElement($.turnoverComputation.getSteuerbarerGesamtumsatz(), true));
							}
						}
					}
				}
				
				group("vat"); {
					addTitle("Steuerberechnung"); {
						VatFormFactory vatFormFactory = new VatFormFactory();
						// One row per tax rate, each built by VatFormFactory.
						line(new TableFormElement<>($.effectiveReportingMethod.suppliesPerTaxRate, vatFormFactory, true));		

						String text;
						// Input tax rows follow the same rule as the turnover rows: shown when
						// non-empty or when all is set.
						if (!EmptyObjects.isEmpty(vatDeclaration.effectiveReportingMethod.inputTaxMaterialAndServices) || all) {
							text = "Vorsteuer auf Material- und Dienstleistungsaufwand";
							line(text, text, text, text, text, text, minus(), $.effectiveReportingMethod.inputTaxMaterialAndServices);
						}
						if (!EmptyObjects.isEmpty(vatDeclaration.effectiveReportingMethod.inputTaxInvestments) || all) {
							text = "Vorsteuer auf Investitionen und übrigem Betriebsaufwand";
							line(text, text, text, text, text, text, minus(), $.effectiveReportingMethod.inputTaxInvestments);
						}
						if (!EmptyObjects.isEmpty(vatDeclaration.effectiveReportingMethod.subsequentInputTaxDeduction) || all) {
							text = "Einlageentsteuerung";
							line(text, text, text, text, text, text, minus(), $.effectiveReportingMethod.subsequentInputTaxDeduction);
						}
						if (!EmptyObjects.isEmpty(vatDeclaration.effectiveReportingMethod.inputTaxCorrections) || all) {
							text = "Vorsteuerkorrekturen: gemischte Verwendung Eigengebrauch";
							// Corrections and reductions carry a plus sign, unlike the minus on
							// the input tax rows above.
							line(text, text, text, text, text, text, plus(), $.effectiveReportingMethod.inputTaxCorrections);
						}
						if (!EmptyObjects.isEmpty(vatDeclaration.effectiveReportingMethod.inputTaxReductions) || all) {
							text = "Vorsteuerkürzungen: Nicht-Entgelte wie Subventionen, Tourismusabgaben";
							line(text, text, text, text, text, text, plus(), $.effectiveReportingMethod.inputTaxReductions);
						}
						
						text = "Total Vorsteuern / Zu bezahlender Betrag (wenn negativ: Guthaben)";
						line(text, text, text, text, text, text, new MoneyFormElement($.effectiveReportingMethod.getTotalInputTax(), true), new MoneyFormElement($.effectiveReportingMethod.getPayableTax(), true));
					}
				}
				
				{
					// The whole "other" group is left out when both amounts are empty and all is
					// not set.
					boolean hasSubsidies = !EmptyObjects.isEmpty(vatDeclaration.otherFlowsOfFunds.subsidies);
					boolean hasDonations = !EmptyObjects.isEmpty(vatDeclaration.otherFlowsOfFunds.donations);
					
					if (hasSubsidies || hasDonations || all) {
						group("other"); {
							addTitle("Andere Mittelflüsse"); {
								String text;
								if (hasSubsidies || all) {
									text = "Subventionen, durch Kurvereine einge nommene Tourismusabgaben, Entsorgungs- und Wasserwerkbeiträge";
									line(text, text, text, text, text, text, text, $.otherFlowsOfFunds.subsidies);
								}
								
								if (hasDonations || all) {
									text = "Spenden, Dividenden, Schadenersatz usw.";
									line(text, text, text, text, text, text, text, $.otherFlowsOfFunds.donations);
								}								
							}
						}
					}
				}
			}
		}
		
		/**
		 * Wraps the key with Form.readonly when the flag is set; otherwise the key is returned
		 * unchanged.
		 */
		private Object readOnly(Object key, boolean readOnly) {
			if (readOnly) {
				return Form.readonly(key);
			} else {
				return key;
			}
		}

		/**
		 * Builds a new right-aligned sign label for the column in front of an amount.
		 */
		private Object plus() {
			return new RightAlignedTextFormElement("+");
		}

		private Object minus() {
			return new RightAlignedTextFormElement("-");
		}
	}

	/**
	 * A fixed label placed in a form line, without caption. It is bound to a property with no value,
	 * and setValue ignores updates, so the form never overwrites the text.
	 */
	private static class RightAlignedTextFormElement extends TextFormElement {
		
		/**
		 * The text goes straight into the text field, because setValue is overridden to ignore the
		 * values the form pushes.
		 */
		public RightAlignedTextFormElement(String text) {
			super(new DummyProperty(), 1);
			textField.setValue(text);
			LisheaneFrontend.setCssClass(textField, "textAlignRight");
		}
		
		@Override
		public void setValue(Object object) {
			// never set the value
		}

		@Override
		public String getCaption() {
			return null;
		}

		@Override
		public String getDescription() {
			return null;
		}
	}
	
	/**
	 * A placeholder binding: empty name, type Object, always reads null and ignores writes. This
	 * lets a label element sit in a form without a model field.
	 */
	private static class DummyProperty extends VirtualProperty {

		@Override
		public String getName() {
			return "";
		}

		@Override
		public Class<?> getClazz() {
			return Object.class;
		}

		@Override
		public Object getValue(Object object) {
			return null;
		}

		@Override
		public void setValue(Object object, Object value) {
		}
	}
		
	/**
	 * Builds the row form for each entry of the supplies-per-tax-rate table.
	 */
	private class VatFormFactory implements TableFormElement.TableRowFormFactory<TurnoverTaxRate> {

		@Override
		public Form<TurnoverTaxRate> create(TurnoverTaxRate suppliesPerTaxRate, int row, boolean editable) {
			Form<TurnoverTaxRate> form = new Form<>(true, 8, 50);
			form.setIgnoreCaption(true);
			// Rows whose tax rate is zero get an empty form, so they show no content.
			if (suppliesPerTaxRate.taxRate.signum() != 0) {
				TextFormElement vatPercent = new TextFormElement(TurnoverTaxRate.$.getVatPercent());
				LisheaneFrontend.setCssClass(vatPercent.getComponent(), "textAlignRight");
				TextFormElement result = new TextFormElement(TurnoverTaxRate.$.getResult());
				LisheaneFrontend.setCssClass(result.getComponent(), "textAlignRight");
				// Takes the description of the first VatValue whose percent compares equal to the
				// row's rate, or an empty string if none does.
				String vatDescription = Codes.get(VatValue.class).stream().filter(v -> v.percent.compareTo(suppliesPerTaxRate.taxRate) == 0).findFirst().map(v -> v.vat.description).orElse("");
				// Eight columns: the description over two, three blanks, then the percent,
				// turnover and result.
				form.line(vatDescription, vatDescription, "", "", "", vatPercent, TurnoverTaxRate.$.turnover, result);
			}
			return form;
		}
	}
}
