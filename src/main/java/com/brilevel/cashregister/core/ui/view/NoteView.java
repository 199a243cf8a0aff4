/*
 * Builds a Swing panel that shows one note: a header with an icon label, the title in bold and the
 * formatted time, and below it a body holding the message text. The constructor stores title,
 * message and time before calling init, because the inner MessageHeader and MessageBody panels
 * read those fields from the enclosing instance while they are built. Header and body are added
 * with BorderLayout NORTH and default constraints, and the note background comes from
 * POS.getBackgroundNotes().
 */
package com.brilevel.cashregister.core.ui.view;

import com.jidesoft.swing.MultilineLabel;
import com.zirius.core.util.FormatHelper;
import com.zirius.gui.components.ZPanel;
import com.brilevel.cashregister.core.POS;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.MouseListener;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

public class NoteView extends ZPanel {

    private final String title;
    private final String message;
    private final Date time;

    public NoteView(final String title, final String message, final Date time) {
        this.title = title;
        this.message = message;
        this.time = time;
        init();
    }

    private void init() {
        // A titled border with a null inner border and no title text, so the look and feel
        // supplies the line drawn around the note.
        setBorder(BorderFactory.createTitledBorder((Border) null));
        setOpaque(true);
        add(new MessageHeader(), BorderLayout.NORTH);
        add(new MessageBody());
        setBackground(POS.getBackgroundNotes());
    }

    class MessageHeader extends ZPanel {

        public MessageHeader() {
            init();
        }

        private void init() {
            JPanel headerWrapper = new ZPanel();
            // The 2-pixel horizontal gap keeps the icon label and the title apart.
            JPanel senderWrapper = new ZPanel(new BorderLayout(2, 0));
            JLabel headerBorder = new JLabel("");
            JLabel messageIcon = new JLabel(getIcon());
            JLabel messageSender = new JLabel(NoteView.this.title);
            JLabel timeStamp = new JLabel(FormatHelper.getDefaultDateFormatter().format(time));

            messageSender.setFont(messageSender.getFont().deriveFont(Font.BOLD));

            senderWrapper.add(messageIcon, BorderLayout.WEST);
            senderWrapper.add(messageSender, BorderLayout.EAST);

            headerWrapper.add(senderWrapper, BorderLayout.WEST);
            headerWrapper.add(timeStamp, BorderLayout.EAST);
            headerWrapper.setBorder(new EmptyBorder(2, 2, 2, 2));

            // The empty label only carries this border: 5 pixels of padding at top, bottom and
            // right, then a 1-pixel gray line along its top edge, which draws a separator under
            // the header row.
            headerBorder.setBorder(
                BorderFactory.createCompoundBorder(
                new EmptyBorder(5, 0, 5, 5),
                BorderFactory.createMatteBorder(1, 0, 0, 0, Color.gray)));

            headerWrapper.add(headerBorder, BorderLayout.SOUTH);
            add(headerWrapper, BorderLayout.NORTH);
        }

        private ImageIcon getIcon() {
            return null;
        }
    }

    class MessageBody extends ZPanel {

        public MessageBody() {
            init();
        }

        private void init() {
            MultilineLabel messageBody = new MultilineLabel();
            // The label's own mouse listeners are removed, so the only mouse handling left on it
            // is what callers add later, such as the options listener that CustomerNotesUtil
            // attaches to every child component.
            for (MouseListener l : messageBody.getMouseListeners()) {
                messageBody.removeMouseListener(l);
            }
            messageBody.setText(message);
            // Two trailing newlines leave blank space under the message text inside the note.
            messageBody.setText(messageBody.getText() + "\n\n");
            add(messageBody);
        }
    }
}
