/*
 * Displays the current order's amount excluding VAT, a total text and a message in nested
 * BorderLayout panels. setTotal writes the total label straight away. setMessage and every order
 * event handler call refresh, which queues a redraw of all three labels on the Swing event thread.
 * That redraw reads the ex-VAT amount from the order head held by BongModel. Pressing the message
 * label opens the head and customer info overlay.
 */
package com.brilevel.cashregister.bong;

import com.brilevel.cashregister.bong.model.BongModel;
import com.brilevel.cashregister.bong.model.listener.OrderChangeEvent;
import com.brilevel.cashregister.bong.model.listener.OrderEvent;
import com.brilevel.cashregister.bong.model.listener.OrderLineEvent;
import com.brilevel.cashregister.core.POS;
import com.brilevel.cashregister.core.ui.OverlayController;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.RoundingMode;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class BongTotalComponent extends JPanel {
	/**
	 * These defaults stay on screen until the first setTotal or refresh replaces them.
	 */
	private String total = "Total: 0.00";
	private String totalEksMva = "Eks.Mva: 0.00";
	private String message="...";

	private JLabel bongTotalEksMva = new JLabel(totalEksMva,SwingConstants.RIGHT);
	private JLabel bongTotal = new JLabel(total);
	private JLabel bongMessage = new JLabel(message);

	private JPanel bongInfo = new JPanel(new BorderLayout());
	private JPanel bongInfoNorth = new JPanel(new BorderLayout());

	public BongTotalComponent(){
		super(new BorderLayout());
		setBackground(POS.getBackgroundDisplay());
		setOpaque(true);

		bongInfo.setBackground(POS.getBackgroundMain());
		bongInfo.setPreferredSize(new Dimension(POS.BONG_WIDTH,110));

		bongInfoNorth.setBackground(POS.getBackgroundMain());
		bongInfoNorth.setPreferredSize(new Dimension(POS.BONG_WIDTH,60));

		bongTotalEksMva.setFont(POS.fontLarge);
		bongTotalEksMva.setForeground(POS.getTextColorMain());
		bongTotalEksMva.setPreferredSize(new Dimension(POS.BONG_WIDTH,30));

		bongTotal.setFont(POS.fontXLarge);
		bongTotal.setForeground(POS.getTextColorMain());
		bongTotal.setPreferredSize(new Dimension(POS.BONG_WIDTH,30));

		bongInfoNorth.add(bongTotalEksMva,BorderLayout.NORTH);
		bongInfoNorth.add(bongTotal,BorderLayout.SOUTH);
		bongInfo.add(bongInfoNorth,BorderLayout.NORTH);
		
		bongMessage.setHorizontalAlignment(SwingConstants.RIGHT);
		bongMessage.setFont(POS.fontXLarge);
		bongMessage.setForeground(POS.getTextColorMain());
		bongMessage.setPreferredSize(new Dimension(POS.BONG_WIDTH,80));
		bongInfo.add(bongMessage);
		add(bongInfo);
		
		bongMessage.addMouseListener(new MouseAdapter() {
		       @Override
		       public void mousePressed(MouseEvent e) {
		    	   OverlayController.showCurrentHeadAndCustomerInfo();
		       }
		});
		
	}

	public void dispose() {
	}
	public String getTotal() {
		return total;
	}
	/**
	 * This updates only the total label, and does so on the calling thread; the ex-VAT label keeps
	 * its old value until an order event or setMessage triggers refresh.
	 */
	public void setTotal(String total) {
		this.total = total;
		bongTotal.setText(total);
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
		refresh();
	}
	
	public JLabel getBongTotal() {
		return bongTotal;
	}

	public void setBongTotal(JLabel bongTotal) {
		this.bongTotal = bongTotal;
	}

	/**
	 * None of the handlers read their event; each one simply redraws from the model and the stored
	 * strings.
	 */
	public void orderLineAdded(OrderLineEvent event) {refresh();}
	public void orderLineRemoved(OrderLineEvent event) {refresh();}
	public void orderLineChanged(OrderLineEvent event) {refresh();}
	public void orderLoaded(OrderEvent event) {refresh();}
	public void orderSaved(OrderEvent event) {refresh();}
	public void orderChanged(OrderEvent event) {refresh();}

	/**
	 * The redraw is queued rather than run at once, so callers need not be on the event thread.
	 * The total and message are read when the task runs, so the latest values set before then are
	 * the ones shown.
	 */
	private void refresh(){
		SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
            	// Scale 2 with HALF_UP turns a head amount of 123.456 into "Eks.Mva: 123.46".
            	bongTotalEksMva.setText("Eks.Mva: "+BongModel.getHode().getBelopeks().setScale(2, RoundingMode.HALF_UP).toString());
            	bongTotal.setText(total);
            	bongMessage.setText(message);
            }
        });
	}

	public void orderChangeEvent(OrderChangeEvent event) {
	}

	public JPanel getBongInfo() {
		return bongInfo;
	}

	public void setBongInfo(JPanel bongInfo) {
		this.bongInfo = bongInfo;
	}
}
