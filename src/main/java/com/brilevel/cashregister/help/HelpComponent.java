/*
 * Shows the bundled help.html page in a read-only HTML editor pane inside a scroll pane, and hands
 * clicked links to the Windows shell so they open outside the application.
 */
package com.brilevel.cashregister.help;

import java.awt.BorderLayout;
import java.io.IOException;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * User documentation opens a URL and displays user documentation in a JEditorPane.
 */
public class HelpComponent extends JPanel implements HyperlinkListener{
	
	/**
	 * Displays a JEditorPane with given HTML content.
	 */
	public HelpComponent(){
		super(new BorderLayout());
		init();
	}
	
	/**
	 * Adds content to JPanel.
	 */
	public void init(){
		// Clearing first lets init be called again to rebuild the pane without stacking a second
		// scroll pane.
		this.removeAll();
		JEditorPane help = new JEditorPane("text/html","");
		help.setEditable(false);
		try {
			URL helpUrl = this.getClass().getResource("/com/brilevel/cashregister/help/help.html");
			help.setPage(helpUrl);
		} catch (IOException ex) {
			// If the page cannot be loaded, the error is logged and the empty pane is still added.
			Logger.getLogger(HelpComponent.class.getName()).log(Level.SEVERE, null, ex);
		}
		
		help.addHyperlinkListener(this);
		this.add(new JScrollPane(help));
	}

	/**
	 * Opens specified URL in browser.
	 */
	@Override
	public void hyperlinkUpdate(HyperlinkEvent hle) {
		// Only clicks count; hover enter and exit events also arrive here and are ignored.
		if (hle.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
			String cmd = "cmd.exe /c start \"\" \"" + hle.getURL().toExternalForm()+"\"";
			try {
				Runtime.getRuntime().exec(cmd);
			} catch (IOException ex) {
				Logger.getLogger(HelpComponent.class.getName()).log(Level.SEVERE, null, ex);
			}
		}
	}

}
