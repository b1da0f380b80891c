// Stand-in for the maker's logging framework (com.minonix.log), which is not available.
package com.minonix.log;

public interface ILog {
	void error(String msg);

	void error(String msg, Exception ex);

	void error(Exception ex);
}
