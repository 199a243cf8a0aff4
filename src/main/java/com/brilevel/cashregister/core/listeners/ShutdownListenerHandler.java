/*
 * Keeps one process-wide list of shutdown listeners and calls each in registration order when
 * fireShutdownEvent runs. The holder idiom builds the instance lazily on the first getInstance
 * call, and class loading ensures it is built once.
 */
package com.brilevel.cashregister.core.listeners;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ShutdownListenerHandler {

    private static class SingletonHolder {

        private static final ShutdownListenerHandler INSTANCE = new ShutdownListenerHandler();
    }

    public static ShutdownListenerHandler getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * A copy-on-write list lets listeners be added or removed, even from inside posShutdown, while
     * a fire is looping; the loop sees the snapshot taken when it began. Duplicates are kept, so a
     * listener added twice is called twice.
     */
    private final List<ShutdownListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * A listener that throws ends the loop, so listeners after it are not called.
     */
    public void fireShutdownEvent() {
        for (ShutdownListener listener : listeners) {
            listener.posShutdown();
        }
    }

    public void addListener(ShutdownListener listener) {
        listeners.add(listener);
    }

    public void removeListener(ShutdownListener listener) {
        listeners.remove(listener);
    }
}
