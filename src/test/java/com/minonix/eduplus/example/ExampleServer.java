/*
 * Shows the library working end to end: main configures EduplusEnv in full and marks it
 * initialized, then serves every path under the context root with one servlet on embedded Jetty.
 * For each GET, the servlet copies the request, response, session and query parameters into
 * EduplusContext, signs a user in if one is named, and prints in plain text what EduplusContext
 * and EduplusEnv derive from that state. The thread's context is always cleared when the request
 * ends.
 */
package com.minonix.eduplus.example;

import com.minonix.data.HiberSessionFactory;
import com.minonix.eduplus.EduplusContext;
import com.minonix.eduplus.EduplusEnv;
import com.minonix.eduplus.EduplusUrl;
import com.minonix.eduplus.ids.factory.SSOServiceFactory;
import com.minonix.eduplus.ids.impl.StandInSSOService;
import com.minonix.ids.idsclient.SSOClientFactory;
import com.minonix.ids.inter.SSOUser;
import com.minonix.log.JdkLogFactory;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.hibernate.cfg.Configuration;

/**
 * The library's example: sets up EduplusEnv as an application does at start-up, then serves one
 * servlet under embedded Jetty that fills EduplusContext for each request and shows, in plain
 * text, what the library computes from it.
 */
public class ExampleServer {
	public static void main(String[] args) throws Exception {
		EduplusEnv.setLogFactory(new JdkLogFactory());
		EduplusEnv.setDBSessionFactory(new HiberSessionFactory(new Configuration().configure()
				.buildSessionFactory()));
		// The application root is the working directory, and attachments go under its
		// "attachments" folder.
		EduplusEnv.setApplicationRoot(new File("").getAbsolutePath());
		EduplusEnv.setAttachmentRoot(new File("attachments").getAbsolutePath());
		EduplusEnv.setContextRoot("/eduplus");
		EduplusEnv.setIdsServiceImplClass(StandInSSOService.class.getName());
		EduplusEnv.setSSOClientFactory(new SSOClientFactory());
		// Marked initialized only after every setting above is in place.
		EduplusEnv.setInitialized();

		// The port comes from the first argument, or is 8080 if none is given.
		Server server = new Server(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		ServletContextHandler handler = new ServletContextHandler(ServletContextHandler.SESSIONS);
		// Jetty's context path matches EduplusEnv's context root, so "/eduplus" is both the served
		// prefix and the prefix that convertURIWithContext adds.
		handler.setContextPath(EduplusEnv.getContextRoot());
		handler.addServlet(ExampleServlet.class, "/*");
		server.setHandler(handler);
		server.start();
		server.join();
	}

	public static class ExampleServlet extends HttpServlet {
		protected void doGet(HttpServletRequest request, HttpServletResponse response)
				throws ServletException, IOException {
			try {
				EduplusContext.setRequest(request);
				EduplusContext.setResponse(response);
				EduplusContext.setSession(request.getSession());
				// A missing or non-numeric sclId gives school id 0.
				EduplusContext.setSchoolId(request.getParameter("sclId"));
				if (request.getParameter("loginName") != null) {
					// The login name is first turned into a user id; an unknown name gives "-1".
					EduplusContext.login(EduplusContext.getUserId(request.getParameter("loginName")));
				}
				if (request.getParameter("eloginName") != null) {
					EduplusContext.edulogin(request.getParameter("eloginName"));
				}
				if (request.getParameter("sso") != null) {
					SSOUser ssoUser = new SSOUser();
					ssoUser.setLoginName(request.getParameter("sso"));
					EduplusContext.setCurrentUser(ssoUser);
				}
				// Runs after every way of signing in above, so that it fills in whichever user was
				// recorded.
				EduplusContext.setCurrentUser();
				show();
			} catch (Exception ex) {
				throw new ServletException(ex);
			} finally {
				// Jetty reuses its worker threads, and clearing here stops one request's session
				// or user from reaching the next request on the same thread.
				EduplusContext.clearThreadLocal();
			}
		}

		/**
		 * Each optional parameter prints an empty value when absent. For example, path=img/a.png
		 * with the application root at /app prints /app/img/a.png.
		 */
		private static void show() throws Exception {
			HttpServletRequest request = EduplusContext.getRequest();
			String url = request.getParameter("url");
			String path = request.getParameter("path");
			String uri = request.getParameter("uri");
			SSOUser user = EduplusContext.getCurrentUser();
			SSOUser eduUser = EduplusContext.getCurrentEduUser();

			HttpServletResponse response = EduplusContext.getResponse();
			response.setContentType("text/plain;charset=" + EduplusEnv.CharacterSet);
			PrintWriter out = response.getWriter();
			out.println("school id: " + EduplusContext.getSchoolId());
			out.println("url: " + (url == null ? "" : new EduplusUrl(url)));
			out.println("user: " + describe(user));
			out.println("student: " + (user == null ? "" : EduplusContext.isStudent(user.getId())));
			out.println("system manager: "
					+ (user == null ? "" : EduplusContext.isSystemManager(user.getId())));
			out.println("edu user: " + describe(eduUser));
			out.println("status: "
					+ (eduUser == null ? "" : EduplusContext.getStatus(eduUser.getLoginName())));
			out.println("real path: " + (path == null ? "" : EduplusEnv.getRealPath(path)));
			out.println("attachment path: "
					+ (path == null ? "" : EduplusEnv.getAttachmentRealPath(path)));
			out.println("uri with context: "
					+ (uri == null ? "" : EduplusEnv.convertURIWithContext(uri)));
			out.println("request uri with context: "
					+ (uri == null ? "" : EduplusEnv.getRequestURIWithServletContext(uri)));
			out.println("sso client: " + EduplusContext.getSSOClient().getClass().getName());
			out.println("sso service: "
					+ SSOServiceFactory.getInstance().createSSOService().getClass().getName());
		}

		private static String describe(SSOUser user) {
			return user == null ? "none" : user.getId() + " " + user.getLoginName() + " "
					+ user.getName();
		}
	}
}
