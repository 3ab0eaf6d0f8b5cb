/*
 * Checks two YearMonthGetDays results: February of the leap year 2024 has 29 days, and the star
 * sign changes between January 19 and 20.
 */
package com.syvevik.zmt_v001.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class YearMonthGetDaysTest {

	@Test
	public void daysOfMonthCountLeapFebruary() {
		assertEquals(29, YearMonthGetDays.getDaysByYearMonth(2024, 2));
	}

	@Test
	public void starSignChangesOnItsFirstDay() {
		// Both sides of the boundary are checked, so a cut-off that is off by one day fails here.
		assertEquals("魔羯座", YearMonthGetDays.getAstro(1, 19));
		assertEquals("水瓶座", YearMonthGetDays.getAstro(1, 20));
	}
}
