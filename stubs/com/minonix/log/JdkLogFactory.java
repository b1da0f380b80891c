// Stand-in for the maker's logging framework (com.minonix.log): an ILogFactory that hands on to
// java.util.logging.
package com.minonix.log;

import java.util.logging.Level;
import java.util.logging.Logger;

public class JdkLogFactory implements ILogFactory {
	public ILog getLog(Class clazz) {
		final Logger logger = Logger.getLogger(clazz.getName());
		return new ILog() {
			public void error(String msg) {
				logger.severe(msg);
			}

			public void error(String msg, Exception ex) {
				logger.log(Level.SEVERE, msg, ex);
			}

			public void error(Exception ex) {
				logger.log(Level.SEVERE, String.valueOf(ex), ex);
			}
		};
	}
}
