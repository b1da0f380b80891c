/*
 * Appends the thread's school id (0 when unset) as sclId, e.g. "a.jsp?x=1" becomes
 * "a.jsp?x=1&sclId=5".
 */
package com.minonix.eduplus;

public class EduplusUrl {

	/**
	 * 附加到URL中的学校ID参数名
	 */
	protected final static String SCHOOLID_URLPARAMNAME = "sclId";
	
	private String _url;
	
	public EduplusUrl(String url) {
		int schoolId = EduplusContext.getSchoolId();
		
		// URL已带查询串时用&连接，否则用?开始查询串
		if (url.indexOf("?") != -1) {
			_url = url + "&" + SCHOOLID_URLPARAMNAME + "=" + schoolId; 
		} else {
			_url = url + "?" +SCHOOLID_URLPARAMNAME + "=" + schoolId;
		}
	}

	public String toString() {
		return _url;
	}
}
