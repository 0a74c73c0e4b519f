/*
 * Carries the client type and name a peer sends to log in; its class id is 0.
 */
package com.melberix.api;

import com.melberix.socket.ClientType;

public class LoginMessage extends AbstractMessage {

	private ClientType type;
	private String name;

	public LoginMessage(ClientType type, String name) {
		this.type = type;
		this.name = name;
	}

	public byte getClassId(){
		return 0;
	}

	public ClientType getType() {
		return type;
	}

	public String getName() {
		return name;
	}
}
