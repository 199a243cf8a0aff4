// Stand-in for the ERP framework's e-mail composer: a dialog with recipient, subject and message;
// sending hands the mail to the system's mail program (this program has no mail server).
package com.zirius.olfi.modules.emailcomposer;

import com.zirius.gui.dialog.StandardDialog;
import com.zirius.gui.utilities.MessageBox;
import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class EmailComposerController {
	private final String name;
	private final EmailMessageController message = new EmailMessageController();

	public static class EmailMessageController {
		private final JTextField to = new JTextField(), subject = new JTextField();
		private final JEditorPane text = new JEditorPane();

		public void setSubject(String s) {
			subject.setText(s);
		}

		public void setMessage(String s, boolean html) {
			text.setContentType(html ? "text/html" : "text/plain");
			text.setText(s);
		}
	}

	public EmailComposerController(String name) {
		this.name = name;
	}

	public EmailMessageController getEmailMessageController() {
		return message;
	}

	public void showComposer(boolean modal) {
		JPanel fields = new JPanel(new GridLayout(0, 1));
		message.to.setBorder(BorderFactory.createTitledBorder("Til"));
		message.subject.setBorder(BorderFactory.createTitledBorder("Emne"));
		fields.add(message.to);
		fields.add(message.subject);
		JPanel view = new JPanel(new BorderLayout());
		view.add(fields, BorderLayout.NORTH);
		view.add(new JScrollPane(message.text));
		view.setPreferredSize(new Dimension(600, 400));
		StandardDialog<Object> dialog = new StandardDialog<>("E-post", name, null, modal);
		dialog.setView(view);
		dialog.addAffirmativeButton(new AbstractAction("Send") {
			@Override
			public void actionPerformed(ActionEvent e) {
				try {
					String body = message.text.getDocument().getText(0, message.text.getDocument().getLength());
					Desktop.getDesktop().mail(new URI("mailto:" + encode(message.to.getText()) + "?subject="
							+ encode(message.subject.getText()) + "&body=" + encode(body)));
					dialog.dispose();
				} catch (Exception ex) {
					MessageBox.createErrorMessageBox("E-post", "Kunne ikke åpne e-postprogrammet", ex).showDialog();
				}
			}
		});
		dialog.addDefaultAbortButton();
		dialog.showDialogInCenter();
	}

	private static String encode(String s) {
		return URLEncoder.encode(s, StandardCharsets.UTF_8).replace("+", "%20");
	}
}
