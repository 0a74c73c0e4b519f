/*
 * Picks the handler for a decoded message. Alarms and logins go to fixed handlers set by setters.
 * Any other type is looked up by its class name in the IHandlerExtendFactory that Spring supplies
 * through setApplicationContext. A null result means nothing matched.
 */
package com.melberix.socket;

import com.melberix.api.AlarmMessage;
import com.melberix.api.IHandler;
import com.melberix.api.IHandlerExtendFactory;
import com.melberix.api.IMessage;
import com.melberix.api.LoginMessage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class ServerHandlerFactory  implements ApplicationContextAware {
	private final transient Logger logger = LoggerFactory.getLogger(this.getClass());

	private IHandler alarmMessageHandler;
	private IHandler loginMessageHandler;
	private IHandlerExtendFactory handlerFactory;

	public IHandler getHandler(IMessage message){
		// instanceof also matches subclasses, so a subclass of AlarmMessage uses the alarm handler
		// and never reaches the extension lookup.
		if(message instanceof AlarmMessage){
			logger.debug("是警报消息,使用警报消息处理器。");
			return alarmMessageHandler;
		}else if(message instanceof LoginMessage){
			logger.debug("是登录消息,使用登录消息处理器。");
			return loginMessageHandler;
		}else if(handlerFactory!=null){
			// The key is the runtime class's fully qualified name, for example
			// com.melberix.api.TreatResultMessage.
			return handlerFactory.getHandler(message.getClass().getName());
		}
		logger.debug("未定义的消息！");
		// Returning null tells ServerSessionHandler to log the message and drop it.
		return null;
	}

	public void setAlarmMessageHandler(IHandler alarmMessageHandler) {
		this.alarmMessageHandler = alarmMessageHandler;
	}

	public void setLoginMessageHandler(IHandler loginMessageHandler) {
		this.loginMessageHandler = loginMessageHandler;
	}

	@Override
	public void setApplicationContext(ApplicationContext ctx)
			throws BeansException {
		// Looking the bean up by type throws if the context holds no IHandlerExtendFactory, or
		// more than one, so it must define exactly one.
		handlerFactory = ctx.getBean(IHandlerExtendFactory.class);

	}

}
