/*
 * Builds a fixed single-row panel with GroupLayout. The row holds a notes label, the line text, a
 * minus button, a quantity text field, a plus button, a discount percent label, a sum label and an
 * edit button, and each component is given a name. Only the layout and the initial texts are set
 * here; no listeners or data binding are attached.
 */
package com.brilevel.cashregister.bong;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

public class BongLineLayout extends javax.swing.JPanel {
    private javax.swing.JButton jButton1;
    private javax.swing.JButton jButton2;
    private javax.swing.JButton jButton3;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JTextField jTextField1;

    public BongLineLayout() {
        initComponents();
    }
     


    /**
     * Creates every component first, then sets texts and names, and installs the layout last. The
     * groups take the component objects, so each component must exist before the groups are built.
     */
    private void initComponents() {
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jTextField1 = new JTextField();
        jButton1 = new JButton();
        jButton2 = new JButton();
        jButton3 = new JButton();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();

        jLabel1.setText("lineText");
        jLabel1.setName("lineText"); // NOI18N

        jLabel2.setText("lineSum");
        jLabel2.setName("lineSum"); // NOI18N

        jTextField1.setText("lineQuantity");
        jTextField1.setName("lineQuantity"); // NOI18N

        // The minus and plus buttons show "-" and "+" but are named lineSub1 and lineAdd1. Lookups
        // through getName must use those names rather than the visible text.
        jButton1.setText("-");
        jButton1.setName("lineSub1"); // NOI18N

        jButton2.setText("+");
        jButton2.setName("lineAdd1"); // NOI18N

        jButton3.setText("lineEdit");
        jButton3.setName("lineEdit"); // NOI18N

        jLabel3.setText("notes");
        jLabel3.setName("notes"); // NOI18N

        jLabel4.setText("rabPercent");
        jLabel4.setName("rabPercent"); // NOI18N

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Horizontally, all components sit in one sequential group with fixed preferred widths,
        // for example 180 for the line text and 40 for the quantity field. Only the sum label may
        // grow up to Short.MAX_VALUE, so it takes up any extra panel width.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jButton1, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jTextField1, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButton2, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
                .addGap(3, 3, 3)
                .addComponent(jLabel4, GroupLayout.PREFERRED_SIZE, 37, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel2, GroupLayout.DEFAULT_SIZE, 52, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButton3, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE))
        );
        // Vertically, every component is in one baseline-aligned parallel group, so they form a
        // single row aligned on their text baselines. The quantity field is held at its preferred
        // height.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)

                .addComponent(jLabel1)
                .addComponent(jLabel2)
                .addComponent(jTextField1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jButton1)
                .addComponent(jButton2)
                
                .addComponent(jButton3)
                .addComponent(jLabel3)
                .addComponent(jLabel4))
        );
    }



}
