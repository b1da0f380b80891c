/*
 * Holds process-wide application settings in static fields: the DB, log, config, cache and SSO
 * client factories, root paths, server host and port, platform, running mode, temp path and
 * auto-run workers. The setters write plain fields that other classes read. EduplusContext, for
 * example, takes its log and DB session factories from here, so these setters must run before it
 * is used. The path helpers turn a slash-separated relative path into a file-system path under the
 * application or attachment root.
 */
package com.minonix.eduplus;

import com.minonix.cache.inter.ICacheFactory;
import com.minonix.configuration.IConfigFactory;
import com.minonix.data.IDBSessionFactory;
import com.minonix.ids.idsclient.SSOClientFactory;
import com.minonix.log.ILogFactory;
import com.minonix.util.base.FileUtil;
import com.minonix.util.base.StringUtil;

import java.io.File;
import java.util.List;

public class EduplusEnv {
	public final static  int RUNNING_MODE_NORMAL = 0;
	public final static  int RUNNING_MODE_DEBUG = 1;
	public final static  int RUNNING_MODE_TEST = 2;
	/**
	 * Public and mutable; it stays "utf-8" until reassigned.
	 */
	public static String CharacterSet="utf-8";

	private static IDBSessionFactory _dbSessionFactory = null;
	private static ILogFactory _logFactory = null;
	private static IConfigFactory _configFactory = null;
	private static ICacheFactory _cacheFactory;
	private static SSOClientFactory _ssoClientFactory = null;
	
	private static String _appRoot = null;
	private static String _contextRoot = null;
	/**
	 * Only setInitialized writes this, and only to true; nothing here resets it.
	 */
	private static boolean _isInitialized = false;

	private static String _platform;
	private static String _serverPort;
	private static String _serverHost;

	/**
	 * Meant to hold one of the RUNNING_MODE constants, but setRunningMode stores any int
	 * unchecked.
	 */
	private static int _runningMode = RUNNING_MODE_NORMAL;

	private static String _tempPath;
	/**
	 * The getter returns the same list reference the setter stored.
	 */
	private static List _autoRunWorkers = null;

	private static String _idsServiceImplClass;

	private static String _attachmentRoot;//附件服务器根路径

	public static IDBSessionFactory getDBSessionFactory() {
		return _dbSessionFactory;
	}

	public static void setDBSessionFactory(IDBSessionFactory df) {
		_dbSessionFactory = df;
	}

	public static ILogFactory getLogFactory() {
		return _logFactory;
	}

	public static void setLogFactory(ILogFactory lf) {
		_logFactory = lf;
	}

	public static IConfigFactory getConfigFactory() {
		return _configFactory;
	}

	public static void setConfigFactory(IConfigFactory cf) {
		_configFactory = cf;
	}


	public static SSOClientFactory getSSOClientFactory() {
		return _ssoClientFactory;
	}

	public static void setSSOClientFactory(SSOClientFactory ssoClientFactory) {
		_ssoClientFactory = ssoClientFactory;
	}
	
	public static ICacheFactory getCacheFactory() {
		return _cacheFactory;
	}

	public static void setCacheFactory(ICacheFactory cacheFactory) {
		_cacheFactory = cacheFactory;
	}

	public static void setInitialized() {
		_isInitialized = true;
	}

	public static boolean isInitialized() {
		return _isInitialized;
	}

	public static String getApplicationRoot() {
		return _appRoot;
	}

	public static void setApplicationRoot(String appRoot) {
		_appRoot = appRoot;
	}

	

	/**
	 * Joins root and path with exactly one separator and turns each "/" into File.separator. For
	 * example, "/app/" with "/a/b" gives "/app/a/b", "/app" with "a/b" gives "/app/a/b", and
	 * "/app" with "/a" gives "/app/a". A null root or path throws.
	 */
	public static String getRealPath(String path) throws Exception {
		String result = "";
		
		String base = getApplicationRoot();

		if (base.endsWith(File.separator) && path.startsWith("/"))
			result = base + path.substring(1).replace("/", File.separator);
		else if((!base.endsWith(File.separator) && !path.startsWith("/")))
			result = base + File.separator + path.replace("/", File.separator);
		else
			result = base + path.replace("/", File.separator);
		return result;
	}
	
	/**
	 * Same joining rule as getRealPath, applied to the attachment root.
	 */
	public static String getAttachmentRealPath(String path) throws Exception {
		String result = "";
		
		String base = getAttachmentRoot();

		if (base.endsWith(File.separator) && path.startsWith("/"))
			result = base + path.substring(1).replace("/", File.separator);
		else if((!base.endsWith(File.separator) && !path.startsWith("/")))
			result = base + File.separator + path.replace("/", File.separator);
		else
			result = base + path.replace("/", File.separator);
		return result;
	}
	
	
	/**
	 * 取得附件服务器根地址。
	 */
	public static String getAttachmentRoot() {
		return _attachmentRoot;
	}

	public static void setAttachmentRoot(String aAttachmentRoot) {
		_attachmentRoot = aAttachmentRoot;
	}
	
	/**
	 * Unlike convertURIWithContext, an empty context root returns uri untouched instead of passing
	 * it through concatPath.
	 */
	public static String getRequestURIWithServletContext(String uri){
		String base = getContextRoot();
		if(StringUtil.isEmpty(base)){
			return uri;
		}
		
		return FileUtil.concatPath("/", base, uri);
	}

	public static String getContextRoot() {
		return _contextRoot;
	}

	public static void setContextRoot(String contextRoot) {
		_contextRoot = contextRoot;
	}

	public static String getServerPort() {
		return _serverPort;
	}

	public static void setServerPort(String port) {
		_serverPort = port;
	}

	public static String getServerHost() {
		return _serverHost;
	}

	public static void setServerHost(String host) {
		_serverHost = host;
	}

	
	
	public static String getPlatform() {
		return _platform;
	}

	public static void setPlatform(String platform) {
		_platform = platform;
	}

	public static int getRunningMode() {
		return _runningMode;
	}

	public static void setRunningMode(int mode) {
		_runningMode = mode;
	}

	public static String getTempPath() {
		return _tempPath;
	}
	
	public static void setTempPath(String aTempPath) {
		_tempPath = aTempPath;
	}
	
	public static List getAutoRunWorkers() {
		return _autoRunWorkers;
	}

	
	public static void setAutoRunWorkers(List aAutoRunWorkers) {
		EduplusEnv._autoRunWorkers = aAutoRunWorkers;
	}

	public static void setIdsServiceImplClass(String idsServiceImplClass){
		_idsServiceImplClass = idsServiceImplClass;
	}
	
	public static String getIdsServiceImplClass(){
		return _idsServiceImplClass;
	}

	/**
	 * 给uri拼上contextRoot，变成以“/”开头的应用程序内路径。
	 * @param uri
	 * @return
	 */
	public static String convertURIWithContext(String uri)
	{
		String base = getContextRoot();
		if(StringUtil.isEmpty(base)){
			return FileUtil.concatPath("/", uri);
		}
		return FileUtil.concatPath("/", base, uri);
	}

}
