/*
 * Lists the finished sales for the current workstation, meaning hode rows with sessionid '0' and
 * ordretypeid 901, newest sluttdato first. Each sale becomes one row in a single scrolling column:
 * a 32×32 print button for its fakturanr next to an HTML label with the customer and amount
 * fields. The constructor and refresh both rebuild the whole panel from a fresh query.
 */
package com.brilevel.cashregister.orders;

import com.jidesoft.swing.JideButton;
import com.zirius.db.jData;
import com.zirius.gui.components.ZPanel;
import com.zirius.gui.components.scrollpane.ScrollPane;
import com.zirius.gui.utilities.SpringUtilities;
import com.brilevel.cashregister.core.POS;
import com.brilevel.cashregister.menu.SpeedMenuRefreshableComponent;
import com.brilevel.cashregister.menu.SpeedMenuUtil;

import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpringLayout;

public class FinishedSalesComponent extends ZPanel implements SpeedMenuRefreshableComponent {
    public FinishedSalesComponent() {
        build();
    }    
    
    /**
     * Each call rebuilds from the database, so the rows match the current data. updateUI runs
     * after build so the new child components are laid out and painted.
     */
    public void refresh() {
        build();
        System.out.println("Refresh finishedSales....");
        updateUI();
    }

    private void build() {
        // Without this, each rebuild would add another ScrollPane next to the old one.
        removeAll();
        
        ZPanel zPanel = new ZPanel(new SpringLayout());
        
        jData data = new jData();
        // The finally block closes the jData even if the query or row building throws.
        try {
            String query = "select * from hode where ";
            String where = " workstationid='"+POS.getWorkstationID()+"' and sessionid='0' and ordretypeid="+901;
            String sort = " order by sluttdato desc ";
            query += where + sort;
            data.query(query);
            // With no matching rows, the grid step is skipped and an empty panel still goes into
            // the scroll pane.
            if (data.gotoFirst()) {
                int teller = 1;
                do {
                    teller++;
                    JPanel wrapper = new JPanel(new FlowLayout(FlowLayout.LEFT,0,0));
                    int fakturanr = data.getPropertyint("fakturanr");
                    JideButton button = new JideButton();
                    SpeedMenuUtil.makePrintBongButton(button, fakturanr);
                    button.setPreferredSize(new Dimension(32,32));
                    wrapper.add(button);
                    wrapper.add(new JLabel("<html>Bongid: "+fakturanr+"<br>"+
                                           "Kundenavn: "+data.getPropertyNotNull("navn")+"<br>"+
                                           "Kundens ref: "+data.getPropertyNotNull("kundensref")+"<br>"+
                                           "Vår ref: "+data.getPropertyNotNull("vaaresref")+"<br>"+
                                           "Beløp: "+data.getPropertyNotNull("fakturabelop")+"</html>"));
                    zPanel.add(wrapper);
                } while (data.gotoNext());
                // One column with one grid row per sale and 5-pixel gaps. For example, 3 sales
                // give a 3×1 grid.
                SpringUtilities.makeCompactGrid(zPanel, zPanel.getComponentCount(), 1, 0, 0, 5, 5);
            }
        } finally {
            data.close();
        }
        add(new ScrollPane(zPanel));
    }

    /**
     * Always true, so this component reports itself as auto-refreshing through the
     * SpeedMenuRefreshableComponent interface.
     */
    public boolean isAutoRefresh() {
        return true;
    }

}
