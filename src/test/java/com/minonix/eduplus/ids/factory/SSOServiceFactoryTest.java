package com.minonix.eduplus.ids.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.minonix.eduplus.EduplusEnv;
import com.minonix.eduplus.ids.impl.StandInSSOService;
import com.minonix.eduplus.ids.inter.IEDUSSOService;
import com.minonix.log.JdkLogFactory;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;

public class SSOServiceFactoryTest {
	/** A service that takes a while to build, so that two first calls overlap. */
	public static class SlowService implements IEDUSSOService {
		static final AtomicInteger built = new AtomicInteger();

		public SlowService() throws InterruptedException {
			built.incrementAndGet();
			Thread.sleep(300);
		}
	}

	@Before
	public void forgetTheService() throws Exception {
		EduplusEnv.setLogFactory(new JdkLogFactory());
		Field service = SSOServiceFactory.class.getDeclaredField("ssoService");
		service.setAccessible(true);
		service.set(null, null);
	}

	@Test
	public void createsTheConfiguredServiceOnce() {
		SSOServiceFactory factory = SSOServiceFactory.getInstance();
		EduplusEnv.setIdsServiceImplClass("com.minonix.NoSuchService");
		assertNull(factory.createSSOService());
		EduplusEnv.setIdsServiceImplClass(StandInSSOService.class.getName());
		IEDUSSOService service = factory.createSSOService();
		assertTrue(service instanceof StandInSSOService);
		assertSame(service, SSOServiceFactory.getInstance().createSSOService());
	}

	@Test
	public void concurrentFirstCallsShareOneService() throws Exception {
		EduplusEnv.setIdsServiceImplClass(SlowService.class.getName());
		Callable<IEDUSSOService> create = () -> SSOServiceFactory.getInstance().createSSOService();
		ExecutorService pool = Executors.newFixedThreadPool(2);
		Future<IEDUSSOService> first = pool.submit(create);
		Future<IEDUSSOService> second = pool.submit(create);
		assertSame(first.get(), second.get());
		assertEquals(1, SlowService.built.get());
		pool.shutdown();
	}
}
