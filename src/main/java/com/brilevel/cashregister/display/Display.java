/*
 * Sends display messages to registered DisplayListeners through one process-wide instance, created
 * lazily by the holder class on the first getInstance call. Listeners sit in two lists: a
 * copy-on-write list of strong references, which starts with a console listener, and a WeakList.
 * Each message goes first to every strong listener and then to every weak one. An exception thrown
 * by one listener is printed and does not stop delivery to the others.
 */
package com.brilevel.cashregister.display;

import com.zirius.core.util.WeakList;
import com.brilevel.cashregister.display.listeners.DisplayListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * This class handles showing of messages to operator and customer
 */
public class Display {

	private final List<DisplayListener> listeners = new CopyOnWriteArrayList<DisplayListener>();

	// Listeners held only by weak references
	private final List<DisplayListener> weakListeners = new WeakList<DisplayListener>();

	private Display() {
		addListener(new DefaultConsoleDisplay());
	}

	private static class SingletonHolder {
		public final static Display INSTANCE = new Display();
	}

	public static Display getInstance() {
		return SingletonHolder.INSTANCE;
	}
	
	public boolean addListener(DisplayListener d){
		return listeners.add(d);
	}

	public boolean removeListener(Object o){
		return listeners.remove(o);
	}
	
	public boolean addWeakListener(DisplayListener d){
		return weakListeners.add(d);
	}
	
	public boolean removeWeakListener(Object o){
		return weakListeners.remove(o);
	}

	public void showMessageToOperator(String message) {
		for (DisplayListener d: listeners) {
			try {
      			d.showMessageToOperator(message);
		      } catch (Exception e) {
		        e.printStackTrace();
		    }
		}
		// Iterates over an array taken from toArray rather than over the weak list itself.
		for (DisplayListener d: weakListeners.toArray(new DisplayListener[weakListeners.size()])) {
			try {
      			d.showMessageToOperator(message);
		      } catch (Exception e) {
		        e.printStackTrace();
		    }
		}		
	}

	public void showMessageToCustomer(String message) {
    // Customer messages are routed through the operator path, so this class never calls a
    // listener's showMessageToCustomer.
    showMessageToOperator(message);
	}
}
