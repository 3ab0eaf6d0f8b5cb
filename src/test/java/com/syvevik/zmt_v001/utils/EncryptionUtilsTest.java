package com.syvevik.zmt_v001.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.syvevik.zmt_v001.Singletons;
import com.syvevik.zmt_v001.data.BaseData;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EncryptionUtilsTest {

	@Before
	public void reset() {
		Singletons.reset();
	}

	@Test
	public void clientSecretIsDoubleMd5OfWebSecretAndSalt() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		BaseData.getSingleInsBaseData(context).setStrWebSecret("s3cr3t");
		String once = md5("s3cr3t" + "YOUR_SECRET_SALT");
		assertEquals(md5(once), EncryptionUtils.gethomeCidSecret(context));
	}

	private static String md5(String s) throws Exception {
		byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
		return String.format("%032x", new BigInteger(1, digest));
	}
}
