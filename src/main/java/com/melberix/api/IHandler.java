/*
 * Callback that processes one decoded message for the session it came in on.
 */
package com.melberix.api;

import org.apache.mina.core.session.IoSession;

public interface IHandler {
	public void handle(IoSession session,IMessage message);
}
