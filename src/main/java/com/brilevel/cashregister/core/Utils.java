/*
 * Two static helpers with no shared state: an IPv4 text check and a fixed-width text splitter.
 */
package com.brilevel.cashregister.core;

import java.util.ArrayList;
import java.util.List;

public class Utils {

    /**
     * True for a dotted IPv4 address: four numbers from 0 to 255.
     */
    public static boolean validIP(String ip) {
        if (ip == null) {
            return false;
        }
        // The limit of -1 keeps empty parts, so 1.2.3. gives four parts with an empty last one,
        // which then fails the digit check.
        String[] parts = ip.trim().split("\\.", -1);
        if (parts.length != 4) {
            return false;
        }
        for (String s : parts) {
            if (!s.matches("\\d{1,3}") || Integer.parseInt(s) > 255) {
                return false;
            }
        }
        return true;
    }

    /**
     * Cuts the text into pieces of at most chunkSize characters. A null text gives no pieces.
     */
    public static List<String> splitStringInftoChunks(String text, int chunkSize) {
        List<String> chunks = new ArrayList<>();
        if (text == null) {
            return chunks;
        }
        // With chunkSize 3, abcdefg gives abc, def and g; an empty text gives an empty list.
        for (int i = 0; i < text.length(); i += chunkSize) {
            chunks.add(text.substring(i, Math.min(text.length(), i + chunkSize)));
        }
        return chunks;
    }
}
