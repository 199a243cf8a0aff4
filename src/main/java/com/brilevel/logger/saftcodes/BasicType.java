/*
 * Lists the code lists; only the transaction code list is defined.
 */
package com.brilevel.logger.saftcodes;

/**
 * The SAF-T code list a code belongs to.
 */
public enum BasicType {
    transactionCodes
}
