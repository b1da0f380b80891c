// Stand-in for the maker's data framework (com.minonix.data): opens a new HiberSession per call on
// the Hibernate SessionFactory it is given.
package com.minonix.data;

import org.hibernate.SessionFactory;

public class HiberSessionFactory implements IDBSessionFactory {
	private SessionFactory _sessionFactory;

	public HiberSessionFactory(SessionFactory sessionFactory) {
		_sessionFactory = sessionFactory;
	}

	public Object getDBSession() {
		return new HiberSession(_sessionFactory.openSession());
	}
}
