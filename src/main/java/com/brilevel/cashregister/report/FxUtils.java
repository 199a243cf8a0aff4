/*
 * Holds a JavaFX helper that keeps a text field to a fixed digit mask by rebuilding the whole text
 * on every edit.
 */
package com.brilevel.cashregister.report;

import java.util.function.UnaryOperator;

import javafx.scene.control.TextField;
import javafx.scene.control.TextFormatter;

public class FxUtils {

    /**
     * Lets the field hold only text that fits the mask: each space in the mask takes a digit, and
     * any other mask character is put in by itself once a digit follows it. With "  .  .    ",
     * typing 31122024 gives 31.12.2024.
     */
    public static void addMask(final TextField field, final String mask) {
        field.setTextFormatter(new TextFormatter<String>(new UnaryOperator<TextFormatter.Change>() {
            @Override
            public TextFormatter.Change apply(TextFormatter.Change change) {
                // Caret and selection moves pass through unchanged; only edits are reformatted.
                if (!change.isContentChange()) {
                    return change;
                }
                // Works on the full text the edit would produce and drops every non-digit, so
                // separators typed or pasted by the user are ignored and the mask puts them back.
                String digits = change.getControlNewText().replaceAll("\\D", "");
                StringBuilder text = new StringBuilder();
                int d = 0;
                // Stops at the end of the mask or when the digits run out, so extra digits are
                // dropped and a separator is written only when a digit follows it; with mask "  .
                // .    " the digits 311 give 31.1, and 31 gives 31 with no dot.
                for (int i = 0; i < mask.length() && d < digits.length(); i++) {
                    text.append(mask.charAt(i) == ' ' ? digits.charAt(d++) : mask.charAt(i));
                }
                // The change is widened to replace the whole old text and the caret goes to the
                // end, so deleting a separator has no visible effect because it is rebuilt at
                // once.
                change.setRange(0, change.getControlText().length());
                change.setText(text.toString());
                change.selectRange(text.length(), text.length());
                return change;
            }
        }));
    }
}
