package com.evvato.common.util.text;

/**
 * A subset of the timerUtils constants with the same names and values, all in milliseconds.
 */
public interface ITimeConstants
{	
static final long TIME_MILLS_100		= 100L;
static final long TIME_MINUTES_10		= 600000L;		// 60 * 1000 * 10
static final long TIME_MINUTES_15		= 900000L;		// 60 * 1000 * 15
static final long TIME_MINUTES_5		= 300000L;
static final long TIME_SECONDS_1		= 1000L;
static final long TIME_SECONDS_10		= 10000L;
static final long TIME_SECONDS_15		= 15000L;
static final long TIME_SECONDS_30		= 30000L;
static final long TIME_SECONDS_5		= 5000L;
static final long TIME_SECONDS_60		= 60000L;		// 60 seconds
}
