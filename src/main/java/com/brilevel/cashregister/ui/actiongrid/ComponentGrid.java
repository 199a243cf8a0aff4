/*
 * Scrolling touch grid that shows elements in a fixed number of columns. A bottom toolbar holds
 * sort buttons, an optional refresh button and a one-column list button. The constructor copies
 * the model's elements, builds the grid, then builds the toolbar, which may sort at once by the
 * model's default. Every sort press goes through toggleSearch, which reorders the copy, moves the
 * direction icon and rebuilds the grid through initGrid.
 */
package com.brilevel.cashregister.ui.actiongrid;

import com.jidesoft.swing.DefaultOverlayable;
import com.jidesoft.swing.SimpleScrollPane;
import com.zirius.gui.components.progress.ProgressPanel;
import com.zirius.gui.icons.ZiriusIcons;
import com.brilevel.cashregister.core.POS;
import com.brilevel.cashregister.core.ui.util.ButtonUtil;
import com.brilevel.cashregister.ui.touch.TouchScrollPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

public class ComponentGrid extends JPanel
{
	public final static Color[] COLORS = {new Color(138, 168, 228), new Color(238, 149, 151), new Color(180, 158, 222), new Color(145, 186, 174), new Color(246, 176, 120), new Color(255, 216, 105), new Color(183, 201, 151)};

	private final ActionGridModel model;

	private final JPanel toolbar = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
	private final JPanel gridPanel = new JPanel(new FlowLayout());
	/**
	 * Working copy of the model's elements; sorting reorders only this list, never the model's.
	 */
	private final List<GridElement> sortedActions;

	private final List<JLabel> sortButtons = new ArrayList<JLabel>();
	/**
	 * Lets toggleSearch find the overlay wrapper of any sort label, so it can clear the old
	 * direction icon and add the new one.
	 */
	private final Map<JLabel, DefaultOverlayable> buttonOverlays = new HashMap<JLabel, DefaultOverlayable>();

	private JLabel currentSortButton = null;
	/**
	 * A press on a new button resets this to false, which sorts with the comparator reversed.
	 */
	private boolean sortAscending = false;
	private final int columns;
	private final int minimumRows = 3;
	private final ProgressPanel progressPanel;

	private final boolean allowRefresh;

	public ComponentGrid(ActionGridModel model, int columns, ProgressPanel progressPanel)
	{
		this(model, columns, progressPanel, true);
	}

	public ComponentGrid(ActionGridModel model, int columns, ProgressPanel progressPanel, boolean allowRefresh)
	{
		super(new BorderLayout());
        this.model = model;
		this.columns = columns;
		this.progressPanel = progressPanel;
		this.allowRefresh = allowRefresh;
        sortedActions = new ArrayList<GridElement>(model.getActions());

        // Builds the unsorted grid first; a matching default sort in initToolbar rebuilds it
        // sorted.
        initGrid(false);
        initToolbar();

        JPanel content = new JPanel(new BorderLayout());
        // NORTH keeps the grid at its preferred height in the scroll pane instead of stretching
        // cells over the viewport.
        content.add(gridPanel, BorderLayout.NORTH);
        content.setBackground(POS.getBackgroundMain2());

        SimpleScrollPane scrollPane = new TouchScrollPanel(content, 105);
        add(scrollPane);
        scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        
        add(toolbar, BorderLayout.SOUTH);
        gridPanel.setBorder(new EmptyBorder(2, 2, 2, 2));
        gridPanel.setBackground(POS.getBackgroundMain2());
	}
	
	private void initToolbar()
    {
	    toolbar.setBackground(POS.getBackgroundMain());
	    toolbar.setForeground(POS.getTextColorMain());
        //Add all sort commands
	    for(final ActionComparator sortMethod : model.getSortMethods())
        {
            final JLabel sortButton = new JLabel();
	        AbstractAction sortAction = 
                new AbstractAction(sortMethod.getName())
                {
                    public void actionPerformed(ActionEvent e) 
                    {   
                        toggleSearch(sortMethod.getComparator(), sortButton);               
                    }
                };
	        ButtonUtil.makeTouchLabel(sortButton,
                POS.getButtonColorBlue(), 
                POS.getButtonTextColor(), 
                sortAction, null, ButtonUtil.BUTTON_TOUCH_DIMENSION48X48);
                 
            sortButtons.add(sortButton);
	        DefaultOverlayable overlayable = new DefaultOverlayable(sortButton);
	        buttonOverlays.put(sortButton, overlayable);
	        toolbar.add(overlayable);
	        //Init in sort selected mode
	        if(model.getDefaultSort() != null && model.getDefaultSort().getName().equals(sortMethod.getName()))
            {
	            // The default is matched by name; this call sets the starting direction and
	            // currentSortButton, while other buttons get the neutral right arrow.
	            toggleSearch(sortMethod.getComparator(), sortButton);                  
            }
	        else
	        	sortButton.setIcon(ZiriusIcons.getIcon(POS.ICON_PATH + "new/nav_right.png"));
        }
        
        if(allowRefresh)
        {
	        AbstractAction refreshAction = new AbstractAction("Oppdater", ZiriusIcons.getIcon(POS.ICON_PATH + "new/nav_refresh.png"))
	        {
	            public void actionPerformed(ActionEvent e)
	            {
	                // Only clears the started flag on the given progress panel and repaints it;
	                // whatever follows is up to ProgressPanel.
	                progressPanel.setProgressStarted(false);
	                progressPanel.revalidate();
	                progressPanel.repaint();                
	            }
	        };
	        
	        JLabel refreshLabel = ButtonUtil.buildTouchLabel(POS.getButtonColorBlue(), 
				POS.getButtonTextColor(), 
	            refreshAction, null, ButtonUtil.BUTTON_TOUCH_DIMENSION48X48);
	        toolbar.add(refreshLabel);
        }
        
        AbstractAction listModeAction = new AbstractAction("Liste", ZiriusIcons.getIcon(POS.ICON_PATH + "new/text.png"))
        {
            public void actionPerformed(ActionEvent e)
            {
                // Keeps the current order in one column; there is no way back except a sort press,
                // which rebuilds with initGrid(false).
                initGrid(true);     
                ComponentGrid.this.revalidate();
                ComponentGrid.this.repaint();           
            }
        };
        
        JLabel listLabel = ButtonUtil.buildTouchLabel(POS.getButtonColorBlue(), 
			POS.getButtonTextColor(), 
            listModeAction, null, ButtonUtil.BUTTON_TOUCH_DIMENSION48X48);
        toolbar.add(listLabel);
    }

	/**
	 * A repeat press on the current button flips sortAscending; a press on another button starts
	 * at false. False sorts with the comparator reversed and shows the up arrow, while true sorts
	 * in natural order with the down arrow. Example: pressing name once gives reversed names,
	 * pressing it again gives natural names, then pressing price gives reversed prices.
	 */
	private void toggleSearch(Comparator<GridElement> comparator, JLabel sortButton)
	{
		//Clear current icon
		if (currentSortButton != null)
		{
			// The cast assumes every overlay component is a JLabel, which is what buildSortLabel
			// returns.
			DefaultOverlayable previousOverlayable = buttonOverlays.get(currentSortButton);
			for (JComponent c : previousOverlayable.getOverlayComponents())
			{
				((JLabel) c).setIcon(ZiriusIcons.getIcon(POS.ICON_PATH + "new/nav_right.png"));
			}
		}
		Collections.reverseOrder(comparator);
		if (currentSortButton == sortButton)
		{
			sortAscending = !sortAscending;
		}
		else
		{
			sortAscending = false;
		}

		if (!sortAscending)
			comparator = Collections.reverseOrder(comparator);

		Collections.sort(sortedActions, comparator);

		DefaultOverlayable overlayable = buttonOverlays.get(sortButton);
		// buildSortLabel puts the direction icon on the sort label itself and returns it as the
		// EAST overlay.
		overlayable.addOverlayComponent(buildSortLabel(sortAscending, sortButton), SwingConstants.EAST);

		initGrid(false);
		currentSortButton = sortButton;
		revalidate();
		repaint();
	}
	
    /**
     * Uses one row more than full rows need, at least 5, and pads with empty labels. GridLayout
     * with a nonzero row count derives its columns from the component count, so padding to exactly
     * rows × columns keeps the requested columns. Example: 22 elements in 4 columns give 22/4+1 =
     * 6 rows and 2 blanks; 12 elements give 4 rows, raised to 5, and 8 blanks.
     */
    private void initGrid(boolean listMode)
    {
        gridPanel.removeAll();
        int components = sortedActions.size();
        int columnsInternal = columns;
        if(listMode)
        	columnsInternal = 1;
        	
        int rows = components / columnsInternal + 1;
        if(rows < 5)
        	rows = 5;
        
        int emptyFields = rows * columnsInternal - components;
        gridPanel.setLayout(new GridLayout(rows, columnsInternal, 5, 5));
        
        // The number passed is the element's position after sorting.
        for(int i = 0; i < sortedActions.size(); i++)
        {
        	JComponent component;
        	if(listMode)
        		component = getComponentListView(sortedActions.get(i), i);
        	else
        		component = getComponent(sortedActions.get(i), i, columnsInternal);
            
            gridPanel.add(component);
        }
        
        for(int i = 0; i < emptyFields; i++)
		{
			addEmptyField();
		}
        
        gridPanel.revalidate();
        gridPanel.repaint();
    }

	private JComponent buildSortLabel(boolean sortAscending, JLabel label)
	{
		if (sortAscending)
		{
			Icon icon = ZiriusIcons.getIcon(POS.ICON_PATH + "new/nav_down.png");
			label.setIcon(icon);
		}
		else
		{
			Icon icon = ZiriusIcons.getIcon(POS.ICON_PATH + "new/nav_up.png");
			label.setIcon(icon);
		}
		return label;
	}
	
	/**
	 * Public and non-final, so a subclass can change rendering; by default each defers to the
	 * element.
	 */
	public JComponent getComponent(GridElement element, int componentNumber, int columns)
    {
        return element.getComponent(componentNumber, columns);
    }
    
    public JComponent getComponentListView(GridElement element, int componentNumber)
    {
        return element.getComponentListView(componentNumber);
    }
	
	private void addEmptyField()
	{
	   gridPanel.add(new JLabel());
	}
}
