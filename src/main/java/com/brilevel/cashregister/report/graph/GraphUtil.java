/*
 * Declares an empty class with no fields or methods.
 */
package com.brilevel.cashregister.report.graph;

public class GraphUtil {
}
