/*
 * Builds an editing panel for one sale line. A JGoodies PresentationModel binds the fields to the
 * line's properties for unit price, quantity, discount percent and the two line sums. The
 * constructor first looks up the line's product. It then adds labels as the first row and matching
 * fields as the second, and sizes the grid from the component count, so each label must pair with
 * exactly one field in the same order. Price and discount edits are handed to focus listeners that
 * receive the line and the product, and quantity steps go through BongFactory. Two nested
 * PropertyChangeListener classes convert a unit price between excluding and including VAT using
 * the product's VAT percentage.
 */
package com.brilevel.cashregister.bong;

import com.jgoodies.binding.PresentationModel;
import com.jgoodies.binding.value.AbstractValueModel;
import com.jgoodies.binding.value.ValueHolder;
import com.jidesoft.swing.JideBoxLayout;
import com.zirius.dataObjects.linjeObject;
import com.zirius.dataObjects.utils.CustomComponentFactory;
import com.zirius.dataObjects.varerObject;
import com.zirius.gui.icons.ZiriusIcons;
import com.zirius.gui.utilities.MessageBox;
import com.zirius.gui.utilities.SpringUtilities;
import com.zirius.olfi.modules.varer.utils.vareUtil;
import com.brilevel.cashregister.bong.model.BongModel;
import com.brilevel.cashregister.core.POS;
import com.brilevel.cashregister.core.model.UserModel;
import com.brilevel.cashregister.core.ui.util.ButtonUtil;
import com.brilevel.cashregister.product.ProductUtil;
import com.brilevel.cashregister.ui.POSGuiUtil;
import com.brilevel.cashregister.ui.listeners.SelectAllOnClickMouseListener;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.math.RoundingMode;

import javax.swing.AbstractAction;
import javax.swing.BoxLayout;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpringLayout;

public class BongCorrectionComponent extends JPanel {
    public BongCorrectionComponent(final linjeObject linje){
        super(new SpringLayout());
        final PresentationModel<linjeObject> presentationModel = new PresentationModel<>(linje);
        varerObject vare = vareUtil.getVare(linje.getVareid());
        // When no product is found for the line's product id, an error dialog is shown and the
        // constructor returns early. The panel is left with its SpringLayout but no labels or
        // fields.
        if(vare ==null){
            new MessageBox();
            MessageBox.createMessageBox("Feil", "Finner ikke vare.").showDialog();
            return;
        }
        System.err.println("BongCorrectionComponent--> vareid : "+vare.getVareid());
        // The ex-VAT price column appears only when the POS setting asks for prices excluding VAT.
        // Its field is added under the same condition further down, which keeps the label and
        // field counts equal.
        if(POS.isProductShowPriceExMva()) {
            add(new JLabel("Pris Eks.Mva"));
        }
        add(new JLabel("Pris Ink.Mva"));
        add(new JLabel("Antall       "));
        add(new JLabel("Rabatt %"));
        add(new JLabel("Sum Ink.mva   "));
        add(new JLabel("Sum Eks.mva   "));
        // Bound directly to the line's salgsenhetspris, so edits in the ex-VAT field are written
        // into the line itself.
        AbstractValueModel unitPriceExVat = presentationModel.getModel( "salgsenhetspris");
        // The inc-VAT unit price is not a line property. It is computed once from the product and
        // the current ex-VAT price, held in its own ValueHolder, and that holder is passed to the
        // ex-VAT field's focus listener.
        ValueHolder valueHolderUnitPriceIncVat = new ValueHolder(ProductUtil.calculateUnitPriceIncVat(vare,(BigDecimal)unitPriceExVat.getValue()));

        if(POS.isProductShowPriceExMva()) {
            JFormattedTextField unitPriceExMvaField = CustomComponentFactory.createBigDecimalField(unitPriceExVat, true, 12);
            // The field is editable only when the seller's kasseprofil is set and equals "-1" and
            // the product's getRabattvare() is true. The null check comes first, so equals is
            // never called on null. The same rule gates the inc-VAT price and the discount field.
            unitPriceExMvaField.setEnabled(UserModel.getSelger().getKasseprofil()!=null && vare.getRabattvare()&&UserModel.getSelger().getKasseprofil().equals("-1"));
            add(unitPriceExMvaField);
            unitPriceExMvaField.addFocusListener(new LineUnitPriceExVatFoucsListener(vare, unitPriceExMvaField, linje, valueHolderUnitPriceIncVat));
            POSGuiUtil.treatInputField(unitPriceExMvaField, true);
        }

        final JFormattedTextField unitPriceIncMvaField = CustomComponentFactory.createBigDecimalField(valueHolderUnitPriceIncVat, true, 12);
        unitPriceIncMvaField.setEnabled(UserModel.getSelger().getKasseprofil()!=null && vare.getRabattvare()&&UserModel.getSelger().getKasseprofil().equals("-1"));
        add(unitPriceIncMvaField);
        unitPriceIncMvaField.addFocusListener(new LineUnitPriceIncVatFoucsListener(vare, unitPriceIncMvaField, linje));
        POSGuiUtil.treatInputField(unitPriceIncMvaField,true);

        final JPanel wrapper = new JPanel();
        wrapper.setLayout(new JideBoxLayout(wrapper, BoxLayout.X_AXIS, 1));
        // Quantity is bound to the line's antall and shown with two decimals by the "###0.00"
        // pattern, so 3 shows as 3.00.
        final JFormattedTextField count = CustomComponentFactory.createBigDecimalField(presentationModel.getModel("antall"), true, 10,"###0.00");
        AbstractAction subtract1Action = new AbstractAction("", ZiriusIcons.getIcon(POS.ICON_PATH + "new/navigate_minus.png")) {
            @Override
            public void actionPerformed(ActionEvent e) {

                BongFactory.subtract1FromOrder(linje);
            }
        };
        // The minus and plus labels both get a 48x48 preferred size, a zero minimum and an
        // unbounded maximum. They are added with JideBoxLayout.FIX so they keep that width, while
        // the quantity field between them is added with no constraint.
        JLabel subtract = ButtonUtil.buildTouchLabel(POS.getButtonColorRed(), Color.WHITE, subtract1Action, null, ButtonUtil.BUTTON_TOUCH_DIMENSION32X32);
        subtract.setPreferredSize(new Dimension(48, 48));
        subtract.setMinimumSize(new Dimension(0, 0));
        subtract.setMaximumSize(new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));
        wrapper.add(subtract, JideBoxLayout.FIX);
        count.addFocusListener(new LineCountFoucsListener(count, linje));

        count.setBorder(null);
        count.setBackground(POS.getBackgroundFocusField());
        SelectAllOnClickMouseListener.installListener(count);
        POSGuiUtil.treatInputField(count,true);
        wrapper.add(count);

        AbstractAction add1Action = new AbstractAction("", ZiriusIcons.getIcon(POS.ICON_PATH + "new/navigate_plus.png")) {
            @Override
            public void actionPerformed(ActionEvent e) {

                    BongFactory.add1ToOrder(linje);
            }
        };
        JLabel add = ButtonUtil.buildTouchLabel(POS.getButtonColorGreen(), Color.WHITE, add1Action, null, ButtonUtil.BUTTON_TOUCH_DIMENSION48X48);
        add.setPreferredSize(new Dimension(48, 48));
        add.setMinimumSize(new Dimension(0, 0));
        add.setMaximumSize(new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));
        wrapper.add(add, JideBoxLayout.FIX);
        add(wrapper);

        final JFormattedTextField linjerabProsent = CustomComponentFactory.createBigDecimalField(presentationModel.getModel("rabattprosent"), true, 8);
        linjerabProsent.setEnabled(UserModel.getSelger().getKasseprofil()!=null && vare.getRabattvare()&&UserModel.getSelger().getKasseprofil().equals("-1"));
        add(linjerabProsent);
        linjerabProsent.addFocusListener(new LineDiscountFoucsListener(linjerabProsent, linje));
        POSGuiUtil.treatInputField(linjerabProsent, true);

        // Both sums are bound to belopinkmva and belop and disabled, so they only display values
        // that are set on the line elsewhere. They are added inc-VAT first to match the label
        // order.
        final JFormattedTextField linjeSumInkMva = CustomComponentFactory.createBigDecimalField(presentationModel.getModel("belopinkmva"), true, 17);

        final JFormattedTextField linjeSumEksMva = CustomComponentFactory.createBigDecimalField(presentationModel.getModel("belop"), true, 17);
        linjeSumEksMva.setEnabled(false);
        linjeSumInkMva.setEnabled(false);
        add(linjeSumInkMva);

        add(linjeSumEksMva);

        // Lays the panel out as two rows, labels above fields, with half the component count as
        // the number of columns. Twelve components give 6 columns when the ex-VAT price is shown,
        // and ten give 5 otherwise.
        SpringUtilities.makeCompactGrid(this, 2, getComponentCount() / 2, 2, 2, 2, 2);
        setBackground(Color.WHITE);

    }

    private void ccalculateAndSetDiscountalculateAndSetDiscount(BigDecimal enterValueIncVat, BigDecimal exitValueIncVat, linjeObject line) {
        System.err.println("calculateAndSetDiscount------------------");
    }





    /**
     * Turns the new ex-VAT unit price carried by the event into a price including VAT. It writes
     * that price into the given holder and then calls BongModel.recalcOrder.
     */
    private static class PriceWithVatCalculatesWithoutVAT implements PropertyChangeListener{
        private final varerObject vare;
        private final ValueHolder unitPriceWithVAT;
        private final linjeObject line;

        public PriceWithVatCalculatesWithoutVAT(varerObject vare, ValueHolder unitPriceWithVAT,linjeObject line){
            this.vare = vare;
            this.unitPriceWithVAT = unitPriceWithVAT;
            this.line = line;

        }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        BigDecimal newValue = (BigDecimal)evt.getNewValue();
        // The new value is rounded to two decimals half-up before it is compared. A new value of
        // 80.004 against an old 80.00 therefore counts as unchanged and returns early.
        newValue=newValue.setScale(2, RoundingMode.HALF_UP);
        BigDecimal old = (BigDecimal)evt.getOldValue();
        old=old.setScale(2, RoundingMode.HALF_UP);
        if(newValue==old) {
            return;
        }
        if(newValue==null) {
            newValue = BigDecimal.ONE;
        }
        if(old!=null && newValue.compareTo((BigDecimal)evt.getOldValue()) ==0){
            return;
        }

       BigDecimal vatPercentage= vare.getMvaprosent();
       // The factor is 1 plus the VAT percentage over 100, with the division rounded to two
       // decimals. 25 percent gives 1.25, so 80.00 becomes 100.00 after the multiply and rounding.
       BigDecimal factor = vatPercentage.divide(new BigDecimal("100"), 2, RoundingMode.HALF_UP).add(BigDecimal.ONE);

        unitPriceWithVAT.setValue(  factor.multiply(newValue).setScale(2,RoundingMode.HALF_UP));
   System.err.println("PriceWithVatCalculatesWithoutVAT1111111111111111111111111111111");
        BongModel.recalcOrder();

    }
}


    /**
     * Treats the event's new value as a price including VAT, divides the product's VAT out of it
     * and writes the result into the bound ex-VAT model. Nothing happens when the value is
     * unchanged at two decimals.
     */
    private class CalculateUnitPriceIncVat implements PropertyChangeListener{
        private final varerObject vare;
         private final AbstractValueModel unitPriceExVat;
        private final linjeObject line;

        public CalculateUnitPriceIncVat(varerObject vare, AbstractValueModel unitPriceExVat,linjeObject line){
            this.vare = vare;
            this.unitPriceExVat = unitPriceExVat;
            this.line = line;

        }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {

        BigDecimal priceExVat = (BigDecimal)evt.getNewValue();
        priceExVat=priceExVat.setScale(2, RoundingMode.HALF_UP);
        BigDecimal oldPriceExVat = (BigDecimal)evt.getOldValue();
        oldPriceExVat=oldPriceExVat.setScale(2, RoundingMode.HALF_UP);
        if(priceExVat.compareTo(oldPriceExVat) ==0){
            return;
        }
        // The line is passed to BongFactory.copyLineForLogging before the ex-VAT price is written,
        // so that call receives the line as it was before this change.
        BongFactory.copyLineForLogging(line);

        BigDecimal vatPercentage= vare.getMvaprosent();
        BigDecimal factor = vatPercentage.divide(new BigDecimal("100"), 2, RoundingMode.HALF_UP).add(BigDecimal.ONE);
        // The division uses the same two-decimal factor, rounded half-up to two decimals. With 25
        // percent VAT, 125.00 / 1.25 gives 100.00, and 99.99 gives 79.992, stored as 79.99.
        BigDecimal price =   priceExVat.divide(factor,2,RoundingMode.HALF_UP);

        unitPriceExVat.setValue( price );

        System.err.println("newUnitpriceExVat : "+price);

    }
}
}
