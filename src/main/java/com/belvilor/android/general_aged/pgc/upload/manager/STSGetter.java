/*
 * Gives the OSS SDK federation credentials built from one STSData: each request makes a new token
 * from its access id, secret, signature and expiry, with no network call.
 */
package com.belvilor.android.general_aged.pgc.upload.manager;

import com.belvilor.android.framework.store.model.STSData;

import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;

public class STSGetter extends OSSFederationCredentialProvider {

	private STSData stsData;

	public STSGetter(STSData stsData) {
		this.stsData = stsData;
	}

	@Override
	public OSSFederationToken getFederationToken() {
		return new OSSFederationToken(stsData.accessid, stsData.secret, stsData.signature, stsData.expire);
	}

}
