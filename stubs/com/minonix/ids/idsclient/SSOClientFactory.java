// Stand-in for the client of the maker's sign-in server (com.minonix.ids.idsclient), which is not
// rebuilt: it hands out a plain client that talks to no server.
package com.minonix.ids.idsclient;

public class SSOClientFactory {
	public static ISSOClient getSSOClient() {
		return new ISSOClient() {
		};
	}
}
