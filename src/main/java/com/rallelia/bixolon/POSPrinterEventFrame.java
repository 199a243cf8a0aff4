/*
 * An AWT window that opens a POS printer on demand and reports its events. Status updates tick the
 * four disabled checkboxes on the left, and output-complete and error events write into the label
 * in the lower half. Open Service opens the device named BONG, claims and enables it, and
 * registers this frame for all three event kinds; Close Service disables, releases and closes it.
 * The OutputCompleteEvent button switches the printer to asynchronous mode and queues one line,
 * whose completion or failure comes back as an event. The power and freeze checkboxes change
 * PowerNotify around a disable and hold events back, as in the cash-drawer sample.
 */
package com.rallelia.bixolon;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BoxLayout;

import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinter;
import jpos.POSPrinterConst;
import jpos.events.ErrorEvent;
import jpos.events.ErrorListener;
import jpos.events.OutputCompleteEvent;
import jpos.events.OutputCompleteListener;
import jpos.events.StatusUpdateEvent;
import jpos.events.StatusUpdateListener;

class POSPrinterEventFrame extends Frame
        implements ActionListener, ItemListener, StatusUpdateListener,
        OutputCompleteListener, ErrorListener {

    private static final long serialVersionUID = 1L;
    Button openService = null;
    Button closeService = null;
    Button exitProgram = null;
    Button outputcomplete = null;
    /**
     * Shows the last output-complete ID or error code; each event overwrites the previous text.
     */
    Label status = null;
    Checkbox coverOpen = null;
    Checkbox paperEmpty = null;
    Checkbox offline = null;
    Checkbox paperNearEmpty = null;
    Checkbox powerCheck = null;
    Checkbox freezeEvent = null;
    POSPrinter ptr = null;

    POSPrinterEventFrame() {
        int width = 300;
        int height = 320;

        // Two rows: the checkbox and button panel above, the status label below.
        GridLayout gl = new GridLayout(2, 1, 1, 1);
        this.setLayout(gl);

        Panel topPan = new Panel();
        status = new Label();

        this.add(topPan);
        this.add(status);

        GridLayout gl2 = new GridLayout(1, 2, 5, 5);
        topPan.setLayout(gl2);
        coverOpen = new Checkbox("CoveOpen");
        paperEmpty = new Checkbox("PaperEmpty");
        offline = new Checkbox("Offline");
        paperNearEmpty = new Checkbox("PaperNearEmpty");
        Panel leftPan = new Panel();
        leftPan.setLayout(new BoxLayout(leftPan, BoxLayout.Y_AXIS));
        leftPan.add(coverOpen);
        leftPan.add(paperEmpty);
        leftPan.add(offline);
        leftPan.add(paperNearEmpty);
        // These four boxes only show state; statusUpdateOccurred is the only code that changes
        // them.
        coverOpen.setEnabled(false);
        paperEmpty.setEnabled(false);
        offline.setEnabled(false);
        paperNearEmpty.setEnabled(false);
        topPan.add(leftPan);
        openService = new Button("Open Service");
        closeService = new Button("Close Service");
        exitProgram = new Button("Exit Program");
        outputcomplete = new Button("OutputCompleteEvent");

        powerCheck = new Checkbox("CheckPower");
        freezeEvent = new Checkbox("FreezeEvent");

        Panel rightPan = new Panel();
        rightPan.setLayout(new BoxLayout(rightPan, BoxLayout.Y_AXIS));
        rightPan.add(openService);
        rightPan.add(powerCheck);
        rightPan.add(freezeEvent);
        rightPan.add(outputcomplete);
        rightPan.add(closeService);
        rightPan.add(exitProgram);
        openService.addActionListener(this);
        closeService.addActionListener(this);
        exitProgram.addActionListener(this);
        outputcomplete.addActionListener(this);
        powerCheck.addItemListener(this);
        freezeEvent.addItemListener(this);
        // Close, output and both toggles stay disabled until Open Service succeeds, since each
        // acts on an open, claimed device.
        closeService.setEnabled(false);
        outputcomplete.setEnabled(false);
        powerCheck.setEnabled(false);
        freezeEvent.setEnabled(false);

        topPan.add(rightPan);

        this.setTitle("PrintEvent Sample");
        Dimension dimen = Toolkit.getDefaultToolkit().getScreenSize();
        this.setSize(width, height);
        this.setLocation(dimen.width / 2 - width / 2,
                dimen.height / 2 - height / 2);

        ptr = new POSPrinter();
    }

    @Override
    public void actionPerformed(ActionEvent e) {

        if (e.getSource() == openService) {
            try {
                // A failure at any of these six steps ends the process, so the buttons below
                // change only after all of them succeed.
                ptr.open("BONG");
                ptr.claim(0);
                ptr.setDeviceEnabled(true);
                ptr.addStatusUpdateListener(this);
                ptr.addOutputCompleteListener(this);
                ptr.addErrorListener(this);
            } catch (JposException jposEvent) {
                jposEvent.printStackTrace();

                System.exit(0);
            }
            openService.setEnabled(false);
            closeService.setEnabled(true);
            powerCheck.setEnabled(true);
            freezeEvent.setEnabled(true);
            outputcomplete.setEnabled(true);
        } else if (e.getSource() == closeService) {
            try {
                ptr.setDeviceEnabled(false);
                ptr.release();
                ptr.close();
            } catch (JposException jposEvent) {
                jposEvent.printStackTrace();

                System.exit(0);
            }
            openService.setEnabled(true);
            closeService.setEnabled(false);
            powerCheck.setEnabled(false);
            freezeEvent.setEnabled(false);
            outputcomplete.setEnabled(false);
        } else if (e.getSource() == outputcomplete) {
            try {
                // In asynchronous mode printNormal returns once the job is queued. Its result
                // arrives later, either as an OutputCompleteEvent carrying the job's output ID or
                // as an ErrorEvent. The mode stays on for later prints.
                ptr.setAsyncMode(true);
                ptr.printNormal(POSPrinterConst.PTR_S_RECEIPT, "Sample String\r\n");
            } catch (JposException jposEvent) {
                jposEvent.printStackTrace();


            }
        } else if (e.getSource() == exitProgram) {

            System.exit(0);

        }

    }

    @Override
    public void itemStateChanged(ItemEvent event) {
        if (event.getItem() == "CheckPower") {
            try {
                Checkbox cb = (Checkbox) event.getSource();
                // PowerNotify may only change while the device is disabled, hence the disable, set
                // and re-enable. If the set throws, the re-enable is skipped and the device is
                // left disabled.
                ptr.setDeviceEnabled(false);
                if (cb.getState()) {
                    ptr.setPowerNotify(JposConst.JPOS_PN_ENABLED);
                }
                else {
                    ptr.setPowerNotify(JposConst.JPOS_PN_DISABLED);
                }
                ptr.setDeviceEnabled(true);
            } catch (JposException e) {
                e.printStackTrace();
            }
        } else if (event.getItem() == "FreezeEvent") {
            try {
                Checkbox cb = (Checkbox) event.getSource();
                // While frozen, the service holds events back, so the checkboxes and status label
                // stop updating until events are unfrozen.
                if (cb.getState()) {
                    ptr.setFreezeEvents(true);
                } else {
                    ptr.setFreezeEvents(false);
                }
            } catch (JposException e) {
                e.printStackTrace();
            }
        }
    }

    public void statusUpdateOccurred(StatusUpdateEvent e) {
        // PAPEROK clears both empty and near-empty, but NEAREMPTY sets only near-empty. So after
        // EMPTY then NEAREMPTY both boxes stay ticked until PAPEROK arrives. Unlisted statuses are
        // ignored.
        switch (e.getStatus()) {

            case POSPrinterConst.PTR_SUE_COVER_OPEN:
                coverOpen.setState(true);
                break;
            case POSPrinterConst.PTR_SUE_COVER_OK:
                coverOpen.setState(false);
                break;
            case POSPrinterConst.PTR_SUE_REC_EMPTY:
                paperEmpty.setState(true);
                break;
            case POSPrinterConst.PTR_SUE_REC_NEAREMPTY:
                paperNearEmpty.setState(true);
                break;
            case POSPrinterConst.PTR_SUE_REC_PAPEROK:
                paperEmpty.setState(false);
                paperNearEmpty.setState(false);
                break;
            case JposConst.JPOS_SUE_POWER_ONLINE:
                offline.setState(false);
                break;
            case JposConst.JPOS_SUE_POWER_OFF_OFFLINE:
                offline.setState(true);
                break;
            default:
                break;
        }
    }

    public void outputCompleteOccurred(OutputCompleteEvent e) {
        // For example, an event with output ID 3 shows as "OutputCompleteEvent: 3".
        status.setText("OutputCompleteEvent: " + e.getOutputID());
    }

    public void errorOccurred(ErrorEvent e) {

        // Only the numeric error code is shown; the label keeps it until the next output or error
        // event replaces it.
        status.setText("ErrorEvent: " + e.getErrorCode());
    }
}
