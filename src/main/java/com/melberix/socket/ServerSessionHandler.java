/*
 * MINA event handler for the server. It sets a read-idle timeout on each new session and closes
 * sessions that go idle or fail. When a session closes, its client is dropped from ClientHolder,
 * and each received message goes through ServerHandlerFactory to its IHandler.
 */
package com.melberix.socket;

import com.melberix.api.HeartbeatMessage;
import com.melberix.api.IHandler;
import com.melberix.api.IMessage;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ServerSessionHandler extends IoHandlerAdapter {
	private final transient Logger logger = LoggerFactory.getLogger(this.getClass());
	private ServerHandlerFactory defaultHandlerFactory;
	private ClientHolder clientHolder;
	
	public ServerSessionHandler(){
		logger.info("远程服务器启动,监听端口:9988");
	}

	public void setDefaultHandlerFactory(ServerHandlerFactory defaultHandlerFactory) {
		this.defaultHandlerFactory = defaultHandlerFactory;
	}

	public void exceptionCaught( IoSession session, Throwable cause ){
		logger.warn("连接被关闭,发生未知异常:",cause);
		// close(true) closes the session right away without flushing pending writes.
		session.close(true);
	}


	public void sessionOpened( IoSession session ) throws Exception {
		logger.info("有客户端连接上来.");
		// If nothing is read for 90 seconds, MINA calls sessionIdle, which closes the session.
		// Clients must therefore send something, such as heartbeats, more often than that.
		session.getConfig().setIdleTime( IdleStatus.READER_IDLE, 90 );
	}
	
	public void sessionClosed(IoSession session) throws Exception {
		logger.info("连接关闭");
		// Removes by MINA session id. A session that never logged in is in neither map, and remove
		// then does nothing.
		clientHolder.remove(session.getId());
	}

	public void sessionIdle( IoSession session, IdleStatus status ){
		logger.info("连接超时");
		session.close(true);
	}

	public void messageReceived( IoSession session, Object message ) {
		logger.debug("收到消息:{}",message);
		// Assumes the decoder yields IMessage objects; anything else throws ClassCastException,
		// which MINA passes to exceptionCaught, and that closes the session.
		IMessage msg = (IMessage)message;

		// Heartbeats are handled here, before the factory, so they need no registered handler.
		if ( message instanceof HeartbeatMessage){
			logger.debug("客户端【{}】的心跳消息.",((HeartbeatMessage)msg).getUserName());
			return;
		}

		IHandler handler = defaultHandlerFactory.getHandler(msg);
		// No handler means an unknown message type. It is logged with its class id and operation
		// code and then ignored, and the session stays open.
		if (handler==null){
			logger.error("无法处理的消息,消息类:{},操作:{}", msg.getClassId(),msg.getOpecode());
			return;
		}
		handler.handle(session,msg);
	}

	public void setClientHolder(ClientHolder clientHolder) {
		this.clientHolder = clientHolder;
	}



}
