/*
 * A common interface for the code enums, with a linear lookup by id that their find methods share.
 */
package com.brilevel.logger.saftcodes;

/**
 * A code of the SAF-T Cash Register code lists, as stored in the log: its id and the table its
 * target id refers to.
 */
public interface SaftCode {

    int getId();

    String getTargetTable();

    /**
     * The code whose id in decimal form equals the given code, or null.
     */
    static <T extends SaftCode> T find(T[] codes, String code) {
        for (T object : codes) {
            // Compares text, so "013001" or " 13001" matches nothing, and a null code returns
            // null.
            if (Integer.toString(object.getId()).equals(code)) {
                return object;
            }
        }
        return null;
    }
}
