// Stand-in for the maker's sign-in framework (com.minonix.ids.inter): the signed-in user's bean.
package com.minonix.ids.inter;

public class SSOUser {
	private int _id;
	private String _loginName;
	private String _name;

	public int getId() {
		return _id;
	}

	public void setId(int id) {
		_id = id;
	}

	public String getLoginName() {
		return _loginName;
	}

	public void setLoginName(String loginName) {
		_loginName = loginName;
	}

	public String getName() {
		return _name;
	}

	public void setName(String name) {
		_name = name;
	}
}
