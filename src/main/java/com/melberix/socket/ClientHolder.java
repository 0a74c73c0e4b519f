/*
 * Registry of connected clients keyed by id, split into KF and APP maps. Only KF clients get
 * broadcasts, and both maps are concurrent so session threads can register and remove clients
 * while a broadcast runs.
 */
package com.melberix.socket;

import com.melberix.api.IMessage;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ClientHolder {
	
	private final Logger logger = LoggerFactory.getLogger(this.getClass());
	private final Map<Long,Client> kfClients=new ConcurrentHashMap<Long,Client>();
	private final Map<Long,Client> appClients=new ConcurrentHashMap<Long,Client>();
	
	public void sendMessage(IMessage message) {
		// Iteration over a ConcurrentHashMap key set is weakly consistent, so a concurrent regist
		// or remove does not throw ConcurrentModificationException.
		for(Long key:kfClients.keySet()){
			kfClients.get(key).sendMessage(message);
		}
	}

	public void remove(Long clientId) {
		// The lookup is only for the log line. Both maps are cleared of the id either way, and an
		// unknown id does nothing.
		Client c=kfClients.get(clientId);
		if(c==null)
			c=appClients.get(clientId);
		
		kfClients.remove(clientId);
		appClients.remove(clientId);
		if(c!=null)
			logger.info("客户端{}已断开。。。",c.getAddress());
	}

	public void regist(Client client) {
		logger.info("客户端{}连接上。。。",client.getAddress());
		// Every type other than KF, including APP, goes to appClients. Registering an id again
		// replaces the earlier entry.
		if(client.getType().equals(ClientType.KF))
			kfClients.put(client.getId(), client);
		else
			appClients.put(client.getId(), client);
	}

}
