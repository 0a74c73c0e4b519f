/*
 * Keep-alive message with a user name and application version. ServerSessionHandler logs it and
 * returns before any handler lookup.
 */
package com.melberix.api;

public class HeartbeatMessage  extends AbstractMessage{

	private int applicationVersion;
	private String userName;
	
	public HeartbeatMessage(String userName,int version){
		this.applicationVersion=version;
		this.userName=userName;
	}
	
	public int getApplicationVersion() {
		return applicationVersion;
	}
	public String getUserName() {
		return userName;
	}
	
	/**
	 * The class id is 0, the same as the other message types.
	 */
	public byte getClassId(){
		return 0;
	}
}
