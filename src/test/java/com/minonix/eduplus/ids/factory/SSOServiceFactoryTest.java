/*
 * Checks that SSOServiceFactory builds its service by reflection from the class name set in
 * EduplusEnv. An unknown name gives null rather than throwing, and the failure is not kept: once a
 * valid name is set, the factory makes the service once and returns that same instance on every
 * call, including calls through a fresh getInstance().
 */
package com.minonix.eduplus.ids.factory;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.minonix.eduplus.EduplusEnv;
import com.minonix.eduplus.ids.impl.StandInSSOService;
import com.minonix.eduplus.ids.inter.IEDUSSOService;
import com.minonix.log.JdkLogFactory;

import org.junit.Test;

public class SSOServiceFactoryTest {
	@Test
	public void createsTheConfiguredServiceOnce() {
		EduplusEnv.setLogFactory(new JdkLogFactory());
		SSOServiceFactory factory = SSOServiceFactory.getInstance();
		EduplusEnv.setIdsServiceImplClass("com.minonix.NoSuchService");
		assertNull(factory.createSSOService());
		EduplusEnv.setIdsServiceImplClass(StandInSSOService.class.getName());
		IEDUSSOService service = factory.createSSOService();
		assertTrue(service instanceof StandInSSOService);
		assertSame(service, SSOServiceFactory.getInstance().createSSOService());
	}
}
