/*
 * Duration constants in milliseconds. Interface fields are implicitly public static final, so any
 * class that implements or imports this interface can use them directly.
 */
package com.evvato.common.timerUtils;

public interface ITimeConstants
{
/**
 * Millisecond values, each equal to the number in its name.
 */
static final long TIME_MILLS_10			= 10L;
static final long TIME_MILLS_20			= 20L;
static final long TIME_MILLS_30			= 30L;
static final long TIME_MILLS_40			= 40L;
static final long TIME_MILLS_50			= 50L;
static final long TIME_MILLS_100		= 100L;
static final long TIME_MILLS_200		= 200L;
static final long TIME_MILLS_300		= 300L;
static final long TIME_MILLS_400		= 400L;
static final long TIME_MILLS_500		= 500L;
static final long TIME_MILLS_600		= 600L;
static final long TIME_MILLS_700		= 700L;
static final long TIME_MILLS_800		= 800L;
static final long TIME_MILLS_900		= 900L;
/**
 * Minute values are the count times 60000; for example, TIME_MINUTES_15 is 15 * 60000 = 900000.
 */
static final long TIME_MINUTES_1		= 60000L;		// 60 * 1000
static final long TIME_MINUTES_10		= 600000L;		// 60 * 1000 * 10
static final long TIME_MINUTES_15		= 900000L;		// 60 * 1000 * 15
static final long TIME_MINUTES_30		= 1800000L;		// 60 * 1000 * 30
static final long TIME_MINUTES_2		= 120000L;	
static final long TIME_MINUTES_3		= 180000L;	
static final long TIME_MINUTES_4		= 240000L;	
static final long TIME_MINUTES_5		= 300000L;	
static final long TIME_MINUTES_6		= 360000L;	
static final long TIME_MINUTES_7		= 420000L;	
static final long TIME_MINUTES_8		= 480000L;	
static final long TIME_MINUTES_9		= 540000L;	
/**
 * Second values are the count times 1000; for example, TIME_SECONDS_12 is 12 * 1000 = 12000. The
 * names are not in numeric order.
 */
static final long TIME_SECONDS_1		= 1000L;	
static final long TIME_SECONDS_10		= 10000L;
static final long TIME_SECONDS_12		= 12000L;
static final long TIME_SECONDS_15		= 15000L;
static final long TIME_SECONDS_2		= 2000L;
static final long TIME_SECONDS_3		= 3000L;
static final long TIME_SECONDS_30		= 30000L;
static final long TIME_SECONDS_4		= 4000L;
static final long TIME_SECONDS_5		= 5000L;
static final long TIME_SECONDS_6		= 6000L;
/**
 * Holds the same value as TIME_MINUTES_1.
 */
static final long TIME_SECONDS_60		= 60000L;	// 1000 * 60
static final long TIME_SECONDS_7		= 7000L;	
static final long TIME_SECONDS_8		= 8000L;	
static final long TIME_SECONDS_9		= 9000L;	
}// END ITimeConstants
