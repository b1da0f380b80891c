// Stand-in for the maker's logging framework (com.minonix.log), which is not available.
package com.minonix.log;

public interface ILogFactory {
	ILog getLog(Class clazz);
}
