/*
 * Builds the login screen as a full panel for the main overlay rather than as a dialog. It shows
 * the same header, user list and user and password box as LoginController, with a green LOGIN
 * touch label on the right, a red AVSLUTT label on the left and a keyboard bound to the main frame
 * at the bottom. Login runs as a progress action: it checks the user through LoginUtil.login and
 * on success initialises the POS GUI in the same run, while on failure focus returns to the user
 * field. isValidUser repeats the dialog's licence check before setting visibility.
 */
package com.brilevel.cashregister.login;

import com.jidesoft.swing.MultilineLabel;
import com.zirius.core.Workbench;
import com.zirius.core.framework.FrameworkFeatureManager;
import com.zirius.core.license.LicenseManager;
import com.zirius.core.license.ui.info.LicenseInformationDialog;
import com.zirius.core.progress.ProgressRunnable;
import com.zirius.core.progress.ProgressWorker;
import com.zirius.dataObjects.avdelingObject;
import com.zirius.db.EntityService;
import com.zirius.gui.components.progress.AbstractSimpleProgressAction;
import com.zirius.gui.components.white.WhitePanel;
import com.zirius.gui.dialog.ZProgressDialog;
import com.zirius.gui.icons.ZiriusIcons;
import com.zirius.gui.utilities.MessageBox;
import com.zirius.gui.utilities.UiUtils;
import com.brilevel.cashregister.core.POS;
import com.brilevel.cashregister.core.POSInit;
import com.brilevel.cashregister.core.ui.util.ButtonUtil;
import com.brilevel.cashregister.keypads.DialogKeyBoard;
import com.brilevel.cashregister.ui.touch.TouchScrollPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.ScrollPaneConstants;

public class LoginPanel extends JPanel {

    public LoginPanel(final boolean switchUser, boolean logoutAutomatic) {
        // Header goes north, user list centre and the footer with box, buttons and keyboard south.
        this.setLayout(new BorderLayout());
        String worstationInfo = "Kasseid: " + POS.getWorkstationID();
        String avdelingInfo = "";
        String departmentID = POS.getDepartmentID();
        avdelingObject avdeling = EntityService.get(avdelingObject.class, departmentID);
        if (avdeling != null) {
            avdelingInfo = "Avdeling: " + avdeling.getNavn();
        }
        final LoginModel model = LoginModel.createModel();
        // Passes the main frame as the window, where the dialog version passes itself.
        final UserPasswordBoxController userPasswordBoxController = new UserPasswordBoxController(model, Workbench.getMainFrame());
        // The preview here takes no dialog reference, unlike LoginUserPreviewController.
        LoginPanelUserPreview loginUserPreviewController = new LoginPanelUserPreview(model, userPasswordBoxController, switchUser);
        JPanel userPanel = new WhitePanel(new FlowLayout(FlowLayout.CENTER, 1, 1));
        userPanel.add(UiUtils.wrapInBorderLayoutPanels(loginUserPreviewController, false, false));
        TouchScrollPanel simpleScrollPane = new TouchScrollPanel(userPanel, 100);
        userPanel.setBackground(Color.decode("#3399FF"));
        simpleScrollPane.setHorizontalUnitIncrement(100);
        simpleScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        MultilineLabel companyInfo = new MultilineLabel(Workbench.getFirma().getNavn() + "\n" + Workbench.getFirma().getAdresse1() + "\n" + Workbench.getFirma().getPostnrid() + " " + Workbench.getFirma().getPoststed());
        companyInfo.setBorder(UiUtils.createTextLineBorder("Bokføringspliktig :" + Workbench.getFirma().getOrgnr()));
        companyInfo.setPreferredSize(new Dimension(400, 70));
        MultilineLabel buildInfo = new MultilineLabel(POSInit.buildNr + "\n" + avdelingInfo + "\n" + worstationInfo);
        buildInfo.setBorder(UiUtils.createTextLineBorder("Buildinfo"));
        buildInfo.setPreferredSize(new Dimension(400, 70));

        JPanel headerPanel = new JPanel(new BorderLayout(1, 1));
        headerPanel.add(buildInfo, BorderLayout.WEST);
        headerPanel.add(companyInfo);
        add(headerPanel, BorderLayout.NORTH);
        add(simpleScrollPane);

        // Login goes through a progress action; the runnable below is the work it runs, and it
        // updates the progress text at each stage.
        AbstractSimpleProgressAction loginAction = new AbstractSimpleProgressAction("LOGIN", ZiriusIcons.getIcon(POS.ICON_PATH + "new/user64x64.png")) {
            @Override
            public void actionPerformed(ActionEvent e) {
                super.actionPerformed(e);
            }

            @Override
            public ProgressRunnable getProgressRunnable(ZProgressDialog zpd) {
                return new ProgressRunnable(new ProgressWorker[0]) {
                    @Override
                    public void run() {
                        setProgressText("Validerer bruker");
                        // Success initialises the POS GUI inside the same runnable; failure leaves
                        // the panel as it is and puts focus back on the user name field.
                        if (LoginUtil.login(switchUser, userPasswordBoxController.getUsername(), userPasswordBoxController.getPassword())) {
                            setProgressText("Klargjør brukergrensesnitt ");
                            LoginUtil.initPOSGUI();
                        } else {
                            userPasswordBoxController.getUserField().requestFocusInWindow();
                        }
                    }
                };
            }
        };
        JLabel login = ButtonUtil.buildTouchLabel(Color.GREEN, Color.BLACK, loginAction, null, ButtonUtil.BUTTON_TOUCH_DIMENSION100X100);
        // The same action object listens to the box, so an action there starts the same progress
        // login as the green label.
        userPasswordBoxController.addActionListener(loginAction);

        AbstractAction avsluttAction = new AbstractAction("AVSLUTT", ZiriusIcons.getIcon(POS.ICON_PATH + "new/close.png")) {

            @Override
            public void actionPerformed(ActionEvent e) {
                FrameworkFeatureManager.getFrameworkFeatures().exitSystem();
            }
        };

        JLabel avslutt = ButtonUtil.buildTouchLabel(Color.RED, Color.BLACK, avsluttAction, null, ButtonUtil.BUTTON_TOUCH_DIMENSION100X100);

        // footerWrapper holds loginWrapper in the centre and the keyboard in the south;
        // loginWrapper holds AVSLUTT west, the box centre and LOGIN east.
        JPanel footerWrapper = new JPanel(new BorderLayout());
        JPanel loginWrapper = new JPanel(new BorderLayout());

        JPanel loginBoxPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        loginBoxPanel.add(userPasswordBoxController.getLoginBoxLayout());
        footerWrapper.add(loginWrapper);
        // The keyboard is bound to the main frame, as this panel has no window of its own.
        DialogKeyBoard keyBoard = new DialogKeyBoard(Workbench.getMainFrame());
        footerWrapper.add(keyBoard.getKeyBoard(), BorderLayout.SOUTH);
        loginWrapper.add(login, BorderLayout.EAST);
        loginWrapper.add(avslutt, BorderLayout.WEST);
        loginWrapper.add(loginBoxPanel);
        add(footerWrapper, BorderLayout.SOUTH);


    }
    
    /**
     * With b true it blocks in the licence loop: each failed check shows an error box and the
     * licence information dialog, and a Throwable from either is printed before checking again.
     * With b false it goes straight to setVisible.
     */
    public void isValidUser(boolean b) {
        if (b) {
            // Keeps asking until a cash register licence is present
            while(!LicenseManager.getInstance().isProductBought("30001")) {
                try {
                    MessageBox.createErrorMessageBox("Ingen lisens", "Du har ikke lisens for kasse").showDialog();
                    new LicenseInformationDialog(LicenseManager.getInstance().getCurrentLicense(), false).showDialog();
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        }
        super.setVisible(b);
    }  
}
