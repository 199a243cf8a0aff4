/*
 * Implements DisplayListener by printing each message with a prefix naming its target: operator
 * messages go to standard error, customer messages to standard output.
 */
package com.brilevel.cashregister.display;

import com.brilevel.cashregister.display.listeners.DisplayListener;

public class DefaultConsoleDisplay implements DisplayListener{

  @Override
  public void showMessageToOperator(String line) {
    System.err.println("showMessageToOperator: "+line);
  }

  @Override
  public void showMessageToCustomer(String line) {
    System.out.println("showMessageToCustomer: "+line);
  }

  
}
