/*
 * Builds the contents shown inside speed-menu tabs, plus a receipt print button. The three init
 * methods return ProgressPanel instances whose initializeContent queries products by type, by
 * catalog or by an id list and lays them out as a sortable ComponentGrid of product elements.
 * initMenu instead builds a fixed six-row grid of plain buttons straight from SQL. Each of those
 * buttons adds one unit of its product to the order being edited, and the grid is padded with
 * disabled cells. getTabText produces the styled HTML captions used on tabs, and
 * makePrintBongButton wires a button to print or display a sales receipt.
 */
package com.brilevel.cashregister.menu;

import com.jidesoft.swing.JideButton;
import com.zirius.dataObjects.linjeObject;
import com.zirius.dataObjects.utils.ModelList;
import com.zirius.dataObjects.varerObject;
import com.zirius.db.DBService;
import com.zirius.db.jData;
import com.zirius.gui.components.progress.ProgressPanel;
import com.zirius.gui.dialog.utilities.QuestionDialogHelper;
import com.zirius.gui.icons.ZiriusIcons;
import com.zirius.gui.utilities.MessageBox;
import com.zirius.olfi.modules.varer.picture.MerchandiseImageUtil;
import com.brilevel.cashregister.bong.BongFactory;
import com.brilevel.cashregister.bong.model.BongModel;
import com.brilevel.cashregister.core.POS;
import com.brilevel.cashregister.print.PrintBongService;
import com.brilevel.cashregister.ui.actiongrid.ActionComparator;
import com.brilevel.cashregister.ui.actiongrid.ActionGridModel;
import com.brilevel.cashregister.ui.actiongrid.ComponentGrid;
import com.brilevel.cashregister.ui.actiongrid.GridElement;
import com.brilevel.cashregister.ui.actiongrid.comparators.SortVarerByName;
import com.brilevel.cashregister.ui.actiongrid.comparators.SortVarerByVareid;
import com.brilevel.cashregister.ui.actiongrid.element.ProductGridElement;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;

public class SpeedMenuUtil {

	/**
	 * Grid size is fixed at class load as six rows times the configured search column count; 4
	 * columns give 24 cells, which also caps how many products initMenu queries.
	 */
	static final int numberOfRows = 6;
	static final int numberOfColumns = POS.getDefaultSearchColumns();
	static final int numerOfComponents = numberOfRows * numberOfColumns;

	/**
	 * Seven button background colors; initMenu gives each block of five buttons the next color.
	 */
	public static final Color[] COLORS = new Color[] {
			new Color(138, 168, 228),
			new Color(238, 149, 151),
			new Color(180, 158, 222),
			new Color(145, 186, 174),
			new Color(246, 176, 120),
			new Color(255, 216, 105),
			new Color(183, 201, 151) };

	/**
	 * Each returned panel runs its own DBService query for rows of the given product type with
	 * passivkode 0. It passes false and 200 to getAll and wraps each product in a
	 * ProductGridElement.
	 */
	public static JPanel initProductsType(final int productType) {
		return new ProgressPanel() {
			@Override
			public Component initializeContent() {
				List<GridElement> gridElements = new ArrayList<GridElement>();

				DBService service = new DBService(varerObject.class);
				service.addPersistentWhere("varer.varetypeid=" + productType + " and varer.passivkode=0 ");

				ModelList modelList = service.getAll(false, 200);
				List<varerObject> varer = modelList.getLinjer();
				for (varerObject vare : varer) {
					gridElements.add(new ProductGridElement(vare));
				}

				// The grid model gets two orderings, by product id and by name, in that order.
				List<ActionComparator> comparators = new ArrayList<ActionComparator>();
				comparators.add(new SortVarerByVareid());
				comparators.add(new SortVarerByName());

				ActionGridModel model = new ActionGridModel(gridElements, comparators);
				// The panel itself is passed to the grid along with the column count from POS.
				return new ComponentGrid(model, POS.getDefaultSearchColumns(), this);
			}
		};
	}

	/**
	 * Same as initProductsType, but filtering on catalog id instead of product type.
	 */
	public static JPanel initProductsCatalog(final int catalogID) {
		return new ProgressPanel() {
			@Override
			public Component initializeContent() {
				List<GridElement> gridElements = new ArrayList<GridElement>();

				DBService service = new DBService(varerObject.class);
				service.addPersistentWhere("varer.varekatalogid=" + catalogID + " and varer.passivkode=0 ");

				ModelList modelList = service.getAll(false, 200);
				List<varerObject> varer = modelList.getLinjer();
				for (varerObject vare : varer) {
					gridElements.add(new ProductGridElement(vare));
				}

				List<ActionComparator> comparators = new ArrayList<ActionComparator>();
				comparators.add(new SortVarerByVareid());
				comparators.add(new SortVarerByName());

				ActionGridModel model = new ActionGridModel(gridElements, comparators);
				return new ComponentGrid(model, POS.getDefaultSearchColumns(), this);
			}
		};
	}

	/**
	 * The argument is inserted verbatim inside in (...), so it must already be a comma-separated
	 * list of quoted ids like the one SpeedMenu builds for the campaign tab. SpeedMenu calls this
	 * only after collecting at least one id.
	 */
	public static JPanel initKampanjeVarer(final String where) {
		return new ProgressPanel() {
			@Override
			public Component initializeContent() {
				List<GridElement> gridElements = new ArrayList<GridElement>();

				DBService service = new DBService(varerObject.class);
				service.addPersistentWhere("varer.vareid in (" + where + ") and varer.passivkode=0 ");

				ModelList modelList = service.getAll(false, 200);
				List<varerObject> varer = modelList.getLinjer();
				for (varerObject vare : varer) {
					gridElements.add(new ProductGridElement(vare));
				}

				List<ActionComparator> comparators = new ArrayList<ActionComparator>();
				comparators.add(new SortVarerByVareid());
				comparators.add(new SortVarerByName());

				ActionGridModel model = new ActionGridModel(gridElements, comparators);
				return new ComponentGrid(model, POS.getDefaultSearchColumns(), this);
			}
		};
	}

	/**
	 * field selects the filter column: "varekatalogid" in any case filters by catalog, and any
	 * other value filters by product type. id is the value matched.
	 */
	public static JPanel initMenu(final String field, final int id) {
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new GridLayout(numberOfRows, numberOfColumns, 5, 5));
		jData data = new jData();
		try {
			String query = "select * from varer where ";
			String where = " varetypeid=" + id;
			// Only rows with passivkode 0 and a positive mvakodeid are offered.
			String where2 = " and passivkode=0  and mvakodeid > 0 ";
			String sort = " order by varenavn ";
			if (field.equalsIgnoreCase("varekatalogid")) {
				where = " varekatalogid=" + id;
			}
			// The limit equals the grid cell count, so the buttons never exceed the GridLayout
			// cells.
			String finalQuery = query + where + where2 + sort + " limit " + numerOfComponents;
			data.query(finalQuery);
			System.err.println("### initMenu ###\n\n" + finalQuery);
			new Random();
			if (data.gotoFirst()) {
				do {
					final String productID = data.getPropertyNotNull("vareid");
					ImageIcon icon = null;
					try {
						// Any exception while loading the thumbnail is ignored and icon stays
						// null, giving a text-only button.
						icon = new ImageIcon(MerchandiseImageUtil.getMerchandiseImageThumbnail(productID));
					} catch (Exception e) {
					}
					// The caption shows the product name in bold above its search name, using
					// Swing HTML.
					String buttonTxt = "<html><b>" + data.getPropertyNotNull("varenavn") + "</b><br>" + data.getPropertyNotNull("sokenavn") + "</html>";
					if (buttonTxt.length() == 0) {
						buttonTxt = productID;
					}
					// productID is a final local captured per row, so each button adds its own
					// product.
					final JButton button = new JButton(new AbstractAction(buttonTxt, icon) {
						@Override
						public void actionPerformed(ActionEvent e) {
							// Each click takes the line currently being edited, sets this product
							// and a quantity of one, and passes the line to
							// BongFactory.addLineToOrder with true and null.
							linjeObject orderLine = BongModel.getEditingLinje();
							orderLine.setVareid(productID);
							orderLine.setAntall(BigDecimal.ONE);
							BongFactory.addLineToOrder(orderLine, true, null);
						}
					});
					button.setVerticalTextPosition(JButton.BOTTOM);
					button.setHorizontalTextPosition(JButton.CENTER);
					button.setFont(POS.fontButton);
					// The color index is the component count divided by five. Buttons 0 to 4 get
					// COLORS[0] and buttons 10 to 14 get COLORS[2]. From a count of 35 onward the
					// check fails and the default background is kept.
					if (buttonPanel.getComponentCount() / 5 < COLORS.length) {
						button.setBackground(COLORS[buttonPanel.getComponentCount() / 5 % COLORS.length]);
					}
					// Hovering swaps foreground and background colors
					button.addMouseListener(new MouseListener() {
						@Override
						public void mouseClicked(MouseEvent e) {
						}

						@Override
						public void mousePressed(MouseEvent e) {
						}

						@Override
						public void mouseReleased(MouseEvent e) {
						}

						@Override
						public void mouseEntered(MouseEvent e) {
							Color foreground = button.getForeground();
							button.setForeground(button.getBackground());
							button.setBackground(foreground);
						}

						@Override
						public void mouseExited(MouseEvent e) {
							// Exiting swaps the colors again, restoring what entering changed; the
							// pair relies on each enter being followed by an exit.
							Color foreground = button.getForeground();
							button.setForeground(button.getBackground());
							button.setBackground(foreground);
						}
					});
					buttonPanel.add(button);
				} while (data.gotoNext());
			}
		} finally {
			// Closing in finally frees the query even if building a button throws.
			data.close();
		}
		// Fill the remaining grid cells with disabled placeholders
		while (buttonPanel.getComponentCount() < numerOfComponents) {
			JButton emptyButton = new JButton("");
			emptyButton.setEnabled(false);
			buttonPanel.add(emptyButton);
		}
		return buttonPanel;
	}

	/**
	 * Wraps the text in bold inside an HTML body styled as an 80 by 20 pixel, rounded, centered
	 * label with the given background color. The speed menu callers pass transparent.
	 */
	public static String getTabText(String text, String bgcolor) {
		String style = "margin:0;padding:6px;width:80px;height:20px;border-radius:3px;text-align:center;border:none;background-color:" + bgcolor + ";";
		String style1 = "margin:0;width:110px;height:10px;border-radius:3px;padding:10px;background:#fff;text-align:center;border:none;";
		return "<html><body style = '" + style + "'>" + "<b>" + text + "</b>" + "</body></html>";
	}

	/**
	 * Replaces the button's action with an icon-only one bound to the given invoice number.
	 */
	public static void makePrintBongButton(JideButton button, final int fakturanr) {
		button.setAction(new AbstractAction("", ZiriusIcons.getIcon("images/32/printer.png")) {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Answering yes prints the sales receipt; any other answer opens the stored
				// receipt text file instead.
				if (QuestionDialogHelper.showQuestionMessageBox("Utskrift p\u00e5 printer?", "Trykker du nei s\u00e5 kommer den opp p\u00e5 skjerm!")) {
					try {
						PrintBongService.printSalesReceipt(fakturanr);
					} catch (Exception ex) {
						// A print failure is reported in an error box that names the configured
						// receipt printer and the exception.
						MessageBox.createErrorMessageBox("F\u00e5r ikke kontakt med printer: " + POS.getPrinterBong(), "Feilmelding: " + ex, ex).showDialog();
					}
				} else {
					try {
						// The path is the document path plus bong\ plus the number, so 1042 gives
						// ...bong\1042.txt, and the document path must end with a separator.
						// Failures to launch notepad are ignored.
						String bongPath = POS.getDokumentPath() + "bong\\" + fakturanr + ".txt";
						Runtime runtime = Runtime.getRuntime();
						runtime.exec("notepad.exe " + bongPath);
					} catch (Exception ee) {
					}
				}
			}
		});
	}

}
