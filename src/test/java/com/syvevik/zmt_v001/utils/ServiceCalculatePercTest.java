package com.syvevik.zmt_v001.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.syvevik.zmt_v001.Singletons;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServiceCalculatePercTest {
	private Context context;

	@Before
	public void reset() {
		Singletons.reset();
		context = RuntimeEnvironment.getApplication();
	}

	@Test
	public void answersAddUpAndAChangedAnswerReplacesItsScore() {
		// 胎位 option 0 scores 20, 胎儿估重 option 1 scores 15.
		assertEquals("20.00", ServiceCalculatePerc.calculatePercent(context, 0, 0));
		assertEquals("35.00", ServiceCalculatePerc.calculatePercent(context, 1, 1));
		// 胎位 changed to option 1 (10): 35 - 20 + 10.
		assertEquals("25.00", ServiceCalculatePerc.calculatePercent(context, 0, 1));
	}

	@Test
	public void vetoFactorScalesTheScoreUntilItIsAnsweredNo() {
		ServiceCalculatePerc.calculatePercent(context, 0, 0);
		// 严重水肿 (factor 30 %) answered yes: 20 x 0.3.
		assertEquals("6.00", ServiceCalculatePerc.calculateFJQPercent(context, 3, 0));
		// twins (50 %) on top: 20 x 0.3 x 0.5.
		assertEquals("3.00", ServiceCalculatePerc.calculateFJQTnPercent(context, 1));
		// 严重水肿 answered no again: only the twins factor is left.
		assertEquals("10.00", ServiceCalculatePerc.calculateFJQPercent(context, 3, 1));
	}
}
