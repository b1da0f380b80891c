/*
 * Checks how EduplusEnv joins its roots with relative paths and URIs: a leading slash on the
 * argument or a trailing slash on the root never doubles the separator.
 */
package com.minonix.eduplus;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class EduplusEnvTest {
	@Test
	public void filePathsJoinWithOneSeparator() throws Exception {
		EduplusEnv.setApplicationRoot("/app");
		assertEquals("/app/img/a.png", EduplusEnv.getRealPath("img/a.png"));
		assertEquals("/app/img/a.png", EduplusEnv.getRealPath("/img/a.png"));
		EduplusEnv.setAttachmentRoot("/files/");
		assertEquals("/files/img/a.png", EduplusEnv.getAttachmentRealPath("/img/a.png"));
		assertEquals("/files/img/a.png", EduplusEnv.getAttachmentRealPath("img/a.png"));
	}

	@Test
	public void contextUris() {
		// With an empty context root, getRequestURIWithServletContext returns the URI unchanged,
		// while convertURIWithContext still adds a leading "/".
		EduplusEnv.setContextRoot("");
		assertEquals("a.jsp", EduplusEnv.getRequestURIWithServletContext("a.jsp"));
		assertEquals("/a.jsp", EduplusEnv.convertURIWithContext("a.jsp"));
		EduplusEnv.setContextRoot("/ctx/");
		assertEquals("/ctx/a.jsp", EduplusEnv.getRequestURIWithServletContext("/a.jsp"));
		assertEquals("/ctx/a.jsp", EduplusEnv.convertURIWithContext("a.jsp"));
	}
}
