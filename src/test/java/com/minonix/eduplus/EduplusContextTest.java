/*
 * Tests EduplusContext's per-thread request state and its user lookups against a small Hibernate
 * database that is filled once before any test. setUpDatabase registers the log and database
 * session factories on EduplusEnv, then saves users that the login, status and role tests look up
 * by id or login name. The @After hook empties the calling thread's context after each test, so no
 * test inherits school ids, sessions or users from the one before.
 */
package com.minonix.eduplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.minonix.data.HiberSessionFactory;
import com.minonix.ids.inter.SSOUser;
import com.minonix.log.JdkLogFactory;

import java.util.HashMap;
import java.util.Map;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockServletContext;

public class EduplusContextTest {
	@BeforeClass
	public static void setUpDatabase() {
		EduplusEnv.setLogFactory(new JdkLogFactory());
		SessionFactory sessionFactory = new Configuration()
				.addResource("com/minonix/eduplus/users.hbm.xml").buildSessionFactory();
		// The user lookups in the tests below read this table data, so the session factory must be
		// registered before any test runs.
		EduplusEnv.setDBSessionFactory(new HiberSessionFactory(sessionFactory));
		Session session = sessionFactory.openSession();
		session.beginTransaction();
		// Rows are saved as Maps under entity names that users.hbm.xml declares; ids 1 and 2 are
		// the only UserPO rows, so the lookups of 99 and "nobody" find nothing.
		session.save("UserPO", row("id", 1, "name", "Li Lei", "loginName", "lilei", "dutyType", 2, "type", 1));
		session.save("UserPO", row("id", 2, "name", "Han Mei", "loginName", "hanmei", "dutyType", 1, "type", 0));
		// The three isNew values true, false and null give one row for each status that
		// statusFollowsIsNew checks.
		session.save("EduUserPO", row("id", 11, "name", "Wang", "userNumber", "e11", "isNew", true));
		session.save("EduUserPO", row("id", 12, "name", "Zhao", "userNumber", "e12", "isNew", false));
		session.save("EduUserPO", row("id", 13, "name", "Sun", "userNumber", "e13", "isNew", null));
		session.getTransaction().commit();
		session.close();
	}

	/**
	 * Reads the arguments as name, value pairs, so ("school", 0) gives {school=0}; an odd count
	 * fails on the missing last value.
	 */
	private static Map row(Object... namesAndValues) {
		Map row = new HashMap();
		for (int i = 0; i < namesAndValues.length; i += 2) {
			row.put(namesAndValues[i], namesAndValues[i + 1]);
		}
		return row;
	}

	private static SSOUser ssoUser(int id, String loginName) {
		SSOUser user = new SSOUser();
		user.setId(id);
		user.setLoginName(loginName);
		return user;
	}

	@After
	public void clear() {
		EduplusContext.clearThreadLocal();
	}

	@Test
	public void requestContextIsPerThreadUntilCleared() throws Exception {
		// A school id that is not a number reads back as 0.
		EduplusContext.setSchoolId("abc");
		assertEquals(0, EduplusContext.getSchoolId());
		EduplusContext.setSchoolId("12");
		MockHttpServletRequest request = new MockHttpServletRequest();
		MockHttpServletResponse response = new MockHttpServletResponse();
		MockHttpSession session = new MockHttpSession();
		MockServletContext context = new MockServletContext();
		EduplusContext.setRequest(request);
		EduplusContext.setResponse(response);
		EduplusContext.setSession(session);
		EduplusContext.setServletContext(context);
		assertEquals(12, EduplusContext.getSchoolId());
		assertSame(request, EduplusContext.getRequest());
		assertSame(response, EduplusContext.getResponse());
		assertSame(session, EduplusContext.getSession());
		assertSame(context, EduplusContext.getServletContext());

		final Map seen = new HashMap();
		// A second thread sees none of this thread's values: an empty map and school id 0.
		Thread other = new Thread() {
			public void run() {
				seen.putAll(EduplusContext.getTreadLocalMap());
				seen.put("school", EduplusContext.getSchoolId());
			}
		};
		other.start();
		other.join();
		assertEquals(row("school", 0), seen);

		// Clearing resets the school id to 0 and drops the request objects.
		EduplusContext.clearThreadLocal();
		assertEquals(0, EduplusContext.getSchoolId());
		assertNull(EduplusContext.getResponse());
		assertTrue(EduplusContext.getTreadLocalMap().isEmpty());
	}

	@Test
	public void urlCarriesSchoolId() {
		// With no school set, sclId=0 is appended; with an existing query, the parameter follows
		// an "&".
		assertEquals("/a?sclId=0", new EduplusUrl("/a").toString());
		EduplusContext.setSchoolId("5");
		assertEquals("/a?x=1&sclId=5", new EduplusUrl("/a?x=1").toString());
	}

	@Test
	public void loginThenCurrentUser() {
		EduplusContext.setSession(new MockHttpSession());
		// login only records the id in the session, so setCurrentUser must follow before
		// getCurrentUser returns the user with its database fields filled in.
		EduplusContext.login("1");
		EduplusContext.setCurrentUser();
		SSOUser user = EduplusContext.getCurrentUser();
		assertEquals(1, user.getId());
		assertEquals("lilei", user.getLoginName());
		assertEquals("Li Lei", user.getName());
	}

	@Test
	public void ssoUserIsCompletedByLoginNameOrId() {
		// A user with id 0 is completed by login name: "hanmei" gives id 2 and name "Han Mei".
		EduplusContext.setCurrentUser(ssoUser(0, "hanmei"));
		EduplusContext.setCurrentUser();
		assertEquals(2, EduplusContext.getCurrentUser().getId());
		assertEquals("Han Mei", EduplusContext.getCurrentUser().getName());

		// A user with no login name is completed by id: id 1 gives "lilei".
		EduplusContext.setCurrentUser(ssoUser(1, null));
		EduplusContext.setCurrentUser();
		assertEquals("lilei", EduplusContext.getCurrentUser().getLoginName());
	}

	@Test
	public void unknownUserOrNoSessionGivesNull() {
		// With no session and no user set, the current user is null; so is a login whose id has no
		// row.
		EduplusContext.setCurrentUser();
		assertNull(EduplusContext.getCurrentUser());
		EduplusContext.setSession(new MockHttpSession());
		EduplusContext.login("99");
		EduplusContext.setCurrentUser();
		assertNull(EduplusContext.getCurrentUser());
	}

	@Test
	public void eduUserFromLoginOrId() {
		EduplusContext.setSession(new MockHttpSession());
		// edulogin takes a userNumber, not an id: "e12" gives EduUserPO row 12.
		EduplusContext.edulogin("e12");
		SSOUser user = EduplusContext.getCurrentEduUser();
		assertEquals(12, user.getId());
		assertEquals("Zhao", user.getName());

		EduplusContext.setCurrentEduUser(ssoUser(11, null));
		user = EduplusContext.getCurrentEduUser();
		assertEquals("e11", user.getLoginName());
		assertEquals("Wang", user.getName());
	}

	@Test
	public void statusFollowsIsNew() {
		// isNew true gives 2, false gives 1, and null or no row gives 0.
		assertEquals(2, EduplusContext.getStatus("e11"));
		assertEquals(1, EduplusContext.getStatus("e12"));
		assertEquals(0, EduplusContext.getStatus("e13"));
		assertEquals(0, EduplusContext.getStatus("nobody"));
	}

	@Test
	public void userIdByLoginName() {
		// An unknown login name gives the string "-1", not null.
		assertEquals("2", EduplusContext.getUserId("hanmei"));
		assertEquals("-1", EduplusContext.getUserId("nobody"));
	}

	@Test
	public void studentAndSystemManager() {
		// User 1 (type 1, dutyType 2) counts as both a student and a system manager; user 2 (type
		// 0, dutyType 1) counts as neither.
		assertTrue(EduplusContext.isStudent(1));
		assertFalse(EduplusContext.isStudent(2));
		assertTrue(EduplusContext.isSystemManager(1));
		assertFalse(EduplusContext.isSystemManager(2));
	}

	@Test
	public void ssoClientIsKept() throws Exception {
		// Repeated calls return the same client instance.
		assertNotNull(EduplusContext.getSSOClient());
		assertSame(EduplusContext.getSSOClient(), EduplusContext.getSSOClient());
	}
}
