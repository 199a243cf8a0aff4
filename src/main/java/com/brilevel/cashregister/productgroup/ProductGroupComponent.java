/*
 * Shows the merchandise-group tree beside a panel that lists the products of the selected group.
 * The constructor sets the split divider and then calls init. init takes the tree from
 * MerchandiseGroupTreeWrapper and enlarges its font. It wraps the tree in a touch-scroll panel on
 * the left. A selection listener on that tree replaces the content of searchResult with a fresh
 * search panel on every qualifying selection.
 */
package com.brilevel.cashregister.productgroup;

import com.zirius.gui.components.SplitPane;
import com.zirius.olfi.modules.varer.groupchooser.MerchandiseGroupTreeWrapper;
import com.brilevel.cashregister.product.ProductSearchUtil;
import com.brilevel.cashregister.ui.touch.TouchScrollPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

public class ProductGroupComponent extends SplitPane {
	
	/**
	 * Holds exactly one search panel at a time; the selection listener clears it before adding the
	 * new result.
	 */
	public JPanel searchResult = new JPanel(new BorderLayout());
	
	/**
	 * The initial empty tree is replaced in init by the wrapper's tree, so callers reading this
	 * field after construction get the populated tree.
	 */
	public JTree jTree = new JTree();
	
	public ProductGroupComponent() {
		super();
		setInitalDividerLocations(new int[]{200});
		setDividerSize(20);
		init();
	}
	
	private void init(){
		MerchandiseGroupTreeWrapper mtree = new MerchandiseGroupTreeWrapper(false);
		jTree = mtree.getTree();
		final Font currentFont = jTree.getFont();
		// Keeps the tree's font name and style but makes it 5 points larger, e.g. 12 becomes 17.
		final Font bigFont = new Font(currentFont.getName(), currentFont.getStyle(), currentFont.getSize() + 5);
		jTree.setFont(bigFont);
		jTree.addTreeSelectionListener( new TreeSelectionListener() {
			
			@Override
			public void valueChanged(TreeSelectionEvent tse) {
				// Returns null when the selection is cleared, so the listener does nothing in that
				// case.
				DefaultMutableTreeNode node = (DefaultMutableTreeNode)jTree.getLastSelectedPathComponent();
				if(node == null){
					return;
				}
				try{
					Object nodeInfo = node.getUserObject();
					// Nodes whose user object prints as "0" don't start a search; any other value
					// is used as the group id in the query.
					if(!"0".equals(nodeInfo.toString())){
						// The condition limits the search to products with passivkode 0 in the
						// chosen group.
						String query = " varer.passivkode=0 and varer.varegruppeid='"+nodeInfo.toString()+"' ";
						JPanel panel = ProductSearchUtil.createAdvancedSearchComponent(query, 1, 500);
						searchResult.removeAll();
						searchResult.add(panel);
						searchResult.revalidate();
						searchResult.repaint();						
					}
				}catch (Exception ee) {
					ee.printStackTrace();
				}
			}
		});
		TouchScrollPanel touchScrollPanel = new TouchScrollPanel(jTree,35);
		touchScrollPanel.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		touchScrollPanel.setPreferredSize(new Dimension(250,600));
		// The tree panel goes into the WEST region and searchResult is added last to fill the
		// rest.
		add(touchScrollPanel,BorderLayout.WEST);
		add(searchResult);
		
	}
	

}
