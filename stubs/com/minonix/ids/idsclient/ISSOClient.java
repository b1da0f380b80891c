// Stand-in for the client of the maker's sign-in server (com.minonix.ids.idsclient), which is not
// rebuilt; no member is called.
package com.minonix.ids.idsclient;

public interface ISSOClient {
}
