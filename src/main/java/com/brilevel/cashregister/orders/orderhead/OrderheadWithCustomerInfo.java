/*
 * Builds an overlay that shows an order head above the details of its customer. The constructor
 * hands a BorderLayout panel with 5-pixel gaps to the superclass, then casts the content pane to
 * JPanel and places the order head view in the north slot and the customer view in the default
 * center slot.
 */
package com.brilevel.cashregister.orders.orderhead;

import com.zirius.dataObjects.hodeObject;
import com.zirius.dataObjects.kundeObject;
import com.zirius.gui.components.overlay.OverlayPanel;
import com.brilevel.cashregister.core.CashRegisterOverlay;
import com.brilevel.cashregister.customer.customerviewer.CustomerViewComponent;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public class OrderheadWithCustomerInfo extends CashRegisterOverlay
{

    private  final OverlayPanel parent;
    private  final hodeObject head;
    private  final kundeObject customer;

    public OrderheadWithCustomerInfo(hodeObject head, kundeObject customer, OverlayPanel parent)
    {
        super(new JPanel(new BorderLayout(5, 5)));
        this.parent = parent;
        this.head = head;
        this.customer = customer;

        JPanel wrapper = (JPanel) getContentPane();
        // The overlay itself is passed in so the order head view can refer back to it.
        OrderHeadViewComponent orderHeadComponent = new OrderHeadViewComponent(head, this);
        wrapper.add(orderHeadComponent, BorderLayout.NORTH);

        CustomerViewComponent customerViewComponent = new CustomerViewComponent(customer);
        wrapper.add(customerViewComponent);
    }
}
