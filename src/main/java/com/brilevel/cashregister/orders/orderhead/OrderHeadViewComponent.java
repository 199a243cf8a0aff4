/*
 * Shows and edits the header of the current order in the cash register: a black toolbar of actions
 * across the top, and the OrderHeadView form below it, whose placeholder components are swapped
 * for this class's bound text fields, lookup combos and two address buttons. The text fields are
 * bound through a JGoodies PresentationModel to a hodeObject bean, so setModel swaps every field
 * at once. Each combo writes straight to the order header held by BongModel and saves the order on
 * every change. The two address buttons are not bound: updateNonBoundFields redraws them from the
 * bean and wires them to the delivery and contact chooser dialogs, whose picks go into the bean
 * before the order is saved. Every field must exist before the replacement step in the
 * constructor, and the address buttons only react to clicks once a bean has been set, either by
 * the constructor with a non-null head or by setModel.
 */
package com.brilevel.cashregister.orders.orderhead;

import com.jgoodies.binding.PresentationModel;
import com.jidesoft.swing.JideButton;
import com.zirius.core.exceptions.NotFoundException;
import com.zirius.core.util.NotNull;
import com.zirius.dataObjects.dimensjon1Object;
import com.zirius.dataObjects.dimensjon2Object;
import com.zirius.dataObjects.hodeObject;
import com.zirius.dataObjects.kontaktpersObject;
import com.zirius.dataObjects.kundeObject;
import com.zirius.dataObjects.leveringsadrObject;
import com.zirius.dataObjects.utils.CustomComponentFactory;
import com.zirius.db.EntityService;
import com.zirius.gui.actions.AbstractOkAction;
import com.zirius.gui.components.AddressLabel;
import com.zirius.gui.dialog.StandardDialog;
import com.zirius.gui.icons.ZiriusIcons;
import com.zirius.gui.utilities.GroupUtil;
import com.zirius.gui.utilities.MessageBox;
import com.zirius.gui.utilities.UiUtils;
import com.zirius.olfi.tool.components.IdNameJDataComboTable;
import com.brilevel.cashregister.bong.actions.TotalDiscountAction;
import com.brilevel.cashregister.bong.model.BongModel;
import com.brilevel.cashregister.bong.model.exception.NoSuchElementException;
import com.brilevel.cashregister.core.CashRegisterOverlay;
import com.brilevel.cashregister.core.POS;
import com.brilevel.cashregister.core.ui.OverlayController;
import com.brilevel.cashregister.customer.CustomerChooserDialog;
import com.brilevel.cashregister.customer.CustomerNotesUtil;
import com.brilevel.cashregister.orders.OrderUtil;
import com.brilevel.cashregister.ui.POSGuiUtil;
import com.brilevel.cashregister.ui.touch.TouchIdNameJDataComboTable;
import com.brilevel.cashregister.ui.touch.TouchScrollPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.border.MatteBorder;

public class OrderHeadViewComponent extends JPanel {

    private final CashRegisterOverlay parent;
    private final JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    /**
     * The bean starts as an empty hodeObject so the bound text fields below have a model before
     * any order is loaded; setModel later swaps the bean, and the value models handed out by
     * getModel follow the new bean.
     */
    private final PresentationModel<hodeObject> model = new PresentationModel<>(new hodeObject());
    /**
     * Each text field is tied to one bean property by name, so typing writes to the current bean
     * and a bean swap refreshes the text.
     */
    private final JTextField kundensref = CustomComponentFactory.createTextField(model.getModel("kundensref"));
    private final JTextField annenref1 = CustomComponentFactory.createTextField(model.getModel("annenref1"));
    /**
     * Built in the constructor rather than here because each one reads its start id from the head
     * argument.
     */
    private final IdNameJDataComboTable dim1, dim2, prosjekt, avdeling;
    private final JTextField po = CustomComponentFactory.createTextField(model.getModel("ponumber"));
    private final JTextField mobile = CustomComponentFactory.createTextField(model.getModel("mobil"));
    private final JTextField telefon = CustomComponentFactory.createTextField(model.getModel("telefon"));
    private final JTextField epost = CustomComponentFactory.createTextField(model.getModel("epost"));
    /**
     * Shows the chosen delivery address as HTML text; its text and its click listener come only
     * from updateNonBoundFields.
     */
    private final JButton deliveryLabel = new JButton();
    private JButton kontaktLabel = new JButton();
    /**
     * Kept so the exact listener can be removed before a new one is added; without it, each
     * setModel would stack another listener and one click would open the dialog several times.
     */
    private ActionListener deliveryListener;
    private ActionListener kontaktListener;
    /**
     * Holds the laid-out form; its components are swapped for same-named fields of this class in
     * the constructor.
     */
    private final OrderHeadView view = new OrderHeadView();
    /**
     * Shared preferred size for the dimension 2, project and department combos; dimension 1 gets
     * its own 200 by 22.
     */
    private final Dimension dropDim = new Dimension(220, 26);

    public OrderHeadViewComponent(CashRegisterOverlay parent) {
        // A null head leaves the placeholder bean in place and starts every combo with no
        // selection.
        this(null, parent);
    }

    public OrderHeadViewComponent(hodeObject hode, CashRegisterOverlay parent) {
        super(new BorderLayout());
        this.parent = parent;
        this.setBackground(Color.WHITE);
        this.buttonPanel.setBackground(Color.BLACK);
        // The toolbar sits in NORTH, and the form view added further down lands in the
        // BorderLayout centre.
        add(this.buttonPanel, BorderLayout.NORTH);

        // Toolbar buttons appear left to right in the order they are added: change customer,
        // delivery, DB/DG, new note, total discount.
        this.buttonPanel.add(createButtonPanelButton(new AbstractAction("Bytt kunde", ZiriusIcons.getIcon(POS.ICON_PATH + "new/find_again.png")) {

            @Override
            public void actionPerformed(ActionEvent e) {
                // changeCustomer is static, so it works on BongModel's current order rather than
                // on this component's bean.
                OrderHeadViewComponent.changeCustomer();
            }
        }));
        this.buttonPanel.add(createButtonPanelButton(new AbstractAction("Levering", ZiriusIcons.getIcon(POS.ICON_PATH + "new/delivery_truck.png")) {

            @Override
            public void actionPerformed(ActionEvent e) {
                changeDeliveryAddress();
            }
        }));
        this.buttonPanel.add(createButtonPanelButton(new AbstractAction("DB/DG", ZiriusIcons.getIcon(POS.ICON_PATH + "new/document_chart.png")) {

            @Override
            public void actionPerformed(ActionEvent e) {
                showDBDG();
            }
        }));
        this.buttonPanel.add(createButtonPanelButton(new AbstractAction("Nytt notat", ZiriusIcons.getIcon(POS.ICON_PATH + "new/notebook.png")) {

            @Override
            public void actionPerformed(ActionEvent e) {
                CustomerNotesUtil.newNote();
            }
        }));
        TotalDiscountAction totalDiscountAction = new TotalDiscountAction("Totalrab", ZiriusIcons.getIcon(POS.ICON_PATH + "new/symbol_percent.png"));

        this.buttonPanel.add(createButtonPanelButton(totalDiscountAction));
        add(view);
        // Each combo takes the key column, display column and table name, then a start id taken
        // from the head when one is given, or null otherwise.
        this.dim1 = new TouchIdNameJDataComboTable("dimensjon1id", "navn", "dimensjon1", true, ZiriusIcons.getIcon("images/32/pin_green.png"), hode != null ? hode.getDimensjon1id() : null);
        dim1.setPreferredSize(new Dimension(200, 22));
        dim1.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                try {
                    String dim = dim1.getSelectedId();
                    // A cleared selection is stored as "0" rather than null or empty, and a
                    // NotFoundException from getSelectedId ends in the same "0", so this listener
                    // only ever stores a non-empty id.
                    if (dim == null || dim.isEmpty()) {
                        dim = "0";
                    }
                    // Writes go to the header held by the order DAO, not to this component's bean,
                    // and saveCurrentOrder persists at once, so each pick is stored without a
                    // separate save step.
                    BongModel.getOrdreDAO().getHodeModel().setDimensjon1id(dim);
                    BongModel.saveCurrentOrder();
                } catch (NotFoundException ex) {
                    ex.printStackTrace();
                    BongModel.getOrdreDAO().getHodeModel().setDimensjon1id("0");
                    BongModel.saveCurrentOrder();
                }
            }
        });
        this.dim2 = new TouchIdNameJDataComboTable("dimensjon2id", "navn", "dimensjon2", true, ZiriusIcons.getIcon("images/32/pin_yellow.png"), hode != null ? hode.getDimensjon2id() : null);
        dim2.setPreferredSize(dropDim);
        dim2.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                try {
                    // Unlike dimension 1, the id is stored as returned, null included; only a
                    // NotFoundException maps to an empty string.
                    String dim = dim2.getSelectedId();
                    BongModel.getHode().setDimensjon2id(dim);
                    BongModel.saveCurrentOrder();
                } catch (NotFoundException ex) {
                    BongModel.getHode().setDimensjon2id("");
                    BongModel.saveCurrentOrder();
                }
            }
        });

        // Project and department lists take an extra passiv=0 filter and a trailing false flag
        // that the dimension combos do not pass.
        this.prosjekt = new TouchIdNameJDataComboTable("prosjektid", "navn", "prosjekt", "passiv=0", true, ZiriusIcons.getIcon("images/32/project.png"), hode != null ? hode.getProsjektid() : null, false);
        prosjekt.setPreferredSize(dropDim);
        prosjekt.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                try {
                    String dim = prosjekt.getSelectedId();
                    // Same pattern as dimension 2: the id is stored as returned, an empty string
                    // on NotFoundException, and the order is saved right after.
                    BongModel.getHode().setProsjektid(dim);
                    BongModel.saveCurrentOrder();
                } catch (NotFoundException ex) {
                    BongModel.getHode().setProsjektid("");
                    BongModel.saveCurrentOrder();
                }
            }
        });

        avdeling = new TouchIdNameJDataComboTable("avdelingid", "navn", "avdeling", "passiv=0", true, ZiriusIcons.getIcon("images/32/paragraph.png"), hode != null ? hode.getAvdelingid() : null, false);
        avdeling.setPreferredSize(dropDim);
        avdeling.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                try {
                    String dim = avdeling.getSelectedId();
                    // Department follows the project rule: the id goes to BongModel's header as
                    // returned and the order is saved at once.
                    BongModel.getHode().setAvdelingid(dim);
                    BongModel.saveCurrentOrder();
                } catch (NotFoundException ex) {
                    BongModel.getHode().setAvdelingid("");
                    BongModel.saveCurrentOrder();
                }
            }
        });

        // Put this class's fields into the view in place of the components with the same field names
        GroupUtil.replaceAllComponentsFromClassBasedOnFieldName(view, this);
        // With a null head this is skipped, so the address buttons keep blank text and get no
        // listener until setModel runs.
        if (hode != null) {
            setModelImpl(hode);
        }
        // Only these five fields get the POS input treatment and a save listener.
        formatFields(kundensref, po, mobile, telefon, epost);
    }

    /**
     * Public way to replace the shown order header; the text fields follow the new bean at once
     * and the address buttons are redrawn and rewired.
     */
    public void setModel(hodeObject head) {
        setModelImpl(head);
    }

    private void setModelImpl(hodeObject head) {
        // setBean pushes the new bean's values into every bound field; updateNonBoundFields then
        // covers the two buttons the binding does not reach, with halt false so their listeners
        // are replaced.
        model.setBean(head);
        updateNonBoundFields(false);
    }

    public static void changeCustomer() {
        // A null result from the chooser means it was closed without a pick, and then nothing
        // changes.
        CustomerChooserDialog customerChooserDialog = new CustomerChooserDialog("Velg kunde", null, ZiriusIcons.getIcon("images/16/searchfieldicon.png"));
        kundeObject k = (kundeObject) customerChooserDialog.showDialogInCenter();
        if (k != null) {
            try {
                // On success the overlay is refreshed to show the new head and customer; a
                // NoSuchElementException from the switch is logged at SEVERE and the overlay is
                // left as it was.
                BongModel.changeCustomer(k);
                OverlayController.showCurrentHeadAndCustomerInfo();
            } catch (NoSuchElementException ex) {
                Logger.getLogger(OrderHeadViewComponent.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    private void showDBDG() {
        // Shows the text built by OrderUtil.getBongDbDGInfo for the current order in a message
        // box; nothing is written back.
        MessageBox.createMessageBox("DB, DG OG KOST", "", OrderUtil.getBongDbDGInfo()).showDialog();
    }

    /**
     * Lists the current customer's contact persons as selectable labels and copies the chosen one
     * into the header's reference, mobile, email and phone fields.
     */
    private void changeKontaktpers() {
        List<AddressLabel> addresses = new ArrayList<>();
        // Contacts are looked up by the customer id on BongModel's header, while the pick is
        // written to this component's bean.
        List<kontaktpersObject> kontpList = EntityService.getAll(kontaktpersObject.class, "kontaktpers.kundeid = " + BongModel.getHode().getKundeid());
        for (kontaktpersObject o : kontpList) {
            System.out.println("kontp : " + o.getNavn());
            // The three middle slots hold mobile, email and phone in that order, and the apply
            // action reads them back by slot, so the two orders must stay in step; the last
            // argument is the contact's standard flag.
            AddressLabel addressLabel = new AddressLabel(o.getNavn(), o.getMobilnr(), o.getEmail(), o.getTelefon(), "", "", o.getStandard());
            addresses.add(addressLabel);
        }

        JList jList = new JList(addresses.toArray());
        // Each list value is itself an AddressLabel component and is returned as the cell, so the
        // default renderer's own label is never shown.
        jList.setCellRenderer(new DefaultListCellRenderer() {

            @Override
            public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                AddressLabel v = (AddressLabel) value;
                // The border is reset first because the same label object is drawn on every
                // repaint; a divider goes under each row but the last, so with three contacts rows
                // 0 and 1 get it and row 2 does not, and a focused row swaps it for a blue
                // outline.
                v.setBorder(null);
                if (index + 1 < list.getModel().getSize()) {
                    v.setBorder(new MatteBorder(0, 0, 1, 0, Color.DARK_GRAY));
                }
                if (cellHasFocus) {
                    v.setBorder(new LineBorder(Color.BLUE));
                }
                return v;
            }
        });
        jList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        StandardDialog standardDialog = new StandardDialog(this, "Velg kontaktperson", "Trykk på den du vil bruke", ZiriusIcons.getIcon("images/32/user1.png"), true);
        standardDialog.setView(new TouchScrollPanel(jList, 24));
        standardDialog.setPreferredSize(new Dimension(420, 480));
        standardDialog.addDefaultAbortButton("Avbryt");
        standardDialog.addAffirmativeButton(new AbstractOkAction("Bruk valgte") {

            @Override
            public void actionPerformed(ActionEvent e) {
                AddressLabel selectedValue = (AddressLabel) jList.getSelectedValue();
                // With nothing selected the user is warned and the dialog stays open, since
                // dispose is only reached after a valid pick.
                if (selectedValue == null) {
                    MessageBox.createMessageBox(jList, "Velg kontakt", "Du må velge en kontakt").showDialog();
                    return;
                }
                model.getBean().setKundensref(selectedValue.getAddressName());
                model.getBean().setMobil(selectedValue.getAddressOne());
                model.getBean().setEpost(selectedValue.getAddressTwo());
                model.getBean().setTelefon(selectedValue.getAddressThree());
                // Saved before the redraw so the stored order and the button text agree; halt true
                // keeps the existing button listeners, which already point at the right dialogs.
                BongModel.saveCurrentOrder();
                updateNonBoundFields(true);
                standardDialog.dispose();
                repaint();
                revalidate();

            }
        });
        standardDialog.showDialogInCenter();
    }

    /**
     * Lists the customer's main address, then the postal address when its first line is not blank,
     * then every stored delivery address, and copies the chosen one into the header's delivery
     * fields.
     */
    private void changeDeliveryAddress() {
        List<AddressLabel> addresses = new ArrayList<>();
        // The customer is fetched by the bean's customer id, so the bean must belong to an order
        // that has a customer.
        kundeObject customer = EntityService.get(kundeObject.class, model.getBean().getKundeid());
        // The main address is always first and flagged true, the postal one is flagged false, and
        // delivery addresses carry their own standard flag; a customer with a postal address and
        // two delivery addresses gives four rows.
        addresses.add(new AddressLabel(customer.getNavn(), customer.getAdresse1(), customer.getAdresse2(), customer.getAdresse3(), customer.getPostnrid(), customer.getPoststed(), true));
        if (customer.getPadresse1() != null && !customer.getPadresse1().trim().isEmpty()) {
            addresses.add(new AddressLabel(customer.getNavn(), customer.getPadresse1(), customer.getPadresse2(), customer.getPadresse3(), customer.getPpostnrid(), customer.getPpoststed(), false));
        }
        List<leveringsadrObject> deliveryAddresses = EntityService.getAll(leveringsadrObject.class, "leveringsadr.kundeid = " + customer.getKundeid());
        for (leveringsadrObject o : deliveryAddresses) {
            AddressLabel addressLabel = new AddressLabel(o.getNavn(), o.getAdresse1(), o.getAdresse2(), o.getAdresse3(), o.getPostnrid(), o.getPoststed(), o.getStandard());
            // The source row is attached to the label under "levadr" so it stays reachable from
            // the selection; the apply action below reads only the label's text slots.
            addressLabel.putClientProperty("levadr", o);
            addresses.add(addressLabel);
        }

        JList jList = new JList(addresses.toArray());
        jList.setCellRenderer(new DefaultListCellRenderer() {

            @Override
            public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                AddressLabel v = (AddressLabel) value;
                v.setBorder(null);
                if (index + 1 < list.getModel().getSize()) {
                    v.setBorder(new MatteBorder(0, 0, 1, 0, Color.DARK_GRAY));
                }
                if (cellHasFocus) {
                    v.setBorder(new LineBorder(Color.BLUE));
                }
                return v;
            }
        });
        jList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        StandardDialog standardDialog = new StandardDialog(this, "Velg Adresse", "Trykk på adressen du vil ha", ZiriusIcons.getIcon("images/32/address_book2.png"), true);
        standardDialog.setView(new TouchScrollPanel(jList, 24));
        standardDialog.setPreferredSize(new Dimension(420, 480));
        standardDialog.addDefaultAbortButton("Avbryt");
        standardDialog.addAffirmativeButton(new AbstractOkAction("Bruk valgte") {
            @Override
            public void actionPerformed(ActionEvent e) {
                AddressLabel selectedValue = (AddressLabel) jList.getSelectedValue();
                if (selectedValue == null) {
                    MessageBox.createMessageBox(jList, "Velg adresse", "Du må velge en adresse").showDialog();
                    return;
                }
                // Six fields are copied: name, three address lines, postcode and place; saving
                // happens after the dialog returns, not here.
                model.getBean().setLevertnavn(selectedValue.getAddressName());
                model.getBean().setLevertadresse1(selectedValue.getAddressOne());
                model.getBean().setLevertadresse2(selectedValue.getAddressTwo());
                model.getBean().setLevertadresse3(selectedValue.getAddressThree());
                model.getBean().setLevertpostnrid(selectedValue.getAreaCode());
                model.getBean().setLevertpoststed(selectedValue.getArea());
                standardDialog.dispose();
                repaint();
                revalidate();
            }
        });
        standardDialog.showDialogInCenter();
        // Save and redraw run once showDialogInCenter returns, so they happen both after an
        // applied pick and after Avbryt.
        BongModel.saveCurrentOrder();
        updateNonBoundFields(true);
    }

    private void changeDim1() {
        List<dimensjon1Object> all = EntityService.getAll(dimensjon1Object.class);
        JList jList = new JList(all.toArray());
        jList.setCellRenderer(new DefaultListCellRenderer() {

            @Override
            public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                setFont(getFont().deriveFont(Font.PLAIN, 24f));
                dimensjon1Object d = (dimensjon1Object) value;
                setText(d.getDimensjon1id() + " - " + d.getNavn());
                return this;
            }
        });
        jList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        StandardDialog standardDialog = new StandardDialog(this, "Velg dimensjon", "Trykk på dimensjonen du vil ha", ZiriusIcons.getIcon("images/32/pin_green.png"), true);
        standardDialog.setView(new TouchScrollPanel(jList, 24));
        standardDialog.setPreferredSize(new Dimension(420, 480));
        standardDialog.addDefaultAbortButton("Avbryt");
        standardDialog.addCancelButton(new AbstractAction("Ingen dimensjon") {

            @Override
            public void actionPerformed(ActionEvent e) {
                model.getBean().setDimensjon1id(null);
                standardDialog.dispose();
            }
        });
        standardDialog.addAffirmativeButton(new AbstractOkAction("Bruk valgte") {

            @Override
            public void actionPerformed(ActionEvent e) {
                Object selectedValue = jList.getSelectedValue();
                if (selectedValue == null) {
                    MessageBox.createMessageBox(jList, "Velg dimensjon", "Du må velge en dimensjon").showDialog();
                    return;
                }
                model.getBean().setDimensjon1id(((dimensjon1Object) selectedValue).getDimensjon1id());
                standardDialog.dispose();
            }
        });
        standardDialog.showDialogInCenter();
        BongModel.saveCurrentOrder();
        updateNonBoundFields(true);
    }

    private void changeDim2() {
        List<dimensjon2Object> all = EntityService.getAll(dimensjon2Object.class);
        JList jList = new JList(all.toArray());
        jList.setCellRenderer(new DefaultListCellRenderer() {

            @Override
            public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                setFont(getFont().deriveFont(Font.PLAIN, 24f));
                dimensjon2Object d = (dimensjon2Object) value;
                setText(d.getDimensjon2id() + " - " + d.getNavn());
                return this;
            }
        });
        jList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        StandardDialog standardDialog = new StandardDialog(this, "Velg dimensjon", "Trykk på dimensjonen du vil ha", ZiriusIcons.getIcon("images/32/pin_yellow.png"), true);
        standardDialog.setView(new TouchScrollPanel(jList, 24));
        standardDialog.setPreferredSize(new Dimension(420, 480));
        standardDialog.addDefaultAbortButton("Avbryt");
        standardDialog.addCancelButton(new AbstractAction("Ingen dimensjon") {

            @Override
            public void actionPerformed(ActionEvent e) {
                model.getBean().setDimensjon2id(null);
                standardDialog.dispose();
            }
        });
        standardDialog.addAffirmativeButton(new AbstractOkAction("Bruk valgte") {

            @Override
            public void actionPerformed(ActionEvent e) {
                Object selectedValue = jList.getSelectedValue();
                if (selectedValue == null) {
                    MessageBox.createMessageBox(jList, "Velg dimensjon", "Du må velge en dimensjon").showDialog();
                    return;
                }
                model.getBean().setDimensjon2id(((dimensjon2Object) selectedValue).getDimensjon2id());
                standardDialog.dispose();
            }
        });
        standardDialog.showDialogInCenter();
        BongModel.saveCurrentOrder();
        updateNonBoundFields(true);
    }

    private JButton createButton(AbstractAction abstractAction) {
        JideButton jideButton = new JideButton(abstractAction);
        jideButton.setFocusable(false);
        jideButton.setButtonStyle(3);
        jideButton.setHorizontalAlignment(SwingConstants.LEFT);
        jideButton.setForeground(Color.BLUE);
        return jideButton;
    }

    private JButton createButtonPanelButton(AbstractAction action) {
        // Toolbar buttons are not focusable, so pressing one leaves keyboard focus in whichever
        // form field had it; the light grey text sits on the black toolbar panel.
        JideButton btn = new JideButton(action);
        btn.setButtonStyle(2);
        btn.setFocusable(false);
        btn.setForeground(Color.LIGHT_GRAY);
        return btn;
    }

    /**
     * Redraws the two address buttons from the current bean. A call with halt false replaces the
     * dialog listener on each button; a call with halt true leaves the listeners as they are, so
     * the dialogs themselves can rebuild the labels without reopening.
     */
    private void updateNonBoundFields(final boolean halt) {
        // Both buttons are rebuilt from this bean alone; NotNull keeps a null field from breaking
        // the HTML text.
        hodeObject head = this.model.getBean();

        this.deliveryLabel.setBackground(Color.white);
        this.deliveryLabel.setText("<html><b>" + NotNull.notNull(head.getLevertnavn()) + "</b><br>" + NotNull.notNull(head.getLevertadresse1()) + "<br>" + NotNull.notNull(
                head.getLevertadresse2()) + "<br>" + NotNull.notNull(head.getLevertpostnrid() + " " + head.getLevertpoststed()) + "</html>");

        this.deliveryLabel.setBorder(UiUtils.createTopTitleBorder("Valgt leveringsadresse"));

        if (!halt) {
            // On the first call the stored listener is still null, and removing a null listener
            // does nothing on a Swing button, so the first setModel just adds one.
            this.deliveryLabel.removeActionListener(this.deliveryListener);
            this.deliveryListener = new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    changeDeliveryAddress();
                }
            };
            this.deliveryLabel.addActionListener(this.deliveryListener);
        }

        this.kontaktLabel.setBackground(Color.white);
        // Bold reference name, then mobile, email and phone, one per line, in the slot order the
        // contact chooser writes.
        this.kontaktLabel.setText("<html><b>" + NotNull.notNull(head.getKundensref()) + "</b><br>" + NotNull.notNull(head.getMobil()) + "<br>" + NotNull.notNull(
                head.getEpost()) + "<br>" + NotNull.notNull(head.getTelefon()) + "</html>");

        this.kontaktLabel.setBorder(UiUtils.createTopTitleBorder("Valgt kontaktperson"));

        if (!halt) {
            this.kontaktLabel.removeActionListener(this.kontaktListener);
            this.kontaktListener = new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // A click opens the contact chooser, which redraws this button with halt true
                    // and so leaves this listener in place.
                    changeKontaktpers();
                }
            };
            this.kontaktLabel.addActionListener(this.kontaktListener);
        }

    }

    /**
     * Applies the shared POS input treatment to all given fields in one call, then attaches a save
     * listener to each field separately.
     */
    private void formatFields(JTextField... fields) {
        POSGuiUtil.treatInputField(true, fields);
        for (JTextField f : fields) {
            POSGuiUtil.applySaveListener(f);
        }
    }
}
