package org.jaldavex.fluency.shared.types;

/**
 * Receives the engine's debug messages (see DebugLogger).
 */
public interface DebugListener
{
	/**
	 * The kind of message is passed apart from its text.
	 */
	public void debugMessage(String messageType, String message);
}
