package com.syvevik.zmt_v001;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.ListView;

import com.syvevik.zmt_v001.data.ApplicationData;
import com.syvevik.zmt_v001.data.BaseData;
import com.syvevik.zmt_v001.data.WxData;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Jobs A1–A6: the start and the main screen. */
public class StartJobsTest extends JobTest {

	@Test
	public void startStoresInitAndRulesAndShowsTheHomeList() {
		MainDrawerActivity main = start(MainDrawerActivity.class);
		final BaseData base = BaseData.getSingleInsBaseData(main);
		waitFor("web secret", () -> base.getStrWebSecret().equals(store().clientSecret));
		assertEquals(store().appKid, base.getAppKidString());
		assertFalse(ApplicationData.strCidString.isEmpty());
		assertEquals(ApplicationData.strCidString, base.getCliendIdString());
		assertEquals(true, WxData.getInstanceUserData(RuntimeEnvironment.getApplication()).getIWXAPI() != null);
		waitFor("rules", () -> "5".equals(base.getZmtRule("rule3")));
		assertEquals("-10", base.getZmtRule("rule15"));
		final ListView list = (ListView) main.findViewById(R.id.lisv_home_type1);
		waitFor("home list", () -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
		assertEquals("孕早期如何缓解孕吐", ((com.syvevik.zmt_v001.vo.ArticalObj) list.getAdapter().getItem(0)).getTitle());
		assertEquals("未登录", text(main, R.id.texv_menu_username));
	}
}
