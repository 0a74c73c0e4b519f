/*
 * Common contract for socket messages. The constants are the operation codes that getOpecode
 * returns, and AbstractMessage sets RETRIEVE as the default.
 */
package com.melberix.api;

public interface IMessage{

	public static final byte CREATE =3;
	public static final byte DELETE =4;
	public static final byte UPDATE =5;
	public static final byte RETRIEVE =6;
	
	public byte getVersion();
	
	public byte getClassId();
	
	public byte getOpecode();
}
