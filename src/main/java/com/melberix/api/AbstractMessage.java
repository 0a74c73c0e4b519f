/*
 * Base for every socket message: version is always 0 and the operation code defaults to RETRIEVE
 * until changed.
 */
package com.melberix.api;

import java.io.Serializable;

public abstract class AbstractMessage implements IMessage, Serializable {

	protected byte opecode=IMessage.RETRIEVE;
	
	public byte getVersion(){
		return 0;
	}
	
	public byte getOpecode(){
		return opecode;
	}

	public void setOpecode(byte opecode) {
		this.opecode = opecode;
	}
	
}
