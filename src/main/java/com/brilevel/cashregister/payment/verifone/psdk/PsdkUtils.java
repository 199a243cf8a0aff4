/*
 * Declares a public class with no fields, constructors or methods.
 */
package com.brilevel.cashregister.payment.verifone.psdk;

public class PsdkUtils {
}
