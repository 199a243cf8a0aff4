/*
 * Listens to receipt events and turns each one into a single POS log entry through PosLogUtil,
 * tagged with this workstation's id. Order-level events target the head id, while line events
 * target the head and line id together. Amount corrections all go through logCorrection with the
 * signed difference rounded to two decimals.
 */
package com.brilevel.logger;

import com.zirius.dataObjects.kundeObject;
import com.zirius.dataObjects.linjeObject;
import com.brilevel.cashregister.bong.model.listener.BongListener;
import com.brilevel.cashregister.bong.model.listener.OrderEvent;
import com.brilevel.cashregister.bong.model.listener.OrderLineEvent;
import com.brilevel.cashregister.core.POS;
import com.brilevel.cashregister.journal.JournalCodes;
import com.brilevel.logger.saftcodes.EventCodes;
import com.brilevel.logger.saftcodes.TransactionCodes;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Writes the receipt events to the POS log: a new receipt, every added line, corrections of line
 * amounts (a removed line is a correction to zero), parking, resuming and deleting a sale. Saves,
 * head changes and customer changes are not logged.
 */
public class PosBongLogger implements BongListener {

    @Override
    public void orderCreated(OrderEvent event) {
        // The message is the code's own translated name.
        PosLogUtil.createLogEntry(JournalCodes.CT_NEW, POS.getWorkstationID(), event.getHead().getHodeid(), JournalCodes.CT_NEW.getTranslatedName());
    }

    /**
     * The message reads, for example, "1001 Kaffe 2 x 25.00".
     */
    @Override
    public void orderLineAdded(OrderLineEvent event) {
        linjeObject line = event.getChangedLine();
        // Quantity and unit price appear in their default string form, without formatting.
        PosLogUtil.createLogEntry(JournalCodes.CTLINE_NEW, POS.getWorkstationID(), lineTarget(line),
                line.getVareid() + " " + line.getVarenavn() + " " + line.getAntall() + " x " + line.getEnhetspris());
    }

    @Override
    public void orderLineRemoved(OrderLineEvent event) {
        // Logs the full line amount including VAT, negated: removing a line of 50.00 logs -50.00.
        logCorrection(event.getChangedLine(), event.getChangedLine().getBelopinkmva().negate());
    }

    /**
     * Only a change of the line amount is a correction; it is logged as new minus old amount.
     */
    @Override
    public void orderLineChanged(OrderLineEvent event) {
        // For example, a line going from 50.00 to 75.00 logs 25.00, while a change that leaves the
        // amount the same logs nothing.
        BigDecimal corrAmount = event.getChangedLine().getBelopinkmva().subtract(event.getOldLine().getBelopinkmva());
        if (corrAmount.signum() != 0) {
            logCorrection(event.getChangedLine(), corrAmount);
        }
    }

    @Override
    public void orderSuspended(OrderEvent event) {
        // Parking and resuming use PosLogUtil's own helpers, with the state given as text, instead
        // of createLogEntry.
        PosLogUtil.SuspendTransaction(event.getHead().getHodeid(), "PARKERT");
    }

    /**
     * The head has already been set back to an open order when this fires, so the earlier status
     * is given as stored.
     */
    @Override
    public void orderLoaded(OrderEvent event) {
        PosLogUtil.ResumeTransaction(event.getHead().getHodeid(), "LAGRET");
    }

    @Override
    public void orderDeleted(OrderEvent event) {
        // The message also carries the invoice amount of the voided head.
        PosLogUtil.createLogEntry(EventCodes.VoidTransaction, POS.getWorkstationID(), event.getHead().getHodeid(),
                EventCodes.VoidTransaction.getTranslatedName() + " BELØP : " + event.getHead().getFakturabelop());
    }

    @Override
    public void orderSaved(OrderEvent event) {
    }

    @Override
    public void orderChanged(OrderEvent event) {
    }

    @Override
    public void customerChanged(OrderEvent event, kundeObject oldCustomer, kundeObject newCustomer) {
    }

    private static void logCorrection(linjeObject line, BigDecimal corrAmount) {
        // Rounds HALF_UP to two decimals: a difference of 12.345 is logged as 12.35.
        PosLogUtil.createLogEntry(TransactionCodes.Correction, POS.getWorkstationID(), lineTarget(line), corrAmount.setScale(2, RoundingMode.HALF_UP) + "");
    }

    /**
     * Lines are identified as "hodeid:linjeid", as the discount correction in BongFactory does.
     */
    private static String lineTarget(linjeObject line) {
        // Joins both ids, in their string form, with a colon.
        return line.getHodeid() + ":" + line.getLinjeid();
    }
}
