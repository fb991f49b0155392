package org.jaldavex.fluency.engine.core;

import java.util.ArrayList;
import java.util.List;

import org.jaldavex.fluency.shared.types.DebugListener;

/**
 * A basic logger that holds a static list of all debug listeners.
 */
public class DebugLogger {

    private static List<DebugListener> debugListeners;
    
    static {
        // This list is shared by every engine in the JVM, and listeners are never removed.
        debugListeners = new ArrayList<DebugListener>();
    }

    /**
     * Registers a debug listener.
     */
    public static void registerDebugListener(DebugListener debugListener) {
        // Duplicates are kept, so a listener registered twice receives each message twice.
        debugListeners.add(debugListener);
    }

    /**
     * Sends a debug message to all registered listeners.
     * 
     * @param messageType the type of message to send
     * @param message the message body
     */
    public static void sendDebugMessage(String messageType, String message) {
        // Listeners are called synchronously in registration order; an exception from one listener
        // stops delivery to the rest.
        for(DebugListener debugListener : debugListeners) {
            debugListener.debugMessage(messageType, message);
        }
    }
}
