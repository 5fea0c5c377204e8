package com.seltalix.sdk;

/**
 * Receives the parsed reply of a server call, or null when the reply is missing or unparsable.
 */
public interface HandlerCallback<T> {
	/**
	 * Implementations must handle t being null.
	 */
	void run(T t);
}
