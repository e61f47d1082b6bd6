/*
 * Origin of data given to acceptData: memory cache, other cache, or server.
 */
package com.galleno.lib.request;

public enum DataSource {
	MEMORY, LOCAL, SERVER
}
