/*
 * Checks date formatting and parsing, banner logging and simple class names on fixed inputs. The
 * banner test swaps System.out for a buffer and restores it in finally, so a failing log call
 * cannot leave output redirected.
 */
package com.evvato.common.util.text;

import static org.junit.Assert.assertEquals;

import com.evvato.common.netlinxUtils.NetLinxDateUtil;
import com.evvato.common.sysOutLoggerImpl.BannerLogger;
import com.evvato.common.sysOutLoggerImpl.BannerLoggerType;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Date;
import java.util.TimeZone;

import org.junit.Test;

/** Dates, banner logging and class names. */
public class TextJobsTest {

	@Test
	public void formatsAndParsesDates() throws Exception {
		// The date is month first: 01/03/2024 is January 3, as the ISO text below shows.
		Date d = NetLinxDateUtil.parseDateTimeStrings(new String[] { "01/03/2024", "17:05:09" });
		assertEquals("2024-01-03T17:05:09", NetLinxDateUtil.formatDateAsIsoDateString(d));
		assertEquals("01/03/24", NetLinxDateUtil.getNetLinxDateString(d));
		// The expected January 4 depends on the default time zone: 17:05:09 there must fall after
		// midnight in GMT+8.
		assertEquals("01/04/2024", NetLinxDateUtil.getNetLinxLDateString(d, TimeZone.getTimeZone("GMT+8")));
		assertEquals("17:05:09", NetLinxDateUtil.getNetLinxTimeString(d));
		assertEquals(d, NetLinxDateUtil.parseDateString("2024-01-03T17:05:09"));
		assertEquals("20240103", DateFunctions.extractDate(d));
		assertEquals(202401, DateFunctions.parseDateYearMonth(d));
		// 2024-01-03 is a Wednesday, the third day of the ISO week
		assertEquals("3", DateFunctions.extractDateDayofWeek(d));
		assertEquals(3, DateFunctions.parseDateDayofWeek(d));
		// 3725045 ms is 1 h, 2 min, 5 s and 45 ms, each written with two digits.
		assertEquals("01 hour 02 minutes 05 seconds 45 milliseconds", DateFunctions.millisecondsToString(3725045));
		// 5400000 ms is 1.5 h, shown as 1 hour 30 minutes without padding.
		assertEquals("1 hour 30 minutes", DateFunctions.millisecondsToHourMinutesString(5400000));
		// 3725 s is 1 h 2 min 5 s, written as 01:02:05.
		assertEquals("01:02:05", DateFunctions.secondsToString(3725));
		assertEquals(0, DateFunctions.parseDateTime(null, "yyyy"));
	}

	@Test
	public void logsBannersAroundText() {
		PrintStream old = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf, true));
		try {
			BannerLogger.logit("hello", BannerLoggerType.XXXX);
			BannerLogger.logit(new StringBuilder("plain"), BannerLoggerType.NONE);
		} finally {
			System.setOut(old);
		}
		// The XXXX separator is 61 x's with single spaces between them.
		String x = StringUtils.repeat("x ", 60) + "x";
		String nl = System.lineSeparator();
		// XXXX puts the tab-indented text between two separator lines; NONE puts the platform line
		// separator before and after the text.
		assertEquals(x + "\n\thello\n" + x + "\n" + nl + "plain\n" + nl, buf.toString());
		String centred = BannerLogger.centeredLineOfText("ab", "<", ">");
		// 121 columns minus the two of "ab" leaves 119 pad columns: 59 on the left and 60 on the
		// right, the right side taking the odd one.
		assertEquals(121, centred.length());
		assertEquals(StringUtils.repeat("<", 59) + "ab" + StringUtils.repeat(">", 60), centred);
		// Six columns minus two leaves four, split two and two.
		assertEquals("..ab..", StringUtils.center("ab", 6, "."));
		assertEquals("hi" + nl, BannerLogger.createMsgLine("hi"));
	}

	@Test
	public void givesSimpleClassNames() {
		assertEquals("Date", ClassName.getClassName(new Date()));
		assertEquals("Entry", ClassName.getClassName(java.util.Map.Entry.class.getName().replace('$', '.')));
		// The name is taken after the last dot, so "a..b" gives b.
		assertEquals("b", ClassName.getClassName("a..b"));
	}
}
