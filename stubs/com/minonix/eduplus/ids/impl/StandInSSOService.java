// Stand-in for the sign-in service behind IEDUSSOService, which is not rebuilt: a plain class for
// EduplusEnv.setIdsServiceImplClass to name.
package com.minonix.eduplus.ids.impl;

import com.minonix.eduplus.ids.inter.IEDUSSOService;

public class StandInSSOService implements IEDUSSOService {
}
