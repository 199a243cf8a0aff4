/*
 * Builds the login screen as a dialog on top of the keyboard dialog, with the full keyboard at the
 * bottom. The selectable users come from LoginModel and are shown in a scrollable blue panel above
 * a user and password box, under a header with build, department and workstation info beside the
 * company's name, address and organisation number. The Login button calls LoginUtil.login with the
 * box's values and disposes the dialog on success, and an action from the box clicks that same
 * button. Escape and the window close button do nothing, so the dialog ends only through a
 * successful login or the exit action, and setVisible(true) runs a licence check first.
 */
package com.brilevel.cashregister.login;

import com.jidesoft.swing.MultilineLabel;
import com.zirius.core.Workbench;
import com.zirius.core.framework.FrameworkFeatureManager;
import com.zirius.core.license.LicenseManager;
import com.zirius.core.license.ui.info.LicenseInformationDialog;
import com.zirius.dataObjects.avdelingObject;
import com.zirius.db.EntityService;
import com.zirius.gui.components.white.WhitePanel;
import com.zirius.gui.icons.ZiriusIcons;
import com.zirius.gui.utilities.MessageBox;
import com.zirius.gui.utilities.UiUtils;
import com.brilevel.cashregister.core.POS;
import com.brilevel.cashregister.core.POSInit;
import com.brilevel.cashregister.keypads.StandardDialogWithVirtualKeyboard;
import com.brilevel.cashregister.ui.touch.TouchScrollPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.ScrollPaneConstants;

public class LoginController extends StandardDialogWithVirtualKeyboard {

    private final UserPasswordBoxController userPasswordBoxController;
    private final StandardDialogWithVirtualKeyboard dialog;
    JPanel wrapper = new JPanel(new BorderLayout());

    public LoginController(final boolean switchUser, boolean logoutAutomatic) {
        // The four-argument super constructor makes the dialog modal with no owner; false picks
        // the full keyboard rather than the number pad.
        super("ZiriusKasse login", null, ZiriusIcons.getIcon(POS.ICON_PATH + "new/user64x64.png"), false);
        setAlwaysOnTop(false);
        setHelpURL("https://support.pos-vendor.example/doc/help/");
        // With this and escape disabled further down, the dialog closes only by dispose after a
        // successful login or by exiting the system.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        dialog = this;
        String worstationInfo = "Kasseid: " + POS.getWorkstationID();
        String avdelingInfo = "";
        String departmentID = POS.getDepartmentID();
        avdelingObject avdeling = EntityService.get(avdelingObject.class, departmentID);
        // If no department is found for the id, the department line stays empty.
        if (avdeling != null) {
            avdelingInfo = "Avdeling: " + avdeling.getNavn();
        }
        final LoginModel model = LoginModel.createModel();
        // Both controllers share one model; the preview also gets the password box and this
        // dialog.
        this.userPasswordBoxController = new UserPasswordBoxController(model, LoginController.this);
        LoginUserPreviewController loginUserPreviewController = new LoginUserPreviewController(model, userPasswordBoxController, switchUser, this);
        JPanel userPanel = new WhitePanel(new FlowLayout(FlowLayout.CENTER, 1, 1));
        userPanel.add(UiUtils.wrapInBorderLayoutPanels(loginUserPreviewController, false, false));
        TouchScrollPanel simpleScrollPane = new TouchScrollPanel(userPanel, 100);
        userPanel.setBackground(Color.decode("#3399FF"));
        // Each horizontal scroll step moves 100 pixels.
        simpleScrollPane.setHorizontalUnitIncrement(100);
        simpleScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        MultilineLabel companyInfo = new MultilineLabel(Workbench.getFirma().getNavn() + "\n" + Workbench.getFirma().getAdresse1() + "\n" + Workbench.getFirma().getPostnrid() + " " + Workbench.getFirma().getPoststed());
        companyInfo.setBorder(UiUtils.createTextLineBorder("Bokføringspliktig :" + Workbench.getFirma().getOrgnr()));
        companyInfo.setPreferredSize(new Dimension(400, 70));
        // Three lines: build number, department line (possibly empty) and workstation id.
        MultilineLabel buildInfo = new MultilineLabel(POSInit.buildNr + "\n" + avdelingInfo + "\n" + worstationInfo);
        buildInfo.setBorder(UiUtils.createTextLineBorder("Buildinfo"));
        buildInfo.setPreferredSize(new Dimension(400, 70));

        JPanel headerPanel = new JPanel(new BorderLayout(1, 1));
        headerPanel.add(buildInfo, BorderLayout.WEST);
        headerPanel.add(companyInfo);
        // wrapper holds header north, user list centre and login box south; setView then puts all
        // of it above the keyboard.
        wrapper.add(headerPanel, BorderLayout.NORTH);
        wrapper.add(simpleScrollPane);
        JPanel loginBoxPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        loginBoxPanel.add(userPasswordBoxController.getLoginBoxLayout());
        wrapper.add(loginBoxPanel, BorderLayout.SOUTH);
        setView(wrapper);
        final JButton login = new JButton();
        AbstractAction loginAction = new AbstractAction("Login", ZiriusIcons.getIcon("images/32/check.png")) {
            {
                putValue(AbstractAction.MNEMONIC_KEY, KeyEvent.VK_L);
            }

            @Override
            public void actionPerformed(ActionEvent e) {
                // The button stays disabled for the length of the login call and is enabled again
                // whatever the result.
                login.setEnabled(false);
                if (LoginUtil.login(switchUser, userPasswordBoxController.getUsername(), userPasswordBoxController.getPassword())) {
                    dispose();
                } else {
                    // On failure the dialog stays open and focus returns to the user name field.
                    LoginController.this.userPasswordBoxController.getUserField().requestFocusInWindow();
                }
                login.setEnabled(true);
            }
        };

        login.setAction(loginAction);

        addAffirmativeComponent(login);
        setEscapeEnabled(false);
        // Actions from the box, such as Enter in a field, go through doClick, so they take the
        // same path as a press and do nothing while the button is disabled.
        userPasswordBoxController.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                login.doClick();
            }
        });

        AbstractAction avsluttAction = new AbstractAction("Avslutt", ZiriusIcons.getIcon("images/32/error.png")) {

            @Override
            public void actionPerformed(ActionEvent e) {
                FrameworkFeatureManager.getFrameworkFeatures().exitSystem();
            }
        };

        addOtherButton(avsluttAction);
    }

    @Override
    public void setVisible(boolean b) {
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

    public JPanel getWrapper() {
        return wrapper;
    }

    /**
     * Only reassigns the field; the panel already passed to setView stays on screen.
     */
    public void setWrapper(JPanel wrapper) {
        this.wrapper = wrapper;
    }
    
}
