/*
 * Keeps the two overlay panels of the register screen, main and right, as static state, and
 * attaches one shared listener to whichever panels are current. When either overlay closes, that
 * listener moves keyboard focus back to the order command field. It also opens the right overlay
 * with the current order head and its customer.
 */
package com.brilevel.cashregister.core.ui;

import com.zirius.dataObjects.hodeObject;
import com.zirius.dataObjects.kundeObject;
import com.zirius.db.EntityService;
import com.zirius.gui.components.overlay.OverlayListener;
import com.zirius.gui.components.overlay.OverlayPanel;
import com.brilevel.cashregister.bong.model.BongModel;
import com.brilevel.cashregister.core.POS;
import com.brilevel.cashregister.orders.orderhead.OrderheadWithCustomerInfo;

import javax.swing.JComponent;

public class OverlayController {
 
    private static OverlayPanel mainOverlay;
    private static OverlayPanel rightOverlay;
    
    /**
     * Shared by both panels: overlayOpened does nothing, and a close calls setBongCommandFocus,
     * which needs the order component registered in the component controller.
     */
    private static OverlayListener focusOverlayControllerListener = new OverlayListener() {
        @Override
        public void overlayOpened(JComponent jc) {
            
        }

        @Override
        public void overlayClosed(JComponent jc) {
            POS.getComponentController().getBongMainComponent().setBongCommandFocus();
        }
    };

    public static OverlayPanel getMainOverlay() {
        return mainOverlay;
    }

    public static OverlayPanel getRightOverlay() {
        return rightOverlay;
    }

    public static void setRightOverlay(OverlayPanel rightOverlay) {
        
        // Detaching from the old panel before attaching to the new one stops a replaced panel from
        // moving focus. The argument must be non-null, since the listener is added to it straight
        // away.
        if(OverlayController.rightOverlay != null){
            OverlayController.rightOverlay.removeOverlayListener(focusOverlayControllerListener);
        }
        
        
        OverlayController.rightOverlay = rightOverlay;
        OverlayController.rightOverlay.addOverlayListener(focusOverlayControllerListener);
    }

    public static void setMainOverlay(OverlayPanel overlay) {
        
        if(OverlayController.mainOverlay != null){
            OverlayController.mainOverlay.removeOverlayListener(focusOverlayControllerListener);
        }
        
        OverlayController.mainOverlay = overlay;
        OverlayController.mainOverlay.addOverlayListener(focusOverlayControllerListener);
    }
    
    
    
    /**
     * Both close methods need their panel set first; closeAllOverlay closes the right one before
     * the main one.
     */
    public static void closeMainOverlay() {
        OverlayController.mainOverlay.closeOverlay();
    }

    public static void closeRightOverlay() {
        OverlayController.rightOverlay.closeOverlay();
    }

    public static void closeAllOverlay() {
        closeRightOverlay();
        closeMainOverlay();
    }

    public static void showCurrentHeadAndCustomerInfo(){
        hodeObject hode = BongModel.getHode();
        // Looks up the customer by the head's customer id, so an order head must already be loaded
        // in BongModel.
        kundeObject customer = (kundeObject) EntityService.get(kundeObject.class, hode.getKundeid());
        showHeadAndCustomerInfo(hode, customer);
    }
    
    private static void showHeadAndCustomerInfo(hodeObject orderHead, kundeObject customerInfo) {
        // The info panel receives the right overlay as well as the head and customer, and the
        // overlay title is "Ordre: " followed by the order number.
        OverlayController.getRightOverlay().
                showOverlay(new OrderheadWithCustomerInfo(
                        orderHead, 
                        customerInfo, 
                        OverlayController.getRightOverlay()

                ), "Ordre: " + orderHead.getOrdrenr());
    }

}
