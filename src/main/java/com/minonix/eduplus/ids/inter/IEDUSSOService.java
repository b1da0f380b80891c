package com.minonix.eduplus.ids.inter;

/**
 * The single-sign-on service that SSOServiceFactory creates from the class named by
 * EduplusEnv.getIdsServiceImplClass().
 */
public interface IEDUSSOService {
}
