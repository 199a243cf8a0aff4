package com.brilevel.cashregister.menu.actions;

import com.zirius.dataObjects.hodeObject;
import com.zirius.dataObjects.linjeObject;
import com.zirius.gui.icons.ZiriusIcons;
import com.zirius.gui.utilities.MessageBox;
import com.zirius.olfi.modules.ordre.OrdreDAO;
import com.zirius.olfi.modules.ordre.OrdreLinjer;
import com.zirius.server.utils.ExistUtils;
import com.brilevel.cashregister.core.POS;
import com.brilevel.cashregister.core.model.UserModel;
import com.brilevel.cashregister.payment.PaymentUtil;
import com.brilevel.cashregister.payment.actions.PayCurrentBongUtil;
import com.brilevel.cashregister.print.PrintBongService;
import com.brilevel.cashregister.ui.dialog.CashRegisterInputDialog;

import java.awt.event.ActionEvent;
import java.math.BigDecimal;

import javax.swing.AbstractAction;

public class Payout extends AbstractAction{


    

    public Payout()
    {

        super("<html>Uttak NOK</html>",POS.getIcons().iconSystem);
    }
    
    /**
     * Product id used on both the withdrawal line and the header reference; if it is missing from
     * the product table, the action stops with an instruction message.
     */
    public static String payOutVareid = "KASSE-UTTAK";
    @Override
    public void actionPerformed(ActionEvent e)
    {
        // Only sellers whose cash profile string equals "-1" may register a withdrawal; others are
        // refused before anything else runs.
        if(UserModel.getSelger().getKasseprofil().equals("-1"))
        {
            final String description = "Uttak NOK";


            // Checked before the dialog opens, so no amount is asked for unless the product
            // exists.
            if(!ExistUtils.doRecordExist(payOutVareid, "VARER"))
            {
                MessageBox.createMessageBox("Varen finnes ikke", "Du må opprette vareid: <"+payOutVareid+"> med fritatt og låst mva.\n Må ha en kontokode som  på fritt salg går mot din ønskede regnskapskonto").showDialog();
                return;
            }

            final CashRegisterInputDialog csd = new CashRegisterInputDialog("Kontant uttak NOK", "0", description, "Uttak",false);
            csd.addAffirmativeButton(new AbstractAction("OK",ZiriusIcons.getIcon("images/32/check.png")){
                
                @Override
                public void actionPerformed(ActionEvent e) {
                    try
                    {
                        // The entered amount must parse as a BigDecimal; a value such as "abc"
                        // throws into the outer catch, which keeps the dialog open for another
                        // attempt.
                        BigDecimal cash = new BigDecimal(csd.getInputText());

                        try {
                            // The amount is negated once here, so typing 300 stores a unit price
                            // of -300 and passes -300 to both the payment and the printout.
                            cash = cash.negate();
                            // A new order is built with the same header values as a pay-in,
                            // including the next receipt id as invoice number.
                            OrdreDAO dao = new OrdreDAO();
                            dao.ny();
                            hodeObject h = dao.getHodeModel();
                            h.setKundeid(POS.getDefaultKundeid());
                            h.setOrdretypeid(901);
                            h.setWorkstationid(POS.getWorkstationID());
                            h.setVaaresref(description);
                            h.setSessionid("0");
                            h.setSelgerid(UserModel.getSelger().getSelgerid());
                            h.setKundeid(POS.getDefaultKundeid());
                            h.setFakturanr(POS.getNewBongID());
                            h.setDellevering(false);
                            h.setSamlefaktura(false);
                            h.setKontantfaktura(true);
                            h.setBetalingsbetid(2);
                            h.setAnnenref1(payOutVareid);
                            OrdreLinjer ol = dao.getOrdreLinjer();
                            // The single line has all quantities set to one and the negated amount
                            // as unit price; the second input becomes its product name.
                            linjeObject linje =  dao.getNewOrdreLinje();
                            linje.setVareid(payOutVareid);
                            linje.setVarenavn(csd.getInputText2());
                            linje.setAntall(BigDecimal.ONE);
                            linje.setAntallbestilt(BigDecimal.ONE);
                            linje.setAntall_1(BigDecimal.ONE);
                            linje.setAntalllevert(BigDecimal.ONE);
                            linje.setEnhetspris(cash);
                            ol.addLinje(linje);
                            // Totals are computed before saving so that the saved line carries the
                            // negative amount.
                            dao.calculateOrdre();
                            // The payment, the transaction update and the printout depend on a
                            // successful save; if saving fails, only an error box appears.
                            if(dao.lagre(dao.getModel()))
                            {
                                System.out.println("Linjebelop uttak: " + linje.getBelop());
                                PaymentUtil.createNewPaymentInskuddUttak(h,cash,payOutVareid,payOutVareid,"");
                                PayCurrentBongUtil.updateTransactions(dao);
                                PrintBongService.PrintPayout(cash, csd.getInputText2());
                            }
                            else
                            {
                                MessageBox.createErrorMessageBox("Får ikke lagret uttak!", "").showDialog();
                            }
                        } catch (Exception ex) {
                            // Every exception in the save-payment-print sequence is reported with
                            // the printer name, whichever step threw.
                            MessageBox.createErrorMessageBox("Får ikke kontakt med printer: " + POS.getPrinterBong(), "Feilmelding: " + ex
                                    , ex).showDialog();
                        }

                        // The dialog closes once the amount has parsed, whether or not the save
                        // and print succeeded.
                        csd.dispose();
                    }
                    catch(Exception ee)
                    {
                        ee.printStackTrace();
                        MessageBox.createMessageBox("Tast inn ett gyldig beløp", ee.getMessage()).showDialog();
                    }
                
                }
                
            });
            csd.addDefaultAbortButton();
            csd.showDialogInCenter();
        }
        else
        {
            MessageBox.showMessageBox("Ikke tillgang", "Må være kasse administrator");
        }
    }
    
}
