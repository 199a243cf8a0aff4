/*
 * Shows an overlay for one order line, with a line editor menu on top and a product details viewer
 * below; both get their models at construction. It subscribes to order events and to the parent's
 * overlay events. It closes or tears itself down when its line is removed, the order is deleted,
 * its overlay closes or another overlay opens. dispose() unregisters both listeners.
 */
package com.brilevel.cashregister.product;

import com.jgoodies.common.base.Objects;
import com.zirius.dataObjects.kundeObject;
import com.zirius.dataObjects.linjeObject;
import com.zirius.dataObjects.varerObject;
import com.zirius.db.EntityService;
import com.zirius.gui.components.overlay.OverlayListener;
import com.zirius.gui.components.overlay.OverlayPanel;
import com.zirius.gui.utilities.UiUtils;
import com.brilevel.cashregister.bong.model.listener.BongListener;
import com.brilevel.cashregister.bong.model.listener.BongModelListenerHandler;
import com.brilevel.cashregister.bong.model.listener.OrderEvent;
import com.brilevel.cashregister.bong.model.listener.OrderLineEvent;
import com.brilevel.cashregister.core.CashRegisterOverlay;
import com.brilevel.cashregister.product.lineeditor.LineEditorMenu;
import com.brilevel.cashregister.product.productviewer.ProductViewerComponent;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class LineAndProductComponent extends CashRegisterOverlay {

	private final linjeObject currentLine;
	private final OverlayPanel parent;
	private final BongListener orderListener = new BongListener() {
		public void orderLineAdded(OrderLineEvent event) {
		}

		public void orderLineChanged(OrderLineEvent event) {
		}

		public void orderLineRemoved(OrderLineEvent event) {
			// Lines are matched by dbkey with a null-safe equals, so two lines that both lack a
			// dbkey also match.
			if (Objects.equals(event.getChangedLine().getDbkey(), currentLine.getDbkey())) {
				// If closing raises overlayClosed for this component, dispose runs twice; that
				// second call only repeats the two listener removals.
				parent.closeOverlay();
				dispose();
			}
		}

		public void orderLoaded(OrderEvent event) {
		}

		public void orderSaved(OrderEvent event) {
		}

		public void orderChanged(OrderEvent event) {
		}

		public void orderCreated(OrderEvent event) {
		}

		public void customerChanged(OrderEvent event, kundeObject oldCustomer, kundeObject newCustomer) {
		}

		public void orderSuspended(OrderEvent event) {
		}

		// Any order deletion closes the overlay, whatever line it held.
		public void orderDeleted(OrderEvent event) {
			parent.closeOverlay();
			dispose();
		}
	};
	private final OverlayListener overlayListener = new OverlayListener() {
		public void overlayClosed(JComponent jc) {
			if (jc == LineAndProductComponent.this) {
				dispose();
				System.gc();
			}
		}

		public void overlayOpened(JComponent jc) {
			// Any other component opening on the parent tears this one down without closing it.
			// The log line below prints for every open event.
			if (jc != LineAndProductComponent.this) {
				dispose();
				System.gc();
			}
			System.err.println("får open event");
		}
	};

	public LineAndProductComponent(linjeObject line, OverlayPanel parent) {
		this(EntityService.get(varerObject.class, line.getVareid()), line, parent);
	}

	public LineAndProductComponent(varerObject product, linjeObject line, OverlayPanel parent) {
		super(new JPanel(new BorderLayout(5, 5)));
		this.currentLine = line;
		this.parent = parent;
		// The content pane is the BorderLayout panel passed to super, which is why this cast
		// holds.
		JPanel wrapper = (JPanel) getContentPane();
		setBackground(Color.WHITE);
		LineEditorMenu lineEditorMenu = new LineEditorMenu(this);

		ProductViewerComponent productViewer = new ProductViewerComponent(this);
		productViewer.setBorder(UiUtils.createTextLineBorder("Varedetaljer"));

		wrapper.add(lineEditorMenu, BorderLayout.NORTH);
		wrapper.add(productViewer);
		lineEditorMenu.setModel(line);
		productViewer.setModel(product);
		// Listeners are registered last, after both views have their models.
		parent.addOverlayListener(overlayListener);
		BongModelListenerHandler.addOrderListener(orderListener);
	}

	public void dispose() {
		System.out.println("disposer");
		BongModelListenerHandler.removeOrderListener(orderListener);
		parent.removeOverlayListener(overlayListener);

	}

}
