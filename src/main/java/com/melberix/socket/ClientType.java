/*
 * Client roles: KF clients receive alarm broadcasts, while APP clients are only tracked.
 */
package com.melberix.socket;

public enum ClientType {
	KF,APP;
}
