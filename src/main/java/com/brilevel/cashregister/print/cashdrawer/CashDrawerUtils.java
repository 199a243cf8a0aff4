/*
 * Declares an empty public class with no fields or methods.
 */
package com.brilevel.cashregister.print.cashdrawer;

public class CashDrawerUtils {

}
