/*
 * Builds the point-of-sale quick-pick tab strip from configuration and database queries, then
 * keeps a refresh button in step with the selected tab. The constructor adds tabs in a fixed
 * order: product catalogs, product types, product groups, the search tab that is always present,
 * and campaign products. Each data-driven tab appears only when its setting allows it and its
 * query returns rows. Selecting a tab whose component implements SpeedMenuRefreshableComponent
 * enables the refresh button and, if that component asks for auto refresh, refreshes it at once.
 * The finished menu is handed to the POS component controller.
 */
package com.brilevel.cashregister.menu;

import com.jidesoft.swing.JideButton;
import com.zirius.core.Workbench;
import com.zirius.db.jData;
import com.zirius.gui.components.TabbedPane;
import com.zirius.gui.icons.ZiriusIcons;
import com.brilevel.cashregister.bong.BongFactory;
import com.brilevel.cashregister.core.POS;
import com.brilevel.cashregister.product.ProductSearchUtil;
import com.brilevel.cashregister.productgroup.ProductGroupComponent;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.UIResource;

@SuppressWarnings("serial")
public class SpeedMenu extends TabbedPane {
	/**
	 * Refresh button shared by two parts of the class: the change listener enables it only while
	 * the selected tab is refreshable, and its own action refreshes that tab.
	 */
	Component refreshButton = new LabelUIResource();

	public SpeedMenu() {
		this.enableOneNoteColors();

		int tPCounter = 0;

		// A setting of "X" in any case skips the catalog tab entirely. "0" adds no id filter. Any
		// other value is spliced into the in (...) list and into FIELD(), so the tabs follow the
		// order of ids in the setting; for example "5,2" puts catalog 5 before catalog 2.
		if (!POS.getPLU_productCatalogs().equalsIgnoreCase("X")) {
			jData varekatalogData = new jData();
			try {
				String and = "";
				if (!POS.getPLU_productCatalogs().equals("0")) {
					and = " and varekatalog.varekatalogid in (" + POS.getPLU_productCatalogs() + ") ";
				}
				// Only catalogs holding at least one product with passivkode 0 are listed, and
				// distinct drops the repeat that the join produces for each product row.
				varekatalogData.query("select distinct varekatalog.navn, varekatalog.varekatalogid from varekatalog, varer where varer.varekatalogid=varekatalog.varekatalogid " + and + " and varer.passivkode=0" + " order by FIELD(varekatalog.VAREKATALOGID," + POS.getPLU_productCatalogs() + ")");

				// The outer KATALOGER tab is added only when the query yields a row, so an empty
				// result leaves no empty nested pane.
				if (varekatalogData.gotoFirst()) {
					JTabbedPane varekatalogTab = new JTabbedPane();
					varekatalogTab.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
					varekatalogTab.setTabPlacement(SwingConstants.RIGHT);
					// One inner tab per catalog row, placed on the right side and scrollable; its
					// content comes from SpeedMenuUtil.initProductsCatalog for that catalog id.
					do {
						varekatalogTab.addTab(SpeedMenuUtil.getTabText(varekatalogData.getPropertyNotNull("navn").toUpperCase(), "transparent"), SpeedMenuUtil.initProductsCatalog(varekatalogData.getPropertyint("varekatalogid")));
					} while (varekatalogData.gotoNext());
					addTab(SpeedMenuUtil.getTabText("KATALOGER", "transparent"), varekatalogTab);
				}
			} finally {
				// Closing in finally releases the query even when building a tab throws.
				varekatalogData.close();
			}
		}

		// Same rules as the catalog block, applied to the product-type setting and the varetype
		// table.
		if (!POS.getPLU_productTypes().equalsIgnoreCase("X")) {
			jData varetypeData = new jData();
			try {
				String and = " ";
				if (!POS.getPLU_productTypes().equals("0")) {
					and = and + " and varetype.varetypeid in (" + POS.getPLU_productTypes() + ") ";
				}
				varetypeData.query("select distinct varetype.varetypeid, varetype.navn " + "from varetype, varer where varer.varetypeid=varetype.varetypeid " + and + " and varer.passivkode=0" + " order by FIELD(varetype.varetypeid," + POS.getPLU_productTypes() + ")");
				if (varetypeData.gotoFirst()) {
					JTabbedPane varetypeTab = new JTabbedPane();
					varetypeTab.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
					varetypeTab.setTabPlacement(SwingConstants.RIGHT);
					do {
						varetypeTab.addTab(SpeedMenuUtil.getTabText(varetypeData.getPropertyNotNull("varetype.navn").toUpperCase(), "transparent"), SpeedMenuUtil.initProductsType(varetypeData.getPropertyint("varetypeid")));
					} while (varetypeData.gotoNext());
					addTab(SpeedMenuUtil.getTabText("VARETYPER", "transparent"), varetypeTab);
				}
			} finally {
				varetypeData.close();
			}
		}

		if (POS.isPLU_productGroups()) {
			addTab(SpeedMenuUtil.getTabText("VAREGRUPPER", "transparent"), new ProductGroupComponent());
		}



		String zeroHeader = "";
		// The search tab is added unconditionally, with an empty header string.
		addTab(SpeedMenuUtil.getTabText("SØK", "transparent"), ZiriusIcons.getIcon(POS.ICON_PATH + "new/magnifying_glass.png"), ProductSearchUtil.createSimpleSearchComponent(zeroHeader, false));



		// Campaign products are shown only when the company has fixed-price agreements enabled.
		if (Workbench.getFirma().getFastprisavtaler()) {
			jData fastprisData = new jData();
			StringBuilder campaignsQueryArgument = new StringBuilder();
			try {
				String qry = BongFactory.getCampaignQuery(null);
				fastprisData.query(qry);
				if (fastprisData.gotoFirst()) {
					boolean first = true;
					// Joins every returned vareid as a quoted, comma-separated list. Two rows with
					// ids 12 and 7 give '12','7', which initKampanjeVarer places inside an in
					// (...) clause.
					do {
						if (!first) {
							campaignsQueryArgument.append(",");
						} else {
							first = false;
						}
						campaignsQueryArgument.append("'").append(fastprisData.getPropertyString("vareid")).append("'");
					} while (fastprisData.gotoNext());

					addTab(SpeedMenuUtil.getTabText("KAMPANJE", "transparent"), SpeedMenuUtil.initKampanjeVarer(campaignsQueryArgument.toString()));
				}
			} finally {
				fastprisData.close();
			}

		}


		// Registered after every tab is added, so the selection changes fired while tabs were
		// being added never reach it.
		this.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent evt) {
				Component selectedComponent = getSelectedComponent();
				if (selectedComponent instanceof SpeedMenuRefreshableComponent) {
					if (((SpeedMenuRefreshableComponent) selectedComponent).isAutoRefresh()) {
						refreshSelectedTab();
					}
					refreshButton.setEnabled(true);

				} else {
					refreshButton.setEnabled(false);
				}
			}
		});

		// Hands the finished menu to the shared component controller.
		POS.getComponentController().setSpeedMenu(this);
		System.out.println("END--Init SpeedMenu");
		revalidate();
		repaint();
	}

	/**
	 * Casts without a check, so this must only run while the selected tab implements
	 * SpeedMenuRefreshableComponent. The listener enables the refresh button only in that case.
	 */
	private void refreshSelectedTab() {
		Component selectedComponent = getSelectedComponent();
		((SpeedMenuRefreshableComponent) selectedComponent).refresh();
	}

	/**
	 * Icon-only button with an empty label whose action refreshes the selected tab. Implementing
	 * UIResource marks it as a look-and-feel resource.
	 */
	class LabelUIResource extends JideButton implements UIResource {
		public LabelUIResource() {
			super(new AbstractAction("", ZiriusIcons.getIcon(POS.ICON_PATH + "new/chart_line.png")) {
				@Override
				public void actionPerformed(ActionEvent e) {
					refreshSelectedTab();
				}
			});
		}
	}

	/**
	 * Selects index 0, which is whichever tab the constructor added first under the current
	 * settings.
	 */
	public void selectProductTab() {
		this.setSelectedIndex(0);
	}

	/**
	 * Wraps a label in an HTML body with the given inline CSS. Swing renders labels that begin
	 * with an html tag as HTML.
	 */
	public static String generateHtml(String tabButtonLabel, String style) {
		return "<html><body style = '" + style + "'>" + tabButtonLabel + "</body></html>";
	}
}
