/*
 * Callback interface whose two methods each receive an integer position.
 */
package com.solterex.makeremoji;

public interface Communicator {

	void sendData(int position);
	void changecolor(int position);
	
}
