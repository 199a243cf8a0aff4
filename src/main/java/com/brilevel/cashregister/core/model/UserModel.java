/*
 * Holds the logged-in seller, the current order, the department, the last event time and the
 * search strings as static state shared across the register. Setting the seller also sets the
 * department from the workstation setting, building a placeholder department when none is stored.
 * loadUnfinishedBong restores this workstation's latest open order through BongModel.
 */
package com.brilevel.cashregister.core.model;

import com.zirius.core.Workbench;
import com.zirius.dataObjects.avdelingObject;
import com.zirius.dataObjects.hodeObject;
import com.zirius.dataObjects.selgerObject;
import com.zirius.db.EntityService;
import com.brilevel.cashregister.bong.BongFactory;
import com.brilevel.cashregister.bong.model.BongModel;
import com.brilevel.cashregister.core.POS;

import java.util.List;

public class UserModel {
    // Registered user

    private static selgerObject selger = null;
    // Order
    private static BongFactory currentOrder = null;
    public static long lastEvent = 0; //datetime
    // Searchstrings
    public static String searchStringProduct = "";
    public static String searchStringCustomer = "";
    /**
     * Starts as an empty department object rather than null, so getAvdeling gives a non-null value
     * before any seller is set.
     */
    private static avdelingObject avdeling = new avdelingObject();

    /**
     * Login state is only whether a seller is stored, so passing null to setSelger makes this
     * false.
     */
    public static boolean isLoggedIn() {
        return selger != null;
    }

    public static selgerObject getSelger() {
        return selger;
    }

    public static void setSelger(selgerObject selger) {
        UserModel.selger = selger;
                        
        /**
         * POS must be logged into one site. No matter what avdelingid is
         * logged in with, get avdelingid from workstation
         */
        String avdelingid = POS.getDepartmentID();        
        avdelingObject avdeling = (avdelingObject) EntityService.get(avdelingObject.class, avdelingid);
        
        // When the lookup finds nothing, a virtual department is built with the workstation's id
        // and the company's name and phone, so later code still has a department to read. The
        // seller is stored before the lookup, so it stays set even if the lookup throws.
        if(avdeling != null){
            UserModel.setAvdeling(avdeling);
            System.out.println("Setter også avdeling på UserModel : " + avdelingid + " navn: " + avdeling.getNavn());
        }else{
            System.err.println("Finner ikke avdelingid: " + avdelingid + " lager virtuell avdeling!");
            avdelingObject virtualAvdeling = new avdelingObject();
            virtualAvdeling.setAvdelingid(avdelingid);
            virtualAvdeling.setNavn(Workbench.getFirma().getNavn());
            virtualAvdeling.setMobil(Workbench.getFirma().getTelefon());
            UserModel.setAvdeling(virtualAvdeling);
        }
    }

    /**
     * Load the most recently changed unfinished orderhead for the current
     * workstation.
     *
     * @return true if an order was loaded, false if none was found
     */
    public static boolean loadUnfinishedBong() {

        // Limits the search to one order type id and to heads whose workstation id equals this
        // workstation's.
        String qry = "hode.ordretypeid=205 and hode.workstationid='" + POS.getWorkstationID() + "' ";
        // Sorted by change date descending, so index 0 is the most recently changed head.
        List<hodeObject> all = EntityService.getAll(hodeObject.class, qry, " hode.endretdato desc ", true);
        
        if (!all.isEmpty()) {
            hodeObject hode = all.get(0);
            // Only that first head is loaded; older matches are left as they are by this method.
            BongModel.loadOrderFromDb(hode, null);
            return true;
        }

        return false;

    }

    public static BongFactory getCurrentOrder() {
        return currentOrder;
    }

    public static void setCurrentOrder(BongFactory currentOrder) {
        UserModel.currentOrder = currentOrder;
    }

    public static avdelingObject getAvdeling() {
        return avdeling;
    }

    public static void setAvdeling(avdelingObject avdeling) {
        UserModel.avdeling = avdeling;
    }

}
