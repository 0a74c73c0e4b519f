/*
 * Wraps a MINA session together with the type and name a client logged in with. Sending a message
 * writes it to the session, and the id and remote address are read from that session rather than
 * stored.
 */
package com.melberix.socket;

import com.melberix.api.IMessage;

import java.net.SocketAddress;

import org.apache.mina.core.session.IoSession;

public class Client {

	private ClientType type;
	private String name;
	private IoSession session;

	public Client(ClientType type, String name, IoSession session) {
		this.type = type;
		this.name = name;
		this.session = session;
	}

	public void sendMessage(IMessage message) {
		session.write(message);
	}

	/**
	 * The id is the session's id, so two Client objects on the same session share it.
	 */
	public Long getId() {
		return session.getId();
	}

	public ClientType getType() {
		return type;
	}

	public SocketAddress getAddress() {
		return session.getRemoteAddress();
	}

}
