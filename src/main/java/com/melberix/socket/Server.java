/*
 * Starts the server by loading the Spring context from applicationContext.xml and closing it when
 * the JVM shuts down.
 */
package com.melberix.socket;

import org.springframework.context.support.ClassPathXmlApplicationContext;

public class Server {

	public static void main(String[] args) {
		new ClassPathXmlApplicationContext("applicationContext.xml").registerShutdownHook();
	}

}
