/*
 * Searches one table through an AbstractSearcher and shows the ranked hits in a ComponentGrid
 * under a search field. The field's action, shared by the button and Enter, swaps the result area
 * for a ProgressPanel. That panel's initializeContent fetches hits, scores them with accuracyTest,
 * drops repeated db keys, sorts by score and wraps each hit in a GridElement drawn by the
 * renderer. It returns a second ProgressPanel that builds the grid. The last non-empty text is
 * kept in UserModel.searchStringProduct and reused for an empty field.
 */
package com.brilevel.cashregister.ui.actiongrid;

import com.zirius.core.util.StringUtils;
import com.zirius.dataObjects.autosearch.searchers.database.AbstractSearcher;
import com.zirius.dataObjects.utils.ObjectDataKey;
import com.zirius.db.EntityService;
import com.zirius.gui.components.ZPanel;
import com.zirius.gui.components.progress.ProgressPanel;
import com.zirius.gui.components.white.WhitePanel;
import com.zirius.gui.icons.ZiriusIcons;
import com.brilevel.cashregister.core.POS;
import com.brilevel.cashregister.core.model.UserModel;
import com.brilevel.cashregister.core.ui.util.ButtonUtil;
import com.brilevel.cashregister.ui.POSGuiUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.commons.lang.StringEscapeUtils;

public class ZiriusTableSearchGrid<T extends ObjectDataKey> extends WhitePanel
{
    private final AbstractSearcher<T> searcher;
	private final WhitePanel topWrapper = new WhitePanel(new BorderLayout());

	/**
	 * Turns one hit into its cell; called each time ComponentGrid rebuilds, with the hit's current
	 * position and column count.
	 */
	public interface ActionGridRenderer<T extends ObjectDataKey>{
	    JComponent createGridElement(T element, int componentNumber, int columns);
	}

    private final JLabel searchPrefix = new JLabel();
	/**
	 * Asks for focus as soon as the field is added to a shown hierarchy; the constructor also asks
	 * later on the event thread.
	 */
	private final JTextField searchField = new JTextField()
	{
		public void addNotify()
		{
			super.addNotify();
			requestFocus();
		}
	};
	
	private JLabel search = new JLabel();
	private final ZPanel actionGridWrapper = new ZPanel();
	
	public ZiriusTableSearchGrid(final Window window, final AbstractSearcher<T> searcher, String tableName, final List<ActionComparator> sortMethods,
                                 final ActionGridRenderer renderer)
	{
	    this(window, searcher, tableName, sortMethods, 
	            !(sortMethods == null || sortMethods.isEmpty()) ? sortMethods.get(0) : null,
                renderer);
	}

	public ZiriusTableSearchGrid(final Window window, final AbstractSearcher<T> searcher, String tableName, final List<ActionComparator> sortMethods, final ActionComparator defaultSearcher,
                                 final ActionGridRenderer renderer)
	{
	    super(new BorderLayout());
	    this.searcher = searcher;
	    
	    AbstractAction searchAction;
        if(tableName.equals("varer"))
        {
        }

        searchPrefix.setText("Søk i " + tableName + ":    ");
        searchField.setPreferredSize(new Dimension(150, 42));
        searchField.setFont(POS.fontLarge);
        
        
        POSGuiUtil.treatInputField(searchField, window, true, false, false);

        searchAction =
		new AbstractAction("", ZiriusIcons.getIcon(POS.ICON_PATH + "new/magnifying_glass.png"))
		{
			public void actionPerformed(ActionEvent e)
			{
				actionGridWrapper.removeAll();
				actionGridWrapper.add(new ProgressPanel()
				{
					public Component initializeContent()
					{
						String searchText = searchField.getText();
                         // Escaping comes before the empty check, so the escaped text is both
                         // searched and remembered.
                         searchText = StringEscapeUtils.escapeSql(searchText);
                        
						// An empty field repeats the remembered search and puts it back in the
						// field.
						if(searchText == null || searchText.length() == 0)
						{
							searchText = UserModel.searchStringProduct;
							searchField.setText(searchText);
						}
						else
							UserModel.searchStringProduct = searchText;

						List<ObjectDataKey> searchresultSet = new ArrayList<ObjectDataKey>();

						// Splits on '#' with any spaces around it: "cola # pepsi max" gives
						// ["cola", "pepsi max"].
						String[] split = searchText.split("\\s*#\\s*");


						searchresultSet.addAll(searcher.getSearchResult(searchText));
						// Parts are searched one by one only when there are several and the whole
						// text found fewer than 3 hits; parts of 0 or 1 characters are skipped.
						if(split.length > 1 && searchresultSet.size() < 3)
							for (int i = 0; i < split.length; i++)
							{
								System.out.println(i + " - " + split.length + ": searchtext : "+searchText+" split : " + split[i]);
								if(split[i].length() > 1)
									searchresultSet.addAll(searcher.getSearchResult(split[i]));
							}

						// Scores add up per result: checks in the first block weigh 10, those in
						// the per-part loop weigh 1.
						final Map<ObjectDataKey, Integer> scoreMap = new HashMap<ObjectDataKey, Integer>();
						for (ObjectDataKey o : searchresultSet)
						{
							ObjectDataKey k = o;
							String key = k.getDbkey();
							String name = ZiriusTableSearchGrid.getName(k);

							List<String> nameElements = new ArrayList<String>();
							if (name != null)
							{
								accuracyTest(scoreMap, k, name, searchText, 10);
								// Each space-separated word of the name is scored too, so one
								// matching word counts.
								nameElements = Arrays.asList(name.split(" "));
							}

							accuracyTest(scoreMap, k, key, searchText, 10);
							for (String s : nameElements)
								accuracyTest(scoreMap, k, s, searchText, 10);

							for (String s : split)
							{
								accuracyTest(scoreMap, k, key, s, 1);

								if (name != null)
								{
									accuracyTest(scoreMap, k, name, s, 1);

									for (String s2 : nameElements)
										accuracyTest(scoreMap, k, s2, searchText, 1);
								}
							}
						}
						
						//remove duplicates
						Set<String> added = new LinkedHashSet<String>();
						// Keeps the first hit per db key and drops later ones; scoring already ran
						// over all hits.
						for (Iterator<ObjectDataKey> it = searchresultSet.iterator(); it.hasNext(); ) {
							ObjectDataKey next = it.next();
							if (!added.add(next.getDbkey())) {
								it.remove();
							}
						}

						final List<ObjectDataKey> searchResult = new ArrayList<ObjectDataKey>(searchresultSet);
						// Highest score first, with a missing score counted as 0; the sort is
						// stable, so ties keep the searcher's order.
						Collections.sort(searchResult, new Comparator<ObjectDataKey>()
						{
							public int compare(ObjectDataKey o1, ObjectDataKey o2)
							{
								Integer s1 = scoreMap.get(o1);
								Integer s2 = scoreMap.get(o2);
								return (s2 == null ? Integer.valueOf(0) : s2).compareTo(s1 == null ? Integer.valueOf(0) : s1);
							}
						});

						for(ObjectDataKey k : searchResult)
							System.out.println("\t" + k.getDbkey()+ " " + ZiriusTableSearchGrid.getName(k));

						Set<GridElement> elements = new LinkedHashSet<GridElement>();
						for(final  ObjectDataKey s : searchResult)
						{
							// The list view comes from AbstractGridElement as a one-column
							// getComponent, so both views go through the renderer.
							GridElement gridElement = new AbstractGridElement()
							{
								@Override
								public Object getObject()
								{
									return s;
								}

								@Override
								public JComponent getComponent(int componentNumber, int columns)
								{
									return renderer.createGridElement(s, componentNumber, columns);
								}
							};

							if (!elements.contains(gridElement))
								elements.add(gridElement);
							else
								System.out.println("Har element fra før");
						}

						List<GridElement> elementList = new ArrayList<GridElement>(elements);
						// Null default sort means no sort button starts active, so the grid keeps
						// the score order until one is pressed.
						final ActionGridModel actionGridModel = new ActionGridModel(elementList, sortMethods, null);
						ProgressPanel progressPanel = new ProgressPanel()
						{
							public Component initializeContent()
							{
								// This inner panel becomes the grid's progress panel, the one its
								// refresh button resets.
								return new ComponentGrid(actionGridModel, POS.getDefaultSearchColumns(), this);
							}
						};
						return progressPanel;
					}

					// Either string under 4 characters adds nothing; past that check the score is
					// stored even when unchanged. A case-insensitive substring match with both
					// strings over 4 characters adds 3×weight, and Levenshtein distances below 3,
					// below 2 and of 0 each add weight. Example with weight 10 and value equal to
					// a 6-character compareText: 30 for the substring plus 30 for distance 0 gives
					// 60. An equal 4-character pair misses the substring bonus and gets 30.
					private void accuracyTest(Map<ObjectDataKey, Integer> scoreMap, ObjectDataKey k, String value,
											  String compareText, int weight)
					{
						if (value == null)
							throw new IllegalArgumentException("value can not be null");

						if (compareText == null)
							throw new IllegalArgumentException("compareText can not be null");

						if (value.length() < 4)
							return;

						if (compareText.length() < 4)
							return;

						Integer currScore = scoreMap.get(k);
						if (currScore == null)
							currScore = 0;

						if (compareText.length() > 4 && value.length() > 4 && value.toLowerCase().contains(compareText.toLowerCase()))
							currScore = currScore + weight * 3;

						int levenshteinDistance = StringUtils.levenshteinDistance(value, compareText);
						if (levenshteinDistance < 3)
							currScore = currScore + weight;

						if (levenshteinDistance < 2)
							currScore = currScore + weight;

						if (levenshteinDistance < 1)
							currScore = currScore + weight;
						scoreMap.put(k, currScore);
					}
				});
				actionGridWrapper.revalidate();
				actionGridWrapper.repaint();
			}
		};
	  
        search = ButtonUtil.buildTouchLabel(POS.getButtonColorBlue(), 
			Color.BLACK, 
            searchAction, POS.fontLarge, ButtonUtil.BUTTON_TOUCH_DIMENSION40X40);
		// Enter in the field fires the same action as the button, and search reaches it through
		// getAction.
		searchField.setAction(searchAction);
		
        topWrapper.add(searchPrefix, BorderLayout.WEST);
		topWrapper.add(searchField);
		topWrapper.add(search, BorderLayout.EAST);
		
		add(topWrapper, BorderLayout.NORTH);
		add(actionGridWrapper);
		searchField.putClientProperty("ZKasseFocusable", "true");
		
		SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                searchField.requestFocusInWindow();
            }
        });
	}

	/**
	 * Runs a search as if the text were typed and submitted; the action never reads its event, so
	 * null is passed.
	 */
	public void search(String searchString)
	{
		searchField.setText(searchString);
		searchField.getAction().actionPerformed(null);
	}

	/**
	 * Display name by entity class and db key; callers treat null as no name.
	 */
	private static String getName(ObjectDataKey k)
	{
		return EntityService.getName(k.getClass(), k.getDbkey());
	}

    /**
     * Only fills the field; the search runs on the next action.
     */
    public void setSearchText(String searchString)
    {
        searchField.setText(searchString);
    }
}
