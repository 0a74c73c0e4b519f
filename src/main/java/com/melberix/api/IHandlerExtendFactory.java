/*
 * Looks up extra handlers by key. ServerHandlerFactory uses a message's fully qualified class name
 * as that key.
 */
package com.melberix.api;

import java.util.Map;

public class IHandlerExtendFactory {
	
	private Map<String,IHandler> handlerMap;
	
	public IHandler getHandler(String key){
		return handlerMap.get(key);
	}

	public void setHandlerMap(Map<String, IHandler> handlerMap){
		this.handlerMap = handlerMap;
	}

}
