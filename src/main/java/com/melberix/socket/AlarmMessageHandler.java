/*
 * Handles an incoming alarm by broadcasting it to all KF clients through ClientHolder. An optional
 * interceptor gets calls before and after the send.
 */
package com.melberix.socket;

import com.melberix.api.AlarmMessageHandlerInterceptor;
import com.melberix.api.IHandler;
import com.melberix.api.IMessage;

import org.apache.mina.core.session.IoSession;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AlarmMessageHandler implements IHandler {
	private final Logger logger = LoggerFactory.getLogger(this.getClass());
	private ClientHolder clientHolder;
	private AlarmMessageHandlerInterceptor handlerInterceptor;
	
	@Override
	public void handle(IoSession session, IMessage message) {
		logger.debug("警报消息....");
		// The interceptor is optional. beforeSend runs before any client is sent the message.
		if(handlerInterceptor!=null){
			handlerInterceptor.beforeSend(message);
		}
		// The session argument is not used. The alarm goes to every KF client, including the
		// sender if it registered as KF.
		clientHolder.sendMessage(message);
		logger.info("处理回传警报消息");
		
		// afterSend is reached only if sendMessage returns normally; an exception there skips it.
		if(handlerInterceptor!=null){
			handlerInterceptor.afterSend(message);
		}
	}

	public void setClientHolder(ClientHolder clientHolder) {
		this.clientHolder = clientHolder;
	}

	public void setHandlerInterceptor(AlarmMessageHandlerInterceptor handlerInterceptor) {
		this.handlerInterceptor = handlerInterceptor;
	}



}
