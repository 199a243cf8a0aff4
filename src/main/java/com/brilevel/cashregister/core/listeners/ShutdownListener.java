/*
 * Callback contract for code that must run at shutdown; ShutdownListenerHandler calls posShutdown
 * on each registered implementation.
 */
package com.brilevel.cashregister.core.listeners;

public interface ShutdownListener {
    public void posShutdown();
}
