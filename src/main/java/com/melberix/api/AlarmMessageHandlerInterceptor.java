/*
 * Hooks that AlarmMessageHandler calls before and after it forwards an alarm to the clients.
 */
package com.melberix.api;

public interface AlarmMessageHandlerInterceptor {

    public void beforeSend(IMessage message);

    public void afterSend(IMessage message);
}
