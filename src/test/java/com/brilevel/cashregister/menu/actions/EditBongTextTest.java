/*
 * Saves a receipt text through the EditBongText dialog, checks that POS stores it and that a
 * proforma receipt prints it, and then saves the previous text again.
 */
package com.brilevel.cashregister.menu.actions;

import static com.brilevel.cashregister.PosTestSupport.answering;
import static com.brilevel.cashregister.PosTestSupport.find;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brilevel.cashregister.PosTestSupport;
import com.brilevel.cashregister.bong.model.BongModel;
import com.brilevel.cashregister.core.POS;
import com.brilevel.cashregister.print.PrintBongService;

import javax.swing.JTextArea;

import org.junit.jupiter.api.Test;

class EditBongTextTest {

    /**
     * Replaces the content of the dialog's first text area and presses Lagre.
     */
    private static void edit(String text) throws Exception {
        answering(() -> new EditBongText().actionPerformed(null), dialog -> {
            find(dialog, JTextArea.class).get(0).setText(text);
            PosTestSupport.press(dialog, "Lagre");
        }, "Avbryt");
    }

    @Test
    void savedBongTextIsPrintedOnReceipts() throws Exception {
        PosTestSupport.login();
        String old = POS.getBongInfoText();
        // nanoTime makes the text unique, so finding it in the printed output cannot match a text
        // printed by an earlier run.
        String text = "JC Takk for handelen " + System.nanoTime();
        try {
            edit(text);
            assertEquals(text, POS.getBongInfoText());
            answering(() -> PrintBongService.printProforma(BongModel.getHode().getHodeid()), "OK");
            assertTrue(PosTestSupport.printed().contains(text));
        } finally {
            // Saves the old text back through the same dialog even when an assertion failed.
            edit(old);
        }
    }
}
