/*
 * An AWT window that drives one JavaPOS cash drawer and shows its status events. The drawer object
 * is created with the window, but it is opened, claimed, given this frame as status listener and
 * enabled only when Open Service is pressed. Close Service undoes those steps in reverse order.
 * Button clicks arrive in actionPerformed, the power and freeze checkbox toggles in
 * itemStateChanged, and device status events in statusUpdateOccurred, which sets the two read-only
 * checkboxes on the left. Controls are enabled and disabled so that the close button and both
 * toggles can only be used while the service is open.
 */
package com.rallelia.bixolon;

import com.brilevel.cashregister.core.JPOSUtil;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BoxLayout;

import jpos.CashDrawer;
import jpos.CashDrawerConst;
import jpos.JposConst;
import jpos.JposException;
import jpos.events.StatusUpdateEvent;
import jpos.events.StatusUpdateListener;

class CashdrawerEventFrame extends Frame
        implements ActionListener, ItemListener, StatusUpdateListener {

    private static final long serialVersionUID = 1L;
    Button openService = null;
    Button openCashdrawer = null;
    Button closeService = null;
    Button exitProgram = null;
    /**
     * This box and offline are disabled at construction, and only statusUpdateOccurred changes
     * their state, so they mirror the device rather than take input.
     */
    Checkbox cashdrawerOpen = null;
    Checkbox offline = null;
    Checkbox powerCheck = null;
    Checkbox freezeEvent = null;
    /**
     * Built in the constructor but usable only after Open Service has run open and claim; JavaPOS
     * calls on a closed device throw JposException.
     */
    CashDrawer cd = null;

    CashdrawerEventFrame() {
        int width = 300;
        int height = 180;

        Panel topPan = new Panel();
        this.add(topPan);

        GridLayout gl2 = new GridLayout(1, 2, 5, 5);
        topPan.setLayout(gl2);
        cashdrawerOpen = new Checkbox("CashdrawerOpen");
        offline = new Checkbox("Offline");
        Panel leftPan = new Panel();
        leftPan.setLayout(new BoxLayout(leftPan, BoxLayout.Y_AXIS));

        leftPan.add(cashdrawerOpen);
        leftPan.add(offline);
        cashdrawerOpen.setEnabled(false);
        offline.setEnabled(false);
        topPan.add(leftPan);
        openService = new Button("Open Service");
        openCashdrawer = new Button("Open Cashdrawer");
        closeService = new Button("Close Service");
        exitProgram = new Button("Exit Program");

        powerCheck = new Checkbox("CheckPower");
        freezeEvent = new Checkbox("FreezeEvent");

        Panel rightPan = new Panel();
        rightPan.setLayout(new BoxLayout(rightPan, BoxLayout.Y_AXIS));
        rightPan.add(openService);
        rightPan.add(powerCheck);
        rightPan.add(freezeEvent);
        rightPan.add(openCashdrawer);
        rightPan.add(closeService);
        rightPan.add(exitProgram);
        openService.addActionListener(this);
        openCashdrawer.addActionListener(this);
        closeService.addActionListener(this);
        exitProgram.addActionListener(this);
        powerCheck.addItemListener(this);
        freezeEvent.addItemListener(this);
        // Close Service and both toggles start disabled and are enabled only once the service is
        // open, since each of them acts on a claimed device.
        closeService.setEnabled(false);
        powerCheck.setEnabled(false);
        freezeEvent.setEnabled(false);

        topPan.add(rightPan);

        this.setTitle("CashdrawerEvent Sample");
        // Centers the window: on a 1920 by 1080 screen the top-left corner lands at 1920/2 - 300/2
        // = 810 and 1080/2 - 180/2 = 450.
        Dimension dimen = Toolkit.getDefaultToolkit().getScreenSize();
        this.setSize(width, height);
        this.setLocation(dimen.width / 2 - width / 2,
                dimen.height / 2 - height / 2);

        cd = new CashDrawer();
    }

    @Override
    public void actionPerformed(ActionEvent e) {

        if (e.getSource() == openService) {
            try {
                // claim(0) asks for exclusive access without waiting. A failure at any of these
                // four steps prints the trace and ends the process, so the button changes below
                // run only when all four succeed.
                cd.open(JPOSUtil.CASHDRAWER);
                cd.claim(0);
                // The listener is attached before the device is enabled, so status events raised
                // once it is enabled reach this frame.
                cd.addStatusUpdateListener(this);
                cd.setDeviceEnabled(true);
            } catch (JposException e1) {
                e1.printStackTrace();
                System.exit(0);
            }
            openService.setEnabled(false);
            closeService.setEnabled(true);
            powerCheck.setEnabled(true);
            freezeEvent.setEnabled(true);
        } else if (e.getSource() == closeService) {
            try {
                // Reverse of the open sequence: disable, give up the claim, then close. A failure
                // ends the process.
                cd.setDeviceEnabled(false);
                cd.release();
                cd.close();
            } catch (JposException jposEvent) {
                jposEvent.printStackTrace();

                System.exit(0);
            }
            openService.setEnabled(true);
            closeService.setEnabled(false);
            powerCheck.setEnabled(false);
            freezeEvent.setEnabled(false);
        } else if (e.getSource() == openCashdrawer) {
            try {
                // This button stays enabled in every state, so pressing it before Open Service
                // makes openDrawer throw, and only the stack trace is printed.
                cd.openDrawer();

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
                // JavaPOS accepts a PowerNotify change only while the device is disabled, hence
                // the disable, set and re-enable. If the set throws, the re-enable is skipped and
                // the device is left disabled.
                cd.setDeviceEnabled(false);
                if (cb.getState()) {
                    cd.setPowerNotify(JposConst.JPOS_PN_ENABLED);
                }
                else {
                    cd.setPowerNotify(JposConst.JPOS_PN_DISABLED);
                }
                cd.setDeviceEnabled(true);
            } catch (JposException e) {
                e.printStackTrace();
            }
        } else if (event.getItem() == "FreezeEvent") {
            try {
                Checkbox cb = (Checkbox) event.getSource();
                if (cb.getState()) {
                    // While events are frozen the service holds them back instead of delivering
                    // them; unfreezing lets the queued ones reach statusUpdateOccurred.
                    cd.setFreezeEvents(true);
                } else {
                    cd.setFreezeEvents(false);
                }
            } catch (JposException e) {
                e.printStackTrace();
            }
        }
    }

    public void statusUpdateOccurred(StatusUpdateEvent e) {
        // Only the drawer open/closed and power online/offline statuses change a checkbox; every
        // other status code falls to default and is ignored.
        switch (e.getStatus()) {
            case CashDrawerConst.CASH_SUE_DRAWERCLOSED:
                cashdrawerOpen.setState(false);
                break;
            case CashDrawerConst.CASH_SUE_DRAWEROPEN:
                cashdrawerOpen.setState(true);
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
}
