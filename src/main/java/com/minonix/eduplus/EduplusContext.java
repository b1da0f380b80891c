/*
 * Keeps per-request state in a HashMap that each thread gets lazily from a ThreadLocal, under
 * fixed string keys for the school id, servlet request, response, session, context and two SSOUser
 * entries. Callers fill the map through the setters before the getters or user lookups run.
 * clearThreadLocal empties the map; nothing else removes entries, so values stay on the thread
 * until then. The user lookups open a DB session from EduplusEnv and resolve a user row by id or
 * login name, taken from the map or from session attributes written by login and edulogin, then
 * close the session in finally. Lookup failures are logged and returned as null, 0, "-1" or false
 * rather than thrown.
 */
package com.minonix.eduplus;

import com.minonix.data.HiberSession;
import com.minonix.ids.idsclient.ISSOClient;
import com.minonix.ids.idsclient.SSOClientFactory;
import com.minonix.ids.inter.SSOUser;
import com.minonix.log.ILog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class EduplusContext {
	/**
	 * Evaluated when the class loads, so EduplusEnv.setLogFactory must already have run; a null
	 * factory makes this call fail and the class cannot initialize.
	 */
	static private ILog log = EduplusEnv.getLogFactory().getLog(EduplusContext.class);

	/**
	 * initialValue runs once per thread on its first get, so every get in this class sees a
	 * non-null map for the calling thread.
	 */
	private static ThreadLocal threadLocal = new ThreadLocal() {
		protected synchronized Object initialValue() {
			return new HashMap();
		}
	};

	
	private static ISSOClient ssoClient = null; 

	public static int getSchoolId() {
		try {
			// A missing entry (toString on null) or non-numeric text lands in the catch and yields
			// 0, e.g. "12" gives 12 and "x" gives 0.
			return Integer.parseInt(((Map)threadLocal.get()).get("sclId").toString());
		}
		catch ( Exception ex ) {
			return 0;
		}
	}

	public static void setSchoolId( String schoolId ) {
		putTreadLocalMap("sclId",schoolId);
	}

	
	private static void putTreadLocalMap( Object key, Object value ) {
		Map m = (Map) threadLocal.get();
		m.put(key, value);
	}
	
	
	public static Map getTreadLocalMap() {
		return (Map) threadLocal.get();
	}
	
	/**
	 * Empties the map but keeps it bound to the thread, so later gets see an empty map, not a
	 * fresh one.
	 */
	public static void clearThreadLocal() {
		Map m = (Map) threadLocal.get();
		if (m != null){
			m.clear();
		}
	}
	
	
	public static HttpServletRequest getRequest(){
		try{
			return (HttpServletRequest)((Map)threadLocal.get()).get("request");
		}
		catch(Exception ex){		
		}
		return null;
	}

	public static void setRequest(HttpServletRequest request) {
		putTreadLocalMap("request",request);
	}

	public static HttpServletResponse getResponse() {
		try {
			// Reads the same "resposne" key that setResponse writes; the two must change together.
			return (HttpServletResponse)((Map)threadLocal.get()).get("resposne");
		} catch (Exception ex) {}
		return null;
	}
	
	public static void setResponse(HttpServletResponse response) {
		 putTreadLocalMap("resposne",response) ;	
	}

	
	
	public static HttpSession getSession() {
		try {
			return (HttpSession)((Map)threadLocal.get()).get("session");
		} catch (Exception e) {
			return null;
		}
	}

	public static void setSession(HttpSession session) {
		putTreadLocalMap("session",session);
	}

	
	
	public static ServletContext getServletContext() {
		try {
			return (ServletContext)((Map)threadLocal.get()).get("context");
		} catch (Exception e) {
			return null;
		}
	}

	public static void setServletContext(ServletContext ctx) {
		putTreadLocalMap("context",ctx);
	}
	
	/**
	 * getLoginUserFromIds reads the current user entry first, so this replaces it with a fully
	 * loaded user, or with null when no row is found or the lookup fails.
	 */
	public static void setCurrentUser(){
		putTreadLocalMap("user", getLoginUserFromIds());
	}
	
	public static void setCurrentUser(SSOUser ssoUser) {
		putTreadLocalMap("user",ssoUser);
	}
	
	public static void setCurrentEduUser(SSOUser ssoUser) {
		putTreadLocalMap("eduuser",ssoUser);
	}


	
	/**
	 * Synchronized so concurrent first calls create one shared client; if the factory throws,
	 * ssoClient stays null and the next call tries again.
	 */
	public static synchronized ISSOClient getSSOClient() throws Exception{
		if (ssoClient==null)
		{
			ssoClient = SSOClientFactory.getSSOClient();
		}
		log.error("ssoClient"+ssoClient);
		return ssoClient;
	}

	
	/**
	 * An existing user entry is looked up by login name when it has one, otherwise by id. With no
	 * entry it falls back to the session's userId attribute, then its loginName attribute. Each
	 * hit builds a new SSOUser holding id, login name and name; no row, no identifying data or any
	 * exception gives null.
	 */
	private static SSOUser getLoginUserFromIds(){
		SSOUser user = null;
		HiberSession dbSession = null;
		try {
			dbSession = (HiberSession)EduplusEnv.getDBSessionFactory().getDBSession();
		
			String hql="select u.name,u.loginName from UserPO u where u.id=:id ";
			String hql1="select u.name,u.id from UserPO u where u.loginName=:loginName ";
			SSOUser idsCurrentUser=(SSOUser)((Map)threadLocal.get()).get("user");
			
			Object[] objs=null;
			
			if(idsCurrentUser!=null){
				if(idsCurrentUser.getLoginName()!=null){
					String loginName=idsCurrentUser.getLoginName();
					objs=(Object[])dbSession.createQuery(hql1).setString("loginName", loginName).uniqueResult();
					if(objs!=null){									
						user=new SSOUser();						
						// The id column arrives as an Object; appending "" and parsing turns any
						// numeric type into an int.
						user.setId(Integer.valueOf(objs[1]+""));
						user.setLoginName(loginName);
						user.setName((String)objs[0]);
					}
				}else{
					int userId=idsCurrentUser.getId();
					objs=(Object[])dbSession.createQuery(hql).setInteger("id", userId).uniqueResult();
					if(objs!=null){
						user=new SSOUser();
						user.setId(userId);
						user.setLoginName((String)objs[1]);
						user.setName((String)objs[0]);
					}
				}
				
			}else{
				// The session must have been set for this thread; if it is null this throws and
				// the catch returns null.
				if(getSession().getAttribute("userId")!=null){
					int id=Integer.valueOf(getSession().getAttribute("userId").toString());
					objs=(Object[])dbSession.createQuery(hql).setInteger("id", id).uniqueResult();
					if(objs!=null){			
						
						user=new SSOUser();
						user.setId(id);
						user.setLoginName((String)objs[1]);
						user.setName((String)objs[0]);
					}
				}else if(getSession().getAttribute("loginName")!=null){
					String loginName=getSession().getAttribute("loginName").toString();
					objs=(Object[])dbSession.createQuery(hql1).setString("loginName", loginName).uniqueResult();
					if(objs!=null){									
						user=new SSOUser();						
						user.setId(Integer.valueOf(objs[1]+""));
						user.setLoginName(loginName);
						user.setName((String)objs[0]);
					}
				}else{
					log.error("EduplusContext getLoginUserFromIds user"+user);
				}
			}
			
		} catch (Exception ex) {
			log.error("查询数据",ex);
			return null;
		}finally{
			try{			
				dbSession.close();
			}catch(Exception ex){
				log.error("can not close dbSession",ex);
			}
		}
		return user;
	}
	
	
	/**
	 * Follows getLoginUserFromIds, but against EduUserPO, where userNumber serves as the login
	 * name, and it reads the eduuser entry and the euserId/eloginName session attributes. Here a
	 * positive id takes precedence over the login name. An entry with id 0 or less and no login
	 * name yields null.
	 */
	public static SSOUser getCurrentEduUser(){
		SSOUser user = null;
		HiberSession dbSession = null;
		try {
			dbSession = (HiberSession)EduplusEnv.getDBSessionFactory().getDBSession();
		
			String hql="select u.name,u.userNumber from EduUserPO u where u.id=:id ";
			String hql1="select u.name,u.id from EduUserPO u where u.userNumber=:loginName ";
			SSOUser idsCurrentUser=(SSOUser)((Map)threadLocal.get()).get("eduuser");
			
			Object[] objs=null;
			
			if(idsCurrentUser!=null){
				if(idsCurrentUser.getId()>0){
					int userId=idsCurrentUser.getId();
					objs=(Object[])dbSession.createQuery(hql).setInteger("id", userId).uniqueResult();
					if(objs!=null){
						user=new SSOUser();
						user.setId(userId);
						user.setLoginName((String)objs[1]);
						user.setName((String)objs[0]);
					}
				}else if(idsCurrentUser.getLoginName()!=null){
					String loginName=idsCurrentUser.getLoginName();
					objs=(Object[])dbSession.createQuery(hql1).setString("loginName", loginName).uniqueResult();
					if(objs!=null){									
						user=new SSOUser();						
						user.setId(Integer.valueOf(objs[1]+""));
						user.setLoginName(loginName);
						user.setName((String)objs[0]);
					}
				}
				
			}else{
				if(getSession().getAttribute("euserId")!=null){
					int id=Integer.valueOf(getSession().getAttribute("euserId").toString());
					objs=(Object[])dbSession.createQuery(hql).setInteger("id", id).uniqueResult();
					if(objs!=null){			
						
						user=new SSOUser();
						user.setId(id);
						user.setLoginName((String)objs[1]);
						user.setName((String)objs[0]);
					}
				}else if(getSession().getAttribute("eloginName")!=null){
					String loginName=getSession().getAttribute("eloginName").toString();
					objs=(Object[])dbSession.createQuery(hql1).setString("loginName", loginName).uniqueResult();
					if(objs!=null){									
						user=new SSOUser();						
						user.setId(Integer.valueOf(objs[1]+""));
						user.setLoginName(loginName);
						user.setName((String)objs[0]);
					}
				}else{
					log.error("EduplusContext getCurrentEduUser user"+user);
				}
			}
			// Writes the result back, even null, so the next call looks it up by its now-positive
			// id.
			setCurrentEduUser(user);	
		} catch (Exception ex) {
			log.error("查询数据",ex);
			return null;
		}finally{
			try{			
				dbSession.close();
			}catch(Exception ex){
				log.error("can not close dbSession",ex);
			}
		}
		return user;
	}
	
	public static SSOUser getCurrentUser() {
		try {
			return (SSOUser)((Map)threadLocal.get()).get("user");
		} catch (Exception ex) {}
		return null;
	}
	
	
	/**
	 * Sets the attribute getLoginUserFromIds reads when no user entry exists; a missing session
	 * only prints a stack trace.
	 */
	public static void login(String userId){
		try{
			getSession().setAttribute("userId", userId);
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	/**
	 * Sets the attribute getCurrentEduUser falls back to when neither eduuser nor euserId is
	 * present.
	 */
	public static void edulogin(String loginName){
		try{
			getSession().setAttribute("eloginName", loginName);
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	/**
	 * Returns 0 for no matching user, a null or empty isNew, or any error. Otherwise it returns 2
	 * when isNew parses true through Boolean.valueOf (case ignored) and 1 otherwise, so "true"
	 * gives 2 and "false" or "1" gives 1. Only the first row counts.
	 */
	public static int getStatus(String userNumber){		
		HiberSession dbSession = null;
		try{
			dbSession = (HiberSession)EduplusEnv.getDBSessionFactory().getDBSession();
			List<Object> list=dbSession.createQuery("select u.isNew from EduUserPO u where u.userNumber=:loginName")
			.setString("loginName", userNumber).list();
			if(list!=null&&list.size()>0){
				Object obj = list.get(0);
				if(obj == null||("").equals(obj.toString())){
					return 0;
				}else{
					boolean isNew=Boolean.valueOf(obj.toString());
					if(isNew){
						return 2;
					}else{
						return 1;
					}
				}				
			}else{
				return 0;
			}
		}catch(Exception ex){
			log.error(ex);
			return 0;
		}finally{
			try{			
				dbSession.close();
			}catch(Exception ex){
				log.error("can not close dbSession",ex);
			}
		}
	}
	
	/**
	 * Returns the first matching id as text, or "-1" when nothing matches, the id is empty or the
	 * query fails.
	 */
	public static String getUserId(String loginname){		
		HiberSession dbSession = null;
		try{
			dbSession = (HiberSession)EduplusEnv.getDBSessionFactory().getDBSession();
			List<Object> list=dbSession.createQuery("select u.id from UserPO u where u.loginName=:loginName")
			.setString("loginName", loginname).list();
			if(list!=null&&list.size()>0){
				Object obj = list.get(0);
				if(obj == null||("").equals(obj.toString())){
					return "-1";
				}else{
					return obj.toString();
				}				
			}else{
				return "-1";
			}
		}catch(Exception ex){
			log.error(ex);
			return "-1";
		}finally{
			try{			
				dbSession.close();
			}catch(Exception ex){
				log.error("can not close dbSession",ex);
			}
		}
	}
	
	/**
	 * True only when dutyType parses to 2; a missing user, non-numeric value or error gives false.
	 */
	public static boolean isStudent(int userId){		
		HiberSession dbSession = null;
		try{
			dbSession = (HiberSession)EduplusEnv.getDBSessionFactory().getDBSession();
			Object obj=dbSession.createQuery("select u.dutyType from UserPO u where u.id=:userId")
			.setInteger("userId", userId).uniqueResult();
			if(obj!=null){
				return (Integer.parseInt(obj.toString())==2);
			}else{
				return false;
			}
		}catch(Exception ex){
			log.error(ex);
			 return false;
		}finally{
			try{			
				dbSession.close();
			}catch(Exception ex){
				log.error("can not close dbSession",ex);
			}
		}
	}
	
	
	/**
	 * True only when type parses to 1, with the same false cases as isStudent.
	 */
	public static boolean isSystemManager(int userId){		
		HiberSession dbSession = null;
		try{
			dbSession = (HiberSession)EduplusEnv.getDBSessionFactory().getDBSession();
			Object obj=dbSession.createQuery("select u.type from UserPO u where u.id=:userId")
			.setInteger("userId", userId).uniqueResult();
			if(obj!=null){
				return  (Integer.parseInt(obj.toString())==1);
			}else{
				return false;
			}
		}catch(Exception ex){
			log.error(ex);
			 return false;
		}finally{
			try{			
				dbSession.close();
			}catch(Exception ex){
				log.error("can not close dbSession",ex);
			}
		}
	}
}
