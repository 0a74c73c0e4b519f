/*
 * Reply reporting how an alarm was handled. The alarm is identified by its uuid, and the time is
 * stamped when this message is built.
 */
package com.melberix.api;

import java.util.Calendar;

import org.apache.commons.lang.builder.ToStringBuilder;

public class TreatResultMessage extends AbstractMessage {

	private String uuid;
	private String processResult;
	private Calendar processTime;
	
	/**
	 * processTime is taken here in the constructor, so it records when the reply was created.
	 */
	public TreatResultMessage(String uuid, String processResult) {
		this.uuid = uuid;
		this.processResult = processResult;
		this.processTime = Calendar.getInstance();
	}
	
	/**
	 * Built by reflection, so the output lists every field, including the uuid, the result and the
	 * time.
	 */
	public String toString(){
		return ToStringBuilder.reflectionToString(this);
	}
	
	public byte getClassId(){
		return 0;
	}

	public String getProcessResult() {
		return processResult;
	}

	public Calendar getProcessTime() {
		return processTime;
	}
	

	public String getUuid() {
		return uuid;
	}



}
