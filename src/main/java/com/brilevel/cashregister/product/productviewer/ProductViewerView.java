/*
 * Lays out the product card from top to bottom: a full-width button bar, five rows of product
 * data, a full-width image and a full-width note panel.
 */
package com.brilevel.cashregister.product.productviewer;

import com.brilevel.cashregister.core.ui.view.FormView;

import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * The product card: the button bar, the product fields, stock and location, the image and the
 * notes. The fields are placeholders for the components of ProductViewerComponent with the same
 * names; the cost price row uses that component's own label.
 */
class ProductViewerView extends FormView {

  private JComponent buttonPanel = new JLabel();
  private JComponent merchandiseId = new JLabel();
  private JComponent merchandiseName = new JLabel();
  private JComponent price = new JLabel();
  private JComponent costLabel = new JLabel();
  private JComponent costPrice = new JLabel();
  private JComponent storageLabel = new JLabel();
  private JComponent locationLabel = new JLabel();
  private JComponent image = new JLabel();
  private JComponent notePanel = new JLabel();

  ProductViewerView() {
    // The second argument of wide differs only for the note panel, which gets 1 where the button
    // bar and image get 0.
    wide(buttonPanel, 0);
    row("Varenr:", merchandiseId);
    row("Varenavn:", merchandiseName);
    row("Pris:", price);
    // Unlike the other rows, the label here is a field slot too, filled in by name just like the
    // values.
    row(costLabel, costPrice);
    row("Lager:", storageLabel);
    row("Lager/lokasjon:", locationLabel);
    wide(image, 0);
    wide(notePanel, 1);
  }
}
