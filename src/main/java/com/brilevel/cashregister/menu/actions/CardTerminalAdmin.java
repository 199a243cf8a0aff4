/*
 * A menu action that opens a card terminal admin dialog chosen by POS.getCardTerminalType(). POINT
 * gets a local dialog with a dropdown of AdminCommands. When one is run, it is sent through
 * PointAdminClient and the worker polls until a callback reports the result. A successful result
 * is printed and, for some commands, kept in POS.cardTerminalReconsilliationReciept. A failure is
 * shown in an error box.
 */
package com.brilevel.cashregister.menu.actions;

import com.zirius.core.progress.ProgressRunnable;
import com.zirius.core.progress.ProgressWorker;
import com.zirius.gui.components.progress.AbstractSimpleProgressAction;
import com.zirius.gui.components.white.WhitePanel;
import com.zirius.gui.dialog.StandardDialog;
import com.zirius.gui.dialog.ZProgressDialog;
import com.zirius.gui.utilities.MessageBox;
import com.brilevel.cashregister.core.JPOSUtil;
import com.brilevel.cashregister.core.POS;
import com.brilevel.cashregister.core.model.UserModel;
import com.brilevel.cashregister.display.Display;
import com.brilevel.cashregister.display.listeners.DisplayListener;
import com.brilevel.cashregister.payment.abstraction.AdminCommands;
import com.brilevel.cashregister.payment.abstraction.clients.AdminCallback;
import com.brilevel.cashregister.payment.abstraction.clients.AdminResponse;
import com.brilevel.cashregister.payment.baxi.BaxiAdminDialog;
import com.brilevel.cashregister.payment.cardterminaldialog.CardTerminalAmountDialog;
import com.brilevel.cashregister.payment.point.client.PointAdminClient;
import com.brilevel.cashregister.payment.verifone.vim.VimCardTerminalDialog;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.border.EmptyBorder;

import jpos.JposException;

public class CardTerminalAdmin extends AbstractAction {

    public CardTerminalAdmin() {
        // The terminal type is read once, here, for the label, but actionPerformed reads it again
        // on each click.
        super("Admin Kortterminal ->" + POS.getCardTerminalType(), POS.getIcons().iconShop);

    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Matching is case-insensitive. A type other than POINT, NETS or VIM makes the click do
        // nothing.
        if ("POINT".equalsIgnoreCase(POS.getCardTerminalType())) {
            showPointDialog();
        }
        else if ("NETS".equalsIgnoreCase(POS.getCardTerminalType())) {
            new BaxiAdminDialog(UserModel.getSelger().getSelgerid(), false).showDialogInCenter();
        }
        else if ("VIM".equalsIgnoreCase(POS.getCardTerminalType())) {
            VimCardTerminalDialog vimCardTerminalDialog = new VimCardTerminalDialog(true, true);
            vimCardTerminalDialog.showDialogInCenterOfScreen();
        }

    }

    private void showPointDialog() {
        StandardDialog standardDialog = new StandardDialog("Terminalkommandoer",
                                                           "Velg kommando i dropdown og trykk på 'Utfør kommando'",
                                                           null);


        // The dropdown lists every AdminCommands value in enum order, and Swing selects the first
        // one by default.
        final JComboBox jComboBox = new JComboBox(AdminCommands.values());
        jComboBox.setMinimumSize(new Dimension(350, 30));

        WhitePanel whitePanel = new WhitePanel(new FlowLayout(FlowLayout.LEFT));
        whitePanel.setBorder(new EmptyBorder(25, 25, 25, 25));

        whitePanel.add(new JLabel("Kommando"));
        whitePanel.add(jComboBox);

        // The renderer casts each item to AdminCommands and shows getText() in place of the enum's
        // toString().
        jComboBox.setRenderer(new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList list,
                                                          Object value,
                                                          int index,
                                                          boolean isSelected,
                                                          boolean cellHasFocus) {
                JLabel l = (JLabel) super.getListCellRendererComponent(list,
                                                                       value,
                                                                       index,
                                                                       isSelected,
                                                                       cellHasFocus);

                AdminCommands c = (AdminCommands) value;
                l.setText(c.getText());
                return l;
            }
        });


        standardDialog.setView(whitePanel);

        standardDialog.addAffirmativeButton(new AbstractSimpleProgressAction("Utfør kommando") {

            public ProgressRunnable getProgressRunnable(ZProgressDialog zpd) {
                // The work runs inside the progress dialog, so the operator sees the status texts
                // set below while the terminal is busy.
                return new ProgressRunnable(new ProgressWorker[]{zpd}) {

                    @Override
                    public void run() {
                        setProgressText("Sender kommando");

                        // The selection is read when the command runs, not when the dialog opens.
                        AdminCommands command = (AdminCommands) jComboBox.getSelectedItem();

                        setProgressText("Sender kommando " + command.getText());

                        PointAdminClient pointAdminClient = new PointAdminClient();
                        pointAdminClient.setCardTerminalDisplay(Display.getInstance());

                        AdminCallbackImpl adminCallbackImpl = new AdminCallbackImpl(zpd, command);
                        pointAdminClient.sendCommand(command, adminCallbackImpl);

                        setProgressText("Venter på svar");
                        // Polls every 100 ms until operationFinished sets the flag. There is no
                        // timeout, so the progress step lasts as long as the terminal takes to
                        // answer. An interrupt is logged and polling goes on.
                        while (true) {
                            if (adminCallbackImpl.isFinished()) {
                                break;
                            }
                            try {
                                Thread.sleep(100);
                            }
                            catch (InterruptedException ex) {
                                Logger.getLogger(CardTerminalAmountDialog.class.getName())
                                        .log(Level.SEVERE, null, ex);
                            }
                        }
                    }


                    // This class is both the command callback and a Display listener. Terminal
                    // operator messages update the progress dialog text while the command is
                    // pending.
                    class AdminCallbackImpl implements AdminCallback, DisplayListener {

                        private boolean              finished = false;
                        private final ZProgressDialog dialog;
                        private       AdminCommands  command;


                        public AdminCallbackImpl(ZProgressDialog dialog, AdminCommands command) {
                            this.dialog = dialog;
                            this.command = command;
                            // Registered with addWeakListener. The local variable in run() keeps
                            // this instance referenced for the whole polling loop.
                            Display.getInstance().addWeakListener(this);
                        }


                        @Override
                        public void operationFinished(AdminResponse response) {
                            // The flag is set before the result is handled, so the polling loop
                            // can end while the receipt is still being printed.
                            finished = true;

                            if (response.isSuccess()) {
                                String txt = response.getResponseText() +
                                        "\n" +
                                        response.getResponseReport();

                                // A reconciliation replaces the stored receipt, while an X report,
                                // turnover or Z report is added to its end. For example,
                                // reconciliation text A followed by an X report text B leaves A
                                // followed by B stored.
                                if (command == AdminCommands.RECONCILATION) {
                                    POS.cardTerminalReconsilliationReciept = txt;
                                }
                                if (command == AdminCommands.X_REPORT ||
                                        command == AdminCommands.TURNOVER ||
                                        command == AdminCommands.Z_REPORT) {
                                    POS.cardTerminalReconsilliationReciept =
                                            POS.cardTerminalReconsilliationReciept +
                                                    txt;
                                    System.out.println("KJØRER X_REPORT : \n" +
                                                               POS.cardTerminalReconsilliationReciept);
                                }
                                // A print failure is only logged, and the operator sees no message
                                // for it.
                                try {
                                    JPOSUtil.print(txt);
                                }
                                catch (JposException ex) {
                                    Logger.getLogger(CardTerminalAdmin.class.getName())
                                            .log(Level.SEVERE, null, ex);
                                }
                            }
                            else {
                                MessageBox.createErrorMessageBox("Feil",
                                                                 "Kommandoen feilet:" + response.getResponseText())
                                        .showDialog();
                            }
                        }


                        public boolean isFinished() {
                            return finished;
                        }


                        @Override
                        public void showMessageToOperator(String message) {
                            dialog.setProgressText(message);
                        }


                        /**
                         * Customer-facing messages from the terminal are not shown anywhere in
                         * this dialog.
                         */
                        @Override
                        public void showMessageToCustomer(String message) {
                        }

                    }

                };

            }
        });


        standardDialog.showDialogInCenter();
    }
}
