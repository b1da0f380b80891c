// Stand-in for the maker's data framework (com.minonix.data): a database session that hands on to
// a Hibernate Session.
package com.minonix.data;

import org.hibernate.Session;
import org.hibernate.query.Query;

public class HiberSession {
	private Session _session;

	public HiberSession(Session session) {
		_session = session;
	}

	public Query createQuery(String hql) {
		return _session.createQuery(hql);
	}

	public void close() {
		_session.close();
	}
}
