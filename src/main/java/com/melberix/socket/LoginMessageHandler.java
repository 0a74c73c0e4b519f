/*
 * Registers the sender as a client on login. The client is built from the message's type and name
 * together with the session it arrived on.
 */
package com.melberix.socket;

import com.melberix.api.IHandler;
import com.melberix.api.IMessage;
import com.melberix.api.LoginMessage;

import org.apache.mina.core.session.IoSession;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LoginMessageHandler implements IHandler {
	private final Logger logger = LoggerFactory.getLogger(this.getClass());
	private ClientHolder clientHolder;
	
	@Override
	public void handle(IoSession session, IMessage message) {
		logger.debug("登录消息....");
		// Relies on ServerHandlerFactory sending only LoginMessage instances here; any other type
		// throws ClassCastException.
		LoginMessage msg=(LoginMessage)message;
		clientHolder.regist(new Client(msg.getType(),msg.getName(),session));
	}

	public void setClientHolder(ClientHolder clientHolder) {
		this.clientHolder = clientHolder;
	}

}
