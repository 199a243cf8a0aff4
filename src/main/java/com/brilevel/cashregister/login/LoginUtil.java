/*
 * Logs a user into the register and gets the session ready. First it checks the database version
 * row against the running build. Then it signs in through POS. After a successful sign-in it may
 * ask for the daily budget, sets the opening cash amount, turns on total discount if the discount
 * product is active, and starts the order model for a fresh login. initPOSGUI then rebuilds the
 * main overlay with the menu, order and speed-menu panels, and it is called after a successful
 * login.
 */
package com.brilevel.cashregister.login;

import com.zirius.core.SystemProperties;
import com.zirius.core.Workbench;
import com.zirius.core.config.ConfigManager;
import com.zirius.dataObjects.varerObject;
import com.zirius.db.DBService;
import com.zirius.db.jData;
import com.zirius.gui.components.overlay.OverlayPanel;
import com.zirius.gui.utilities.MessageBox;
import com.zirius.olfi.modules.varer.utils.vareUtil;
import com.brilevel.cashregister.bong.BongMainComponent;
import com.brilevel.cashregister.bong.BongMenu;
import com.brilevel.cashregister.bong.model.BongModel;
import com.brilevel.cashregister.core.CashRegisterOverlay;
import com.brilevel.cashregister.core.POS;
import com.brilevel.cashregister.core.POSInit;
import com.brilevel.cashregister.core.model.UserModel;
import com.brilevel.cashregister.core.ui.OverlayController;
import com.brilevel.cashregister.menu.SpeedMenu;
import com.brilevel.cashregister.menu.TopMenu;
import com.brilevel.cashregister.payment.PaymentUtil;
import com.brilevel.cashregister.report.budget.BudgetDailyDialogStartup;
import com.brilevel.cashregister.report.budget.BudgetUtil;

import java.awt.BorderLayout;
import java.io.File;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.security.NoSuchAlgorithmException;
import java.sql.SQLException;
import java.util.Date;
import java.util.Properties;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class LoginUtil {

	/**
	 * Returns true only when POS.loginUser accepts the user. A version conflict returns false
	 * after its own dialog. A rejected login, or an SQL, hashing or encoding exception, shows the
	 * wrong-user-or-password dialog instead.
	 */
	public static boolean login(boolean switchUser, String username, String password)
	{
		try
		{
			jData data = new jData();
			try {
				data.query("select * from system_versjon");
				// Without a version row, both the version check and the flag update are skipped.
				if (data.gotoFirst()) {
					int APIVersion = SystemProperties.getMachineInformation().getDbBuild();
					int version = data.getPropertyint("versjon2");

					System.out.println("DBversion: " + APIVersion + " APIVersion: " + APIVersion + " ZiriusVersion() : " + SystemProperties.getMachineInformation().getZiriusVersion() + "  dbVersion : " + version);

					if (version > 8470)
						POSInit.zirius40 = true;
					else
						POSInit.zirius40 = false;

					// The build number is compared with the stored version. For example, build
					// 9000 against stored version 8900 stops the login before any user is checked.
					if (APIVersion > version) {
						MessageBox.createErrorMessageBox("Versjonskonflikt", "Din versjon av Zirius er for gammel. \n Vennligst oppdater Zirius.").showDialog();

						return false;
					}
				}
			}
			finally
			{
				// This runs on every path, including the early return on a version conflict, so
				// the query is always closed.
				data.close();
			}

			POSInit.disableTipAndTricks();
			
			if (POS.loginUser(username, password, switchUser, UserModel.getSelger())) {
				if (POS.isStatModule()) {
					BigDecimal budgetForDay = BudgetUtil.getBudgetForDay(new Date(), POS.getWorkstationID());
					// A null budget and a budget of zero both count as unset, and the startup
					// dialog is shown, starting at "0".
					if (budgetForDay == null || budgetForDay.compareTo(BigDecimal.ZERO) == 0) {
						BudgetDailyDialogStartup budgetDailyDialogStartup = new BudgetDailyDialogStartup(Workbench.getMainFrame(), "Dagens budsjett", "0", null, null);
						budgetDailyDialogStartup.showDialogInCenter();
					}
				}

				 try{
						// The key is looked up per workstation and falls back to -1. A missing
						// entry therefore takes the else branch, while a stored 0 is saved as is.
						int cashAmountFromConfig= ConfigManager.getPropertyStore().getInt(false, false, "CashAmount","ZKASSE-"+POS.getWorkstationID(),-1);

						if(cashAmountFromConfig>=0)
						{
							POS.saveCashAmountStartUp(cashAmountFromConfig);
						}
						else
						{
							// The default is the fixed float of payment object 1. A
							// CashAmountStartup entry in JgroupRetail.properties under the
							// home.dir directory replaces it. If that value cannot be parsed, the
							// exception is caught and the float value is kept.
							int amount=PaymentUtil.getPaymentObject(1).getFixedfloatamount().intValue();
							Properties props=new Properties();
							File file = new File(System.getProperty("home.dir"), "JgroupRetail.properties");
							if (file.exists()) {
								try {									
									props.load(new FileInputStream(file));
									if(props.getProperty("CashAmountStartup")!=null)
										amount=Integer.parseInt(props.getProperty("CashAmountStartup", POS.getCashAmountStartup()+""));
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							
							
							POS.saveCashAmountStartUp(amount);
						}
					}
					catch(Exception e)
					{
						// Problems with the cash amount are only printed, so the login still goes
						// on.
						e.printStackTrace();
					}
				
				 try{
					 	String discountProductId=POS.getDiscountProductId();
					 	varerObject vare = vareUtil.getVare(discountProductId);
					 	// Total discount is turned on only when the discount product exists and is
					 	// not marked passive. The product is then saved with VAT code id 1.
					 	if(vare!=null && (!vare.getPassivkode()))
					 	{
					 		System.out.println("discountProductId Exists : "+discountProductId);
					 		POS.setBongTotalDiscount(true);
					 		vare.setMvakodeid(1);
					 		DBService<varerObject> dbs=new DBService<varerObject>(varerObject.class);
					 		dbs.lagre(vare);
					 	}
					 	else
					 	{
					 		System.out.println("Aktiv discountProductId NOT Exists : "+discountProductId);
					 	}
					 	
					}
					catch(Exception e)
					{
						System.out.println("Aktiv discountProductId NOT Exists e: "+e);
					}
				
				POS.setDisplaySlider();
				// Switching users keeps the current order model. Only a fresh login calls
				// BongModel.init.
				if (!switchUser) {
					BongModel.init();

				}
				return true;
			}
		}
		catch(NoSuchAlgorithmException |UnsupportedEncodingException |SQLException ex)
		{
		}
		MessageBox.createMessageBox(Workbench.getMainFrame(), "Feil ved innlogging", "Feil brukernavn eller passord").showDialog();

		return false;
	}

	/**
	 * This clears the main overlay and its content pane before rebuilding. The menu goes on top,
	 * and the order view with its menu goes on the left. Login info and the right overlay go in
	 * the center.
	 */
	public static void initPOSGUI() {
		OverlayController.getMainOverlay().removeAll();
		JComponent root = OverlayController.getMainOverlay().getContentPane();
		root.removeAll();
		root.setBackground(POS.getBackgroundMain());
		root.setOpaque(true);

		JPanel left = new JPanel(new BorderLayout());
		JPanel center = new JPanel(new BorderLayout());
		JPanel right = new JPanel(new BorderLayout());
		JPanel top = new JPanel(new BorderLayout());
		JPanel bottom = new JPanel(new BorderLayout());

		root.add(left, BorderLayout.WEST);
		root.add(center);
		root.add(right, BorderLayout.EAST);
		root.add(top, BorderLayout.NORTH);
		root.add(bottom, BorderLayout.SOUTH);

		top.add(new TopMenu());
		left.add(new BongMainComponent(), BorderLayout.WEST); 
		left.add(new BongMenu(POS.getButtonTextColor()), BorderLayout.EAST); 
		center.add(POS.getComponentController().getLoginInfoComponent(), BorderLayout.NORTH); 
		OverlayPanel overlay=new CashRegisterOverlay(new SpeedMenu());
		// The new overlay must be registered before the next line, which reads it back through
		// getRightOverlay.
		OverlayController.setRightOverlay(overlay);
		center.add(OverlayController.getRightOverlay()); 		
		root.repaint();
		root.revalidate();

		// The content pane is added back because removeAll on the main overlay cleared it.
		OverlayController.getMainOverlay().add(root);
		OverlayController.getMainOverlay().repaint();
		OverlayController.getMainOverlay().revalidate();
		
	}
}
