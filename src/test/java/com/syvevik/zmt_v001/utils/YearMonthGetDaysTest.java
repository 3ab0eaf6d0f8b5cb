package com.syvevik.zmt_v001.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class YearMonthGetDaysTest {

	@Test
	public void daysOfMonthCountLeapFebruary() {
		assertEquals(29, YearMonthGetDays.getDaysByYearMonth(2024, 2));
		assertEquals(28, YearMonthGetDays.getDaysByYearMonth(2023, 2));
		assertEquals(31, YearMonthGetDays.getDaysByYearMonth(2026, 12));
		assertEquals(30, YearMonthGetDays.getDaysByYearMonth(2026, 4));
	}

	@Test
	public void starSignChangesOnItsFirstDay() {
		assertEquals("魔羯座", YearMonthGetDays.getAstro(1, 19));
		assertEquals("水瓶座", YearMonthGetDays.getAstro(1, 20));
		assertEquals("双鱼座", YearMonthGetDays.getAstro(3, 20));
		assertEquals("白羊座", YearMonthGetDays.getAstro(3, 21));
		assertEquals("狮子座", YearMonthGetDays.getAstro(7, 23));
		assertEquals("射手座", YearMonthGetDays.getAstro(12, 21));
		assertEquals("魔羯座", YearMonthGetDays.getAstro(12, 22));
	}
}
