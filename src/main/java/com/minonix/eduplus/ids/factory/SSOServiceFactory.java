/*
 * Builds one shared SSO service object lazily: the first createSSOService call loads the class
 * named by the environment setting by reflection, and later calls reuse that object.
 */
package com.minonix.eduplus.ids.factory;

import com.minonix.eduplus.EduplusEnv;
import com.minonix.eduplus.ids.inter.IEDUSSOService;
import com.minonix.log.ILog;

public class SSOServiceFactory {

	private static ILog log = EduplusEnv.getLogFactory().getLog(
			SSOServiceFactory.class);

	private static SSOServiceFactory factory = null;
	/**
	 * Static, so every caller gets the same service instance once it has been created.
	 */
	private static IEDUSSOService ssoService = null;

	/**
	 * 修改构造方法的访问权限
	 */
	private SSOServiceFactory() {

	}

	/**
	 * 返回工厂对象实例
	 * 
	 * @return SSOServiceFactory 该工厂对象实例
	 */
	public static synchronized SSOServiceFactory getInstance() {
		if (factory == null) {
			factory = new SSOServiceFactory();
		}
		return factory;
	}

	/**
	 * 创建单点登录服务对象
	 * 
	 * @return IEDUSSOService 该单点登录服务对象
	 */
	public synchronized IEDUSSOService createSSOService() {
		if (ssoService == null) {
			// If loading or instantiating fails, the exception is logged and ssoService stays
			// null, so this call returns null and the next call tries again.
			try {
				String implClass = EduplusEnv.getIdsServiceImplClass();
				ssoService = (IEDUSSOService) Class.forName(implClass)
						.newInstance();
			} catch (Exception ex) {
				log.error("创建单点登录服务时出现异常!", ex);
			}
		}
		log.error("ssoService!" + ssoService);
		return ssoService;
	}
}
