/*
 * Shows one customer's stored details in a read-only panel with a black action bar beneath it, and
 * lets the user edit contact fields, notes and the full record. setModelImpl is the one place that
 * fills the widgets: it swaps the bean in the shared PresentationModel, writes the computed texts
 * and rebuilds the address and contact-person lists from the database. The phone, email, website
 * and reference buttons each open an input box, save the changed bean through DBService and then
 * call setModelImpl again to redraw. The notes dialog and the three report dialogs are filtered by
 * the customer id on the current BongModel header, not by the bean shown here.
 */
package com.brilevel.cashregister.customer.customerviewer;

import com.jgoodies.binding.PresentationModel;
import com.jgoodies.binding.beans.Model;
import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.JideSplitButton;
import com.jidesoft.swing.JideSwingUtilities;
import com.zirius.core.util.NotNull;
import com.zirius.dataObjects.betalingsbetObject;
import com.zirius.dataObjects.kontaktpersObject;
import com.zirius.dataObjects.kundeObject;
import com.zirius.dataObjects.leveringsadrObject;
import com.zirius.dataObjects.utils.CustomComponentFactory;
import com.zirius.db.DBService;
import com.zirius.db.EntityService;
import com.zirius.gui.actions.AbstractOkAction;
import com.zirius.gui.components.AddressLabel;
import com.zirius.gui.components.TabbedPane;
import com.zirius.gui.components.ZPanel;
import com.zirius.gui.components.progress.ProgressPanel;
import com.zirius.gui.dialog.StandardDialog;
import com.zirius.gui.icons.ZiriusIcons;
import com.zirius.gui.layout.VerticalFlowLayout;
import com.zirius.gui.layout.VerticalLayout;
import com.zirius.gui.utilities.GroupUtil;
import com.zirius.gui.utilities.UiUtils;
import com.zirius.gui.viewer.ViewerController;
import com.zirius.gui.viewer.ViewerFactory;
import com.zirius.olfi.modules.kunder.formKunde;
import com.zirius.olfi.modules.report.printer.reportQue;
import com.brilevel.cashregister.bong.model.BongModel;
import com.brilevel.cashregister.core.JPOSUtil;
import com.brilevel.cashregister.core.POS;
import com.brilevel.cashregister.core.ui.view.NoteView;
import com.brilevel.cashregister.customer.CustomerNote;
import com.brilevel.cashregister.customer.CustomerNotesUtil;
import com.brilevel.cashregister.customer.CustomerUtils;
import com.brilevel.cashregister.print.PrintBongFactory;
import com.brilevel.cashregister.ui.POSGuiUtil;
import com.brilevel.cashregister.ui.actiongrid.AbstractGridElement;
import com.brilevel.cashregister.ui.actiongrid.ActionComparator;
import com.brilevel.cashregister.ui.actiongrid.ActionGridModel;
import com.brilevel.cashregister.ui.actiongrid.ComponentGrid;
import com.brilevel.cashregister.ui.actiongrid.GridElement;
import com.brilevel.cashregister.ui.actiongrid.comparators.SortNotesByDate;
import com.brilevel.cashregister.ui.touch.TouchScrollPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;
import javax.swing.text.JTextComponent;

import jpos.JposException;

import net.sf.jasperreports.engine.JasperPrint;

public class CustomerViewComponent extends JPanel {

	/**
	 * Placeholder text shown on each clickable contact button whose value is missing, so the
	 * button still has a visible target to press.
	 */
	private static final String defaultEmptyChangeButtonText = "(Trykk for å endre)";
	private final JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
	/**
	 * Starts with an empty kundeObject so the bound fields below have a bean from construction on;
	 * setModelImpl replaces it with setBean, and the bound fields follow the new bean.
	 */
	private final PresentationModel<kundeObject> model = new PresentationModel<>(new kundeObject());
	/**
	 * Bound to the "kundeid" property of the model, so it updates on each setBean without being
	 * set by hand. customerName and paymentTerms below are plain fields that setModelImpl fills
	 * itself.
	 */
	private final JTextField customerId = CustomComponentFactory.createIntegerField(model.getModel("kundeid"));
	private final JTextField customerName = new JTextField();
	private final JTextField paymentTerms = new JTextField();
	/**
	 * The button text shows the customer's phone numbers, or the placeholder; pressing it opens
	 * the phone editor.
	 */
	private final JideButton phone = new JideButton(new AbstractAction(defaultEmptyChangeButtonText) {
		@Override
		public void actionPerformed(ActionEvent e) {
			changePhone();
		}
	});
	private final JideButton email = new JideButton(new AbstractAction(defaultEmptyChangeButtonText) {
		@Override
		public void actionPerformed(ActionEvent e) {
			changeEmail();
		}
	});
	private final JideButton website = new JideButton(new AbstractAction(defaultEmptyChangeButtonText) {
		@Override
		public void actionPerformed(ActionEvent e) {
			changeWebsite();
		}
	});
	private final JideButton eannr = new JideButton(new AbstractAction(defaultEmptyChangeButtonText) {
		@Override
		public void actionPerformed(ActionEvent e) {
			changeRef();
		}
	});
	/**
	 * Bound to the "notater" property, so it shows the current bean's notes text; format later
	 * makes it read-only.
	 */
	private final JTextArea noteComponent = CustomComponentFactory.createTextArea(model.getModel("notater"));
	private final TouchScrollPanel note = new TouchScrollPanel(noteComponent, 20);
	/**
	 * Holds two icon-only tabs, the address list and the contact-person list. Both panels are
	 * emptied and refilled on every setModelImpl call.
	 */
	private final TabbedPane addressArea = new TabbedPane();
	private final JPanel addressPanel = new JPanel(new VerticalLayout(5, 3, 1));
	private final JPanel contanctPersonPanel = new JPanel(new VerticalLayout(5, 3, 1));
	private final CustomerView view = new CustomerView();

	public CustomerViewComponent() {
		// Builds the panel with no customer; the bound fields show the empty bean until setModel
		// is called.
		this(null);
	}

	public CustomerViewComponent(kundeObject customer) {
		super(new BorderLayout());
		setBackground(Color.WHITE);
		addressPanel.setBackground(Color.WHITE);
		contanctPersonPanel.setBackground(Color.WHITE);
		add(view);
		add(buttonPanel, BorderLayout.SOUTH);
		buttonPanel.setBackground(Color.BLACK);
		buttonPanel.add(createButton(new AbstractAction("Vis notater", ZiriusIcons.getIcon("images/24/note.png")) {
			@Override
			public void actionPerformed(ActionEvent e) {
				showNotes();
			}
		}));
		buttonPanel.add(createButton(new AbstractAction("Editer kunde", ZiriusIcons.getIcon("images/24/edit.png")) {
			@Override
			public void actionPerformed(ActionEvent e) {
				editCustomer();
			}
		}));
		final JideSplitButton jideSplitButton = new JideSplitButton("Rapporter", ZiriusIcons.getIcon("images/24/column-chart.png"));
		jideSplitButton.setForeground(Color.LIGHT_GRAY);
		jideSplitButton.setAlwaysDropdown(true);
		jideSplitButton.add(new AbstractAction("Åpne poster", ZiriusIcons.getIcon("images/24/money2.png")) {
			@Override
			public void actionPerformed(ActionEvent e) {
				showOpenPosts();
			}
		});
		jideSplitButton.add(new AbstractAction("Fakturaoversikt", ZiriusIcons.getIcon("images/24/history.png")) {
			@Override
			public void actionPerformed(ActionEvent e) {
				showInvoiceHistory();
			}
		});
		jideSplitButton.add(new AbstractAction("Fakturastatistikk", ZiriusIcons.getIcon("images/24/column-chart.png")) {
			@Override
			public void actionPerformed(ActionEvent e) {
				showInvoiceStatistics();
			}
		});
		jideSplitButton.setButtonStyle(JideSplitButton.FLAT_STYLE);
		jideSplitButton.setFocusable(false);
		buttonPanel.add(jideSplitButton);
		// Runs after every field above is constructed and the buttons are in place, so whatever
		// GroupUtil reads from this object's fields already exists.
		GroupUtil.replaceAllComponentsFromClassBasedOnFieldName(view, this);
		// Guarded because setModelImpl dereferences the customer straight away and would throw on
		// null.
		if (customer != null) {
			setModelImpl(customer);
		}
		note.setBorder(new LineBorder(Color.DARK_GRAY));
		addressArea.addTab("", ZiriusIcons.getIcon("images/32/address_book2.png"), new TouchScrollPanel(addressPanel, 20));
		addressArea.addTab("", ZiriusIcons.getIcon("images/32/user1.png"), new TouchScrollPanel(contanctPersonPanel, 20));
		// Text components become borderless, white and read-only; the four contact buttons use
		// hyperlink style, so they read as editable values.
		formatButton(phone, email, website, eannr);
		format(customerId, customerName, paymentTerms, noteComponent);
	}

	private void showNotes() {
		// The grid is built inside initializeContent, so the note query runs when the
		// ProgressPanel asks for its content, not when this method is called.
		final ProgressPanel progressPanel = new ProgressPanel() {
			@Override
			public Component initializeContent() {
				final List<ActionComparator> comparators = new ArrayList<ActionComparator>();
				// Only one comparator is registered, so the comparators.get(0) default below is
				// always the sort by date.
				comparators.add(new SortNotesByDate());
				List<GridElement> gridElements = new ArrayList<GridElement>();
				List<CustomerNote> customerNotesList = CustomerNotesUtil.getCustomerNotesList(BongModel.getHode().getKundeid());
				for (final CustomerNote n : customerNotesList) {
					gridElements.add(new AbstractGridElement() {
						@Override
						public Object getObject() {
							return n;
						}

						@Override
						public JComponent getComponentListView(int componentNumber) {
							return super.getComponentListView(componentNumber);
						}

						@Override
						public JComponent getComponent(int componentNumber, int columns) {
							// A nonzero invoice number labels the note by invoice, otherwise by
							// order; for example a name with invoice 1042 gives "name 1042(F)",
							// while invoice 0 and order 77 gives "name  77(O)" with two spaces.
							String tittel = n.getFakturanr() != 0 ? n.getKundenavn() + " " + n.getFakturanr() + "(F)" : n.getKundenavn() + "  " + n.getOrdrenr() + "(O)";
							Date dato = n.getRegdato();
							String melding = n.getTekst();
							NoteView noteView = new NoteView(tittel, melding, dato);
							// A click on a note opens a small dialog to print or delete that note.
							final MouseAdapter mouseAdapter = new MouseAdapter() {

								@Override
								public void mouseReleased(MouseEvent e) {
									final Dimension buttonSize = new Dimension(300, 50);
									final StandardDialog dialog = new StandardDialog("Notat valg", "Notatid: " + n.getMeldingid(), POS.getIcons().iconEarth);
									final ZPanel buttonWrapper = new ZPanel(new VerticalFlowLayout(0, 20, 20));
									Component printButton = buttonWrapper.add(new JButton(new AbstractAction("Print", POS.getIcons().iconEarth) {
										@Override
										public void actionPerformed(ActionEvent e) {
											try {
												// Prints a receipt made from the title, the note's
												// date and the seller line followed by the text; a
												// JposException from the printer is logged at SEVERE
												// and the dialog stays open.
												JPOSUtil.print(PrintBongFactory.printNote(tittel, n.getRegdato(), "SELGER: " + n.getSelgernavn() + "\n" + melding), null, null);
											} catch (final JposException ex) {
												Logger.getLogger(CustomerViewComponent.class.getName()).log(Level.SEVERE, null, ex);
											}
										}

									}));
									printButton.setPreferredSize(new Dimension(300, 50));
									Component deleteButton = buttonWrapper.add(new JButton(new AbstractAction("Slett", POS.getIcons().iconExitRed) {
										@Override
										public void actionPerformed(ActionEvent e) {
											// The dialog closes only when the delete call reports
											// success; on failure it stays open.
											if (CustomerNotesUtil.deleteCustomerNote(n.getMeldingid())) {
												dialog.dispose();
											}
										}
									}));
									deleteButton.setPreferredSize(buttonSize);
									dialog.setView(UiUtils.wrapInBorderLayoutPanels(buttonWrapper));
									dialog.setPreferredSize(new Dimension(350, 380));
									dialog.addDefaultAbortButton();
									dialog.showDialogInCenter();
								}
							};
							noteView.addMouseListener(mouseAdapter);
							// Child components of the note view would take the mouse events
							// themselves, so the same listener is added to every descendant. The
							// condition skips noteView, which already got it directly above, so it
							// does not fire twice.
							JideSwingUtilities.setRecursively(noteView, new JideSwingUtilities.Handler() {
								@Override
								public boolean condition(Component cmpnt) {
									return cmpnt != noteView;
								}

								@Override
								public void action(Component cmpnt) {
									cmpnt.addMouseListener(mouseAdapter);
								}

								@Override
								public void postAction(Component cmpnt) {
								}
							});
							return noteView;
						}
					});
				}
				ActionGridModel model = new ActionGridModel(gridElements, comparators, comparators.get(0));
				// Passes this ProgressPanel as the last argument along with the default search
				// columns.
				return new ComponentGrid(model, POS.getDefaultSearchColumns(), this);
			}
		};
        final StandardDialog standardDialog = new StandardDialog(this, "Notater", null, ZiriusIcons.getIcon("images/32/note.png"), true);
		standardDialog.setView(progressPanel);
		standardDialog.setPreferredSize(new Dimension(640, 480));
		standardDialog.addDefaultAbortButton("Avbryt");
		standardDialog.addOtherButton(new AbstractAction("Legg til notat") {
			@Override
			public void actionPerformed(ActionEvent e) {
				// After a new note is created, the dialog is closed and showNotes runs again, so
				// the fresh query includes the new note.
				CustomerNotesUtil.newNote();
				standardDialog.dispose();
				showNotes();
			}

		});
		standardDialog.showDialogInCenter();
	}

	private void showInvoiceHistory() {
		reportQue rq = new reportQue();
		// The where clause is built from the header's customer id; the report is filled by
		// rq.getReport below.
		rq.addReport("fakturaoversikt", " where hode.kundeid="+ BongModel.getHode().getKundeid(), 3);
		ViewerController viewerController = ViewerFactory.createViewer("POS");
		JasperPrint report = rq.getReport();
        // The report is loaded into the viewer here, before the default customizers are added;
        // showInvoiceStatistics does the same two steps the other way round.
        viewerController.viewObject("Fakturaoversikt.jrpxml", report);
		viewerController.addDefaultViewerCustomizers();
        StandardDialog standardDialog = new StandardDialog("Fakturaoversikt", null, ZiriusIcons.getIcon("images/logos/logo_48x48.png"));
		standardDialog.setView(viewerController.getViewerComponent());
		standardDialog.addDefaultAbortButton("Lukk");
		standardDialog.setPreferredSize(new Dimension(800, 600));
		standardDialog.showDialogInCenter();
	}

	private void showInvoiceStatistics() {
		reportQue rq = new reportQue();
		rq.addReport("statistikkfaktura_varer_med_belop_antall", " where stathode.kundeid="+ BongModel.getHode().getKundeid(), 3);
		ViewerController viewerController = ViewerFactory.createViewer("POS");
		viewerController.addDefaultViewerCustomizers();
		JasperPrint report = rq.getReport();
		viewerController.viewObject("Fakturastatistikk.jrpxml", report);
		StandardDialog standardDialog = new StandardDialog("Fakturastatistikk", null, ZiriusIcons.getIcon("images/logos/logo_48x48.png"));
		standardDialog.setView(viewerController.getViewerComponent());
		standardDialog.addDefaultAbortButton("Lukk");
		standardDialog.setPreferredSize(new Dimension(800, 600));
		standardDialog.showDialogInCenter();
	}

	private void showOpenPosts() {
		// Open posts for the header's customer come back as a ready JasperPrint, so no report
		// queue is needed here.
		JasperPrint jasperPrint = CustomerUtils.getAApenPostKunde(0, 0, "0", "999999", BongModel.getHode().getKundeid());
		ViewerController viewerController = ViewerFactory.createViewer("POS");
		viewerController.addDefaultViewerCustomizers();
		viewerController.viewObject("Fakturastatistikk.jrpxml", jasperPrint);
		StandardDialog standardDialog = new StandardDialog("Fakturastatistikk", null, ZiriusIcons.getIcon("images/logos/logo_48x48.png"));
		standardDialog.setView(viewerController.getViewerComponent());
		standardDialog.addDefaultAbortButton("Lukk");
		standardDialog.setPreferredSize(new Dimension(800, 600));
		standardDialog.showDialogInCenter();
	}

	private void changeEmail() {
		// The current email is passed in as the starting text. A null result means the box was
		// cancelled, and nothing is changed or saved.
		String result = POSGuiUtil.showSingleLineTextInputBox(this, "Fyll inn epost for kunden", "Epost", model.getBean().getEmail());
		if (result != null) {
			model.getBean().setEmail(result);
			DBService dbs = new DBService(model.getBean().getClass());
			// Saves the changed bean, then redraws the whole panel through setModelImpl, which
			// also queries addresses and contacts again.
			dbs.lagre((Model) model.getBean());
			setModelImpl(model.getBean());
		}
	}

	private void changePhone() {
        // A LinkedHashMap keeps insertion order, so the iteration order is Telefon then Mobil;
        // both values are read back by the same keys.
        final Map<String, String> map = new LinkedHashMap<String, String>();
		map.put("Telefon", model.getBean().getTelefon());
		map.put("Mobil", model.getBean().getMobil());
		Map<String, String> values = POSGuiUtil.showMultipleSingleLineTextInputBox(this, "Fyll inn telefon for kunden", map);
		// A null map means the dialog was cancelled. Otherwise both numbers are overwritten, even
		// if only one was changed.
		if (values != null) {
			model.getBean().setTelefon(values.get("Telefon"));
			model.getBean().setMobil(values.get("Mobil"));
            DBService dbs = new DBService(model.getBean().getClass());
            dbs.lagre((Model) model.getBean());
			setModelImpl(model.getBean());
		}
	}

	private void changeWebsite() {
		String result = POSGuiUtil.showSingleLineTextInputBox(this, "Fyll inn webside for kunden", "Webside", model.getBean().getWebadresse());
		if (result != null) {
			model.getBean().setWebadresse(result);
			DBService dbs = new DBService(model.getBean().getClass());
			dbs.lagre((Model) model.getBean());
			setModelImpl(model.getBean());
		}
	}

	private void changeRef() {
		// Edits the eannr property, shown on the fourth contact button; the save-and-redraw steps
		// match changeEmail.
		String result = POSGuiUtil.showSingleLineTextInputBox(this, "Fyll inn referansenr for kunden", "referansenr", model.getBean().getEannr());
		if (result != null) {
			model.getBean().setEannr(result);
			DBService dbs = new DBService(model.getBean().getClass());
			dbs.lagre((Model) model.getBean());
			setModelImpl(model.getBean());
		}
	}

	private void editCustomer() {
        final formKunde viewImpl = new formKunde();
		// The full customer form is used inside the dialog with its toolbar cleared, so the
		// dialog's own buttons handle saving and closing.
		viewImpl.getToolbarWrapper().removeAll();
		viewImpl.activate();
		// Loads the record for the displayed bean's id into the form.
		viewImpl.data.hente(4, model.getBean().getKundeid());
        final StandardDialog standardDialog = new StandardDialog(this, "Kundedetaljer", null, ZiriusIcons.getIcon("images/32/businessmen.png"), true);
		standardDialog.setView(viewImpl);
        // Size and position are remembered under the key "customerView", so the dialog reopens
        // where the user last left it.
        standardDialog.setRememberWindowPreferences("customerView");
        viewImpl.setPreferredSize(new Dimension(900, 700));
		standardDialog.setRememberSize(true);
		standardDialog.setRememberLocation(true);
		standardDialog.addAffirmativeButton(new AbstractOkAction("Lagre og lukk") {
			@Override
			public void actionPerformed(ActionEvent e) {
				viewImpl.lagre();
				// Reads the customer back from storage by id after the form saves it, so the panel
				// shows the stored values rather than the old bean.
				CustomerViewComponent.this.setModel((kundeObject) (Object) EntityService.get(kundeObject.class, CustomerViewComponent.this.model.getBean().getKundeid()));
				standardDialog.dispose();
			}
		});
		standardDialog.addDefaultAbortButton();
        standardDialog.showDialogInCenter();
	}

	/**
	 * Public entry point for showing a customer. The customer must not be null, since setModelImpl
	 * reads it at once.
	 */
	public void setModel(kundeObject customer) {
		setModelImpl(customer);
	}

	private void format(JTextComponent... components) {
		// Makes the fields read-only; the loop then strips borders and sets a white background so
		// they look like labels.
		UiUtils.setEditable(false, components);
		for (JTextComponent component : components) {
			component.setBorder(null);
			component.setBackground(Color.WHITE);
			if (component instanceof JTextField) {
				((JTextField) component).setHorizontalAlignment(JTextField.LEFT);
			}
		}
	}

	private void setModelImpl(kundeObject customer) {
		model.setBean(customer);
		// Shows the payment-terms id, then " - ", then the name that EntityService looks up for
		// that id.
		paymentTerms.setText(customer.getBetalingsbetid() + " - " + EntityService.getName(betalingsbetObject.class, Integer.valueOf(customer.getBetalingsbetid())));
		StringBuilder phoneBuilder = new StringBuilder();
		// Joins the non-empty numbers with ", ". Telefon and Mobil are only tested for empty,
		// while Telefax is trimmed first; for example Telefon "123", empty Mobil and Telefax "456"
		// give "123, Fax: 456".
		if (customer.getTelefon() != null && !customer.getTelefon().isEmpty()) {
			phoneBuilder.append(customer.getTelefon());
		}
		if (customer.getMobil() != null && !customer.getMobil().isEmpty()) {
			if (phoneBuilder.length() > 0) {
				phoneBuilder.append(", ");
			}
			phoneBuilder.append(customer.getMobil());
		}
		if (customer.getTelefax() != null && !customer.getTelefax().trim().isEmpty()) {
			if (phoneBuilder.length() > 0) {
				phoneBuilder.append(", ");
			}
			phoneBuilder.append("Fax: " + customer.getTelefax());
		}
		// A text that is blank after trimming falls back to the placeholder, so the button never
		// ends up empty.
		if (phoneBuilder.toString().trim().length() < 1) {
			phone.setText(defaultEmptyChangeButtonText);
		} else {
			phone.setText(phoneBuilder.toString());
		}
		email.setText(NotNull.notEmpty(customer.getEmail(), defaultEmptyChangeButtonText));
		website.setText(NotNull.notEmpty(customer.getWebadresse(), defaultEmptyChangeButtonText));
		eannr.setText(NotNull.notEmpty(customer.getEannr(), defaultEmptyChangeButtonText));
		addressPanel.removeAll();
		// The main address is always added, with the last flag true. The postal address is added
		// with false only when its first line is non-blank.
		addressPanel.add(new AddressLabel(customer.getNavn(), customer.getAdresse1(), customer.getAdresse2(), customer.getAdresse3(), customer.getPostnrid(), customer.getPoststed(), true));
		if (customer.getPadresse1() != null && !customer.getPadresse1().trim().isEmpty()) {
			addressPanel.add(new AddressLabel(customer.getNavn(), customer.getPadresse1(), customer.getPadresse2(), customer.getPadresse3(), customer.getPpostnrid(), customer.getPpoststed(), false));
		}
		// Each delivery address stored for this customer id is added, and its own standard flag is
		// passed as the label's last argument.
		List<leveringsadrObject> deliveryAddresses = EntityService.getAll(leveringsadrObject.class, "leveringsadr.kundeid = " + customer.getKundeid());
		for (leveringsadrObject address : deliveryAddresses) {
			addressPanel.add(new AddressLabel(address.getNavn(), address.getAdresse1(), address.getAdresse2(), address.getAdresse3(), address.getPostnrid(), address.getPoststed(), address.getStandard()));
		}
		// Components were removed and added on a panel that may already be on screen, so
		// revalidate and repaint make Swing lay it out and draw it again.
		addressPanel.revalidate();
		addressPanel.repaint();
		contanctPersonPanel.removeAll();
		// Contact persons are looked up by the same customer id and rebuilt as small stacked
		// panels.
		List<kontaktpersObject> contactpersons = EntityService.getAll(kontaktpersObject.class, "kontaktpers.kundeid = " + customer.getKundeid());
		for (kontaktpersObject contactPerson : contactpersons) {
			contanctPersonPanel.add(buildContact(contactPerson));
		}
		customerName.setText(customer.getKundeid() + " - " + customer.getNavn());
		contanctPersonPanel.revalidate();
		contanctPersonPanel.repaint();
	}

	private JComponent buildContact(kontaktpersObject k) {
		// Always adds the name. A phone line and an email line follow only when they hold
		// non-blank text, so a contact with neither shows just the name.
		JPanel jPanel = new JPanel(new VerticalLayout(2, 2, 1));
		jPanel.add(new JLabel(k.getNavn()));
		StringBuilder phoneBuilder = new StringBuilder();
		// Unlike the customer phone text above, both numbers here are trimmed before the empty
		// test; two numbers are joined as "telefon, mobil".
		if (k.getTelefon() != null && !k.getTelefon().trim().isEmpty()) {
			phoneBuilder.append(k.getTelefon());
		}
		if (k.getMobilnr() != null && !k.getMobilnr().trim().isEmpty()) {
			if (phoneBuilder.length() > 0) {
				phoneBuilder.append(", ");
			}
			phoneBuilder.append(k.getMobilnr());
		}
		if (phoneBuilder.length() > 0) {
			jPanel.add(new JLabel(phoneBuilder.toString()));
		}
		if (k.getEmail() != null && !k.getEmail().trim().isEmpty()) {
			jPanel.add(new JLabel(k.getEmail()));
		}
		return jPanel;
	}

	private JButton createButton(AbstractAction action) {
		// Flat, not focusable and light gray, so the button shows on the black button panel
		// without taking focus away from the fields.
		final JideButton btn = new JideButton(action);
		btn.setButtonStyle(JideButton.FLAT_STYLE);
		btn.setFocusable(false);
		btn.setForeground(Color.LIGHT_GRAY);
		return btn;
	}

	private void formatButton(JideButton... buttons) {
		// Hyperlink style with the link always shown and text aligned left, so each contact value
		// reads as a clickable link in the layout.
		UiUtils.setFocusable(false, buttons);
		for (JideButton button : buttons) {
			button.setButtonStyle(JideButton.HYPERLINK_STYLE);
			button.setAlwaysShowHyperlink(true);
			button.setHorizontalAlignment(JideButton.LEFT);
		}
	}
}
