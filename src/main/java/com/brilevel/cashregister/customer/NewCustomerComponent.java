/*
 * Form for creating or editing a customer, shown as an overlay in the POS. Text fields and combo
 * tables are bound to the kundeObject through a JGoodies PresentationModel, so edits change the
 * object directly. Three contact fields stay unbound and become a separate contact person on save.
 * The save buttons store the customer, run the caller's callback, create the contact and close
 * overlays. An extra send-PDF button appears only for customers already in the database.
 */
package com.brilevel.cashregister.customer;

import com.jgoodies.binding.PresentationModel;
import com.jidesoft.swing.JideButton;
import com.zirius.dataObjects.kontaktpersObject;
import com.zirius.dataObjects.kundeObject;
import com.zirius.dataObjects.utils.CustomComponentFactory;
import com.zirius.db.DBService;
import com.zirius.gui.icons.ZiriusIcons;
import com.zirius.gui.utilities.SpringUtilities;
import com.zirius.gui.utilities.UiUtils;
import com.zirius.olfi.modules.dataForms.MalStore;
import com.zirius.olfi.modules.export.forsendelse.actions.AutoCreateEmailCustomerJobAction;
import com.zirius.olfi.tool.components.IdNameJDataComboTable;
import com.brilevel.cashregister.bong.BongFactory;
import com.brilevel.cashregister.bong.model.BongModel;
import com.brilevel.cashregister.core.model.UserModel;
import com.brilevel.cashregister.core.ui.OverlayController;
import com.brilevel.cashregister.ui.POSGuiUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.SwingUtilities;

public class NewCustomerComponent extends JPanel {

	/**
	 * Run after each save. It is read only when a save button is pressed, so assigning it after
	 * init in the constructor is enough.
	 */
	private final Runnable callback;
	public NewCustomerComponent(kundeObject kunde,final Frame mainFrame,boolean ny, Runnable callback) {
		super(new BorderLayout());
		init(kunde, mainFrame,ny);
		this.callback = callback;
	}
	
	/**
	 * Builds the whole form from scratch on each call, since removeAll discards the previous
	 * content. With ny set, template values from MalStore are applied to kunde before the model
	 * wraps it. The default template is applied as well when kundeid is below 1.
	 */
	public void init(final kundeObject kunde,final Window parent,boolean ny){
		
		if (ny) {
			System.out.println("ny kunde..."+kunde.getDbkey());
			MalStore.setMalOnObject(kunde);
		}
		final PresentationModel presentationModel = new PresentationModel(kunde);
		removeAll();
		setMaximumSize(new Dimension(600,810));
		setPreferredSize(new Dimension(600,810));
		new JLabel("Ingen verdi!");
		JPanel wrapper = new JPanel(new BorderLayout());		
		
		try {
			// Any exception from applying the default template is ignored, and the form is still
			// built.
			if (kunde.getKundeid()<1 && ny) {
				MalStore.setDefaultMalOnObject(kunde);
				System.out.println(kunde.getKundeid()+"Ny kunde mal kundeid : " + kunde.getKundeid());
			}
		}catch (Exception e){
			
		}

		final JPanel customerPanel = new JPanel(new SpringLayout());
		// The border title reads kundeid and selgernavn once, when the form is built, so it does
		// not follow later changes.
		customerPanel.setBorder(UiUtils.createLineBorder("Kundeid: "+presentationModel.getModel("kundeid").getValue()+" (Selger:"+presentationModel.getModel("selgernavn").getValue()+")"));
		// The current seller is assigned to the customer every time the form opens, replacing any
		// seller already set on the object.
		kunde.setSelgerid(UserModel.getSelger().getSelgerid());
		customerPanel.add(new JLabel("OrgNr"));
		JTextField orgNr = CustomComponentFactory.createTextField(presentationModel.getModel("orgnr"));
		customerPanel.add(orgNr);
		POSGuiUtil.treatInputField(orgNr,parent,true);
		customerPanel.add(new JLabel("Navn"));
		JTextField customerName = CustomComponentFactory.createTextField(presentationModel.getModel("navn"));
		customerPanel.add(customerName );
		POSGuiUtil.treatInputField(customerName,parent,true);
		customerPanel.add(new JLabel("Adresse"));
		JTextField adr1 = CustomComponentFactory.createTextField(presentationModel.getModel("adresse1"));
		customerPanel.add(adr1);
		POSGuiUtil.treatInputField(adr1,parent,true);
		
		customerPanel.add(new JLabel("Adresse2"));
		JTextField adr2 = CustomComponentFactory.createTextField(presentationModel.getModel("adresse2"));
		customerPanel.add(adr2);
		POSGuiUtil.treatInputField(adr2,parent,true);

		// Postnr, telefon and mobil get a fixed 100 pixel preferred width, so the wider neighbour
		// in each pair fills the rest of the row.
		Dimension dimension100Width = new Dimension(100,20);
		customerPanel.add(new JLabel("Postnr/Sted"));
		JTextField postNr = CustomComponentFactory.createTextField(presentationModel.getModel("postnrid"));
		postNr.setPreferredSize(dimension100Width);
		JTextField postSted = CustomComponentFactory.createTextField(presentationModel.getModel("poststed"));
		POSGuiUtil.treatInputField(postNr,parent,true);
		POSGuiUtil.treatInputField(postSted,parent,true);
		JPanel ZipWrapper = new JPanel(new BorderLayout(0,5));
		ZipWrapper.add(postNr,BorderLayout.WEST);
		ZipWrapper.add(postSted);
		customerPanel.add(ZipWrapper);		
		customerPanel.add(new JLabel("EksternId"));
		customerPanel.add(CustomComponentFactory.createTextField(presentationModel.getModel("eannr")));
		JPanel PhoneWrapper = new JPanel(new BorderLayout(0,5));
		customerPanel.add(new JLabel("Telefon/Mobil"));
		JTextField telefon= CustomComponentFactory.createTextField(presentationModel.getModel("telefon"));
		JTextField mobil= CustomComponentFactory.createTextField(presentationModel.getModel("mobil"));
		POSGuiUtil.treatInputField(telefon,parent,true);
		POSGuiUtil.treatInputField(mobil,parent,true);
		telefon.setPreferredSize(dimension100Width);
		mobil.setPreferredSize(dimension100Width);
		PhoneWrapper.add(telefon,BorderLayout.WEST);
		PhoneWrapper.add(mobil);
		customerPanel.add(PhoneWrapper);
		customerPanel.add(new JLabel("Epost"));
		JTextField epost = CustomComponentFactory.createTextField(presentationModel.getModel("email"));
		POSGuiUtil.treatInputField(epost, parent,true);
		customerPanel.add(epost);
		customerPanel.add(new JLabel("Kontaktperson"));
		// The contact fields are plain text fields not bound to the model. Their text is read only
		// when saving and is passed to createContact.
		final JTextField contactName = new JTextField();
		customerPanel.add(contactName);
		POSGuiUtil.treatInputField(contactName, parent, true);
		customerPanel.add(new JLabel("Kontakt mobil"));
		final JTextField contactMobile = new JTextField();
		POSGuiUtil.treatInputField(contactMobile, parent, true);
		customerPanel.add( contactMobile);
		customerPanel.add(new JLabel("Kontakt epost"));
		final JTextField contactEmail= new JTextField();
		customerPanel.add(contactEmail);
		POSGuiUtil.treatInputField(contactEmail, parent, true);

		IdNameJDataComboTable kundeGruppe1 = new IdNameJDataComboTable("kundegruppe1id", "navn", "kundegruppe1", null, true, ZiriusIcons.getIcon("images/16/factory.png"), null, true, presentationModel.getModel("kundegruppe1id"));

		customerPanel.add(new JLabel("Kundegruppe1"));
		customerPanel.add(kundeGruppe1);

		// The terms, price agreement and chain pickers are shown only to sellers whose kasseprofil
		// equals "-1". The chain picker lists customers with hovedkontor=1 and writes the chosen
		// id to kjedenr.
		if (UserModel.getSelger().getKasseprofil().equals("-1")){
			IdNameJDataComboTable betBet = new IdNameJDataComboTable("betalingsbetid", "navn", "betalingsbet", null, true, ZiriusIcons.getIcon("images/16/factory.png"), null, true, presentationModel.getModel("betalingsbetid"));

			customerPanel.add(new JLabel("Betalingsbetingelser"));
			customerPanel.add(betBet);

			IdNameJDataComboTable levBet = new IdNameJDataComboTable("leveringsbetid", "navn", "leveringsbet", null, true, ZiriusIcons.getIcon("images/16/factory.png"), null, true, presentationModel.getModel("leveringsbetid"));

			customerPanel.add(new JLabel("Leveringsbetingelser"));
			customerPanel.add(levBet);

			IdNameJDataComboTable prisavatale = new IdNameJDataComboTable("prisavtaleid", "navn", "prisavtale", null, true, ZiriusIcons.getIcon("images/16/factory.png"), null, true, presentationModel.getModel("prisavtaleid"));

			customerPanel.add(new JLabel("Prisavtale"));
			customerPanel.add(prisavatale);

			IdNameJDataComboTable kjedeNr = new IdNameJDataComboTable("kundeid", "navn", "kunde", "hovedkontor=1", true, ZiriusIcons.getIcon("images/16/factory.png"), null, true, presentationModel.getModel("kjedenr"));


			customerPanel.add(new JLabel("Kjede"));
			customerPanel.add(kjedeNr);
		}


		// Every row is one label plus one field, so the row count is half the component count. For
		// example, 12 pairs give 24 components and 12 rows, or 16 rows when the four extra pickers
		// are shown.
		SpringUtilities.makeCompactGrid(customerPanel, customerPanel.getComponentCount()/2, 2, 0, 0, 5,2);
		wrapper.add(customerPanel,BorderLayout.NORTH);
		
		final JPanel buttonPanel = new JPanel(new GridLayout(1,3));
		// Taking focus on the button and deferring the work with invokeLater lets any focus-lost
		// handling of the field being edited run before the customer is saved. The contact is
		// created after the save and reads kunde's kundeid at that point. Only the right-hand
		// overlay is closed.
		final JideButton saveButton = new JideButton(new AbstractAction("Lagre og lukk",ZiriusIcons.getIcon("images/16/disk_blue.png")) {
			@Override
			public void actionPerformed(ActionEvent e) {
				((JButton)e.getSource()).requestFocus();
				SwingUtilities.invokeLater( new Runnable(){
					@Override
					public void run() {
						DBService dbs = new DBService(kundeObject.class);
						System.out.println(kunde.getNavn());
						dbs.lagre(kunde);
						callback.run();
						System.out.println("Ny kunde med id "+kunde.getKundeid());
						createContact(kunde,contactName.getText(),contactEmail.getText(),contactMobile.getText());
						OverlayController.closeRightOverlay();
					}
				});
				
			}
		});
		buttonPanel.add(saveButton);
		// Uses the same save sequence, but also refreshes the customer on the current order
		// through BongFactory and saves that order before the callback. It then closes all
		// overlays.
		final JideButton saveAndUseButton = new JideButton(new AbstractAction("Lagre og bruk",ZiriusIcons.getIcon("images/32/businessmen.png")) {
			@Override
			public void actionPerformed(ActionEvent e) {
				((JButton)e.getSource()).requestFocus();
				SwingUtilities.invokeLater( new Runnable(){
					@Override
					public void run() {
						DBService dbs = new DBService(kundeObject.class);
						dbs.lagre(kunde);
						BongFactory.refreshKunde(kunde,BongModel.getOrdreDAO());
						BongModel.saveCurrentOrder();
						callback.run();
						createContact(kunde,contactName.getText(),contactEmail.getText(),contactMobile.getText());
						OverlayController.closeAllOverlay();
					}
				});
				
			}
		});
		buttonPanel.add(saveAndUseButton);
		final JideButton closeButton = new JideButton(new AbstractAction("Lukk",ZiriusIcons.getIcon("images/32/error.png")) {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Closes without saving; edits already made to kunde through the bound fields
				// remain on the object.
				OverlayController.closeAllOverlay();
			}
		});
		buttonPanel.add(closeButton);

		// Deferred to the event queue, this adds the send-PDF button only when kunde has a dbkey.
		// GridLayout(1,3) fixes one row, so the new button becomes a fourth column.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				if(kunde.getDbkey()!=null){

					final AutoCreateEmailCustomerJobAction autoCreateEmailCustomerJobAction = new AutoCreateEmailCustomerJobAction(kunde.getKundeid());
					autoCreateEmailCustomerJobAction.putValue(AbstractAction.NAME, "Opprett pdf forsendelse");
					final JideButton forsendelsesButton = new JideButton(autoCreateEmailCustomerJobAction);
					buttonPanel.add(forsendelsesButton);
				}
			}
		});


		wrapper.add(buttonPanel,BorderLayout.SOUTH);
		add(wrapper,BorderLayout.NORTH);
	}

	/**
	 * Creates a contact person for the customer unless name, email and mobile are all blank after
	 * trimming; one non-blank value is enough. The contact's phone is copied from the customer's
	 * telefon.
	 */
	private void createContact(kundeObject kundeObj, String name,String email,String mobile){
		if (name.trim().isEmpty() && email.trim().isEmpty() && mobile.trim().isEmpty()) {
			return;
		}
		DBService data = new DBService(kontaktpersObject.class);
		kontaktpersObject contact = new kontaktpersObject();
		data.ny();
		contact.setNavn(name);
		contact.setKundeid(kundeObj.getKundeid());
		contact.setEmail(email);
		contact.setMobilnr(mobile);
		contact.setTelefon(kundeObj.getTelefon());
		data.lagre(contact);
	}

}
