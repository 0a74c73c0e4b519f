/*
 * Lets application code broadcast a message to every registered KF client by handing it to a
 * ClientHolder.
 */
package com.melberix.api;

import com.melberix.socket.ClientHolder;

public class AlarmMessageService  {

	private ClientHolder clientHolder;
	
	/**
	 * setClientHolder must be called first, or this throws NullPointerException.
	 */
	public void sendMessage(IMessage message){
		clientHolder.sendMessage(message);
	}

	public void setClientHolder(ClientHolder clientHolder) {
		this.clientHolder = clientHolder;
	}

}
