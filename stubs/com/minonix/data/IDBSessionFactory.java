// Stand-in for the maker's data framework (com.minonix.data), which is not available.
package com.minonix.data;

public interface IDBSessionFactory {
	/**
	 * Opens a new database session; the caller closes it.
	 */
	Object getDBSession() throws Exception;
}
