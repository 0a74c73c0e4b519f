/*
 * Alarm raised by the server side, with a level, text and alarm time. It gets its own random id
 * when built, and process later fills in the handling result and when that happened.
 */
package com.melberix.api;

import com.melberix.utils.CalendarHelper;

import java.util.Calendar;
import java.util.UUID;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

public class AlarmMessage extends AbstractMessage  {
	/**
	 * A new random UUID is made for each instance, so two alarms with the same content still get
	 * different ids.
	 */
	private String uuid=UUID.randomUUID().toString();
	private int level;
	private String content;
	private Calendar alarmTime;
	private String processResult;
	private Calendar processTime;
	
	public AlarmMessage(int level, String content, Calendar alarmTime) {
		this.level = level;
		this.content = content;
		this.alarmTime = alarmTime;
	}
	
	/**
	 * Shows only id, level and alarm time; content and the processing fields are left out of log
	 * output.
	 */
	public String toString(){
		ToStringBuilder tb = new ToStringBuilder(this,ToStringStyle.DEFAULT_STYLE);
		tb.append("警报id", getUuid());
		tb.append("警报级别", getLevel());
		tb.append("报警时间",CalendarHelper.toTimeStamp(getAlarmTime()));
		return tb.toString();
	}
	
	public byte getClassId(){
		return 0;
	}
	
	/**
	 * Sets the result and stamps the current time together, so processTime marks when process was
	 * called, not when the alarm fired.
	 */
	public void process(String processResult) {
		this.processResult = processResult;
		this.processTime = Calendar.getInstance();
	}

	public String getUuid() {
		return uuid;
	}

	public int getLevel() {
		return level;
	}

	public String getContent() {
		return content;
	}

	public Calendar getAlarmTime() {
		return alarmTime;
	}

	public String getProcessResult() {
		return processResult;
	}

	public Calendar getProcessTime() {
		return processTime;
	}

	 
}
