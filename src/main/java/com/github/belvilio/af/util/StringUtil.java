/*
 * Formats numbers, durations, temperatures, memory sizes and dates into short display strings, and
 * joins collections with a separator. formatDHMS builds durations and hands the part under one day
 * to formatHMS. The memory and temperature formatters both round through formatDecimal1. The date
 * helpers take locale formats and the 12/24-hour choice from the given Context.
 */
package com.github.belvilio.af.util;

import android.content.Context;
import android.text.format.DateFormat;

import java.util.Collection;
import java.util.Date;

import org.systempanel.app.res.R;

public class StringUtil
{

	/**
	 * Splits off whole days and passes the remainder to formatHMS with zero false. For example,
	 * 90061 seconds is 1 day plus 3661 seconds, giving "1d 1h 1m 1s". With zero false, an input of
	 * 0 yields an empty string.
	 */
	public static CharSequence formatDHMS(int sec, boolean zero)
	{
		if (sec == 0 && zero)
		{
			return "0s";
		}
		int days = sec / 3600 / 24;
		if (days >= 1)
		{
			return days + "d " + formatHMS(sec % (24 * 3600), false);
		}
		return formatHMS(sec, false);
	}

	public static CharSequence formatDate(Context context, long milliseconds)
	{
		Date date = new Date(milliseconds);
		return DateFormat.getMediumDateFormat(context).format(date);
	}

	public static CharSequence formatDateD(Context context, long milliseconds)
	{
		Date date = new Date(milliseconds);
		return DateFormat.format("E", date);
	}

	public static CharSequence formatDateTime(Context context, long milliseconds)
	{
		Date date = new Date(milliseconds);
		return DateFormat.getMediumDateFormat(context).format(date) + " " + DateFormat.getTimeFormat(context).format(date);
	}

	/**
	 * Long.MIN_VALUE marks an unknown time and yields "--". A time after now shows "???" as its
	 * relative part. Otherwise the elapsed seconds go to formatDHMS, and the resource string gets
	 * the absolute date and time as its first argument and the relative text as its second.
	 */
	public static CharSequence formatDateTimeAbsoluteAndRelative(Context context, long lastBootTime, boolean relativeFirst)
	{
		long now = System.currentTimeMillis();
		String lastBootString;
		if (lastBootTime == Long.MIN_VALUE)
		{
			lastBootString = "--";
		} else
		{
			Date lastBoot = new Date(lastBootTime);
			// string resources: relative-first and absolute-first format
			lastBootString = context.getString(relativeFirst ? R.string.date_time_relative_first : R.string.date_time_absolute_first, DateFormat
					.getMediumDateFormat(context).format(lastBoot)
					+ " " + DateFormat.getTimeFormat(context).format(lastBoot), lastBootTime > now ? "???" : formatDHMS((int)((now - lastBootTime) / 1000),
					false));
		}
		return lastBootString;
	}

	public static CharSequence formatDateTimeDH(Context context, long milliseconds)
	{
		Date date = new Date(milliseconds);
		return DateFormat.is24HourFormat(context) ? DateFormat.format("E k:00", date) : DateFormat.format("E haa", date);
	}

	public static CharSequence formatDecimal0(float value)
	{
		int rounded = Math.round(value);
		return Long.toString(rounded);
	}

	public static CharSequence formatDecimal1(float value)
	{
		// Rounds to tenths and prints the sign, then the absolute whole part and remainder, e.g.
		// 2.46 gives 25 and "2.5", -0.5 gives -5 and "-0.5".
		long roundedTimesTen = Math.round(value * 10);
		return (roundedTimesTen < 0 ? "-" : "") + Math.abs(roundedTimesTen / 10) + "." + Math.abs(roundedTimesTen % 10);
	}

	/**
	 * Hours appear only from 3600 seconds and minutes only from 60, while seconds appear only when
	 * non-zero. So 3600 gives "1h 0m " with a trailing space, and 45 gives "45s".
	 */
	public static CharSequence formatHMS(int sec, boolean zero)
	{
		if (sec == 0 && zero)
		{
			return "0s";
		}
		StringBuffer buf = new StringBuffer();
		if (sec >= 60)
		{
			if (sec >= 3600)
			{
				buf.append(sec / 3600);
				buf.append("h ");
			}
			buf.append(sec / 60 % 60);
			buf.append("m ");
		}
		if (sec % 60 > 0)
		{
			buf.append(sec % 60);
			buf.append("s");
		}
		return buf.toString();
	}

	/**
	 * Switches to megabytes at 1000 KB rather than 1024. For example, 1536 gives "1.5M", 1010
	 * gives "1.0M" and 999 gives "999.0K".
	 */
	public static CharSequence formatMemory(long kilobytes)
	{
		if (kilobytes >= 1000)
		{
			return formatDecimal1(kilobytes / 1024.f) + "M";
		}
		return formatDecimal1(kilobytes) + "K";
	}

	public static CharSequence formatTemperature1(float celsius, boolean fahrenheit)
	{
		float value = fahrenheit ? celsius * 9 / 5 + 32 : celsius;
		return formatDecimal1(value) + (fahrenheit ? "\u00B0F" : "\u00B0C");
	}

	public static CharSequence formatTimeH(Context context, long milliseconds)
	{
		Date date = new Date(milliseconds);
		return DateFormat.is24HourFormat(context) ? DateFormat.format("k:00", date) : DateFormat.format("haa", date);
	}

	public static CharSequence formatTimeHM(Context context, long milliseconds)
	{
		Date date = new Date(milliseconds);
		return DateFormat.is24HourFormat(context) ? DateFormat.format("k:mm", date) : DateFormat.format("h:mmaa", date);
	}

	public static CharSequence join(Collection<?> elements, String separator)
	{
		boolean first = true;
		StringBuffer buf = new StringBuffer();
		for (Object element : elements)
		{
			if (first)
			{
				first = false;
			} else
			{
				buf.append(separator);
			}
			buf.append(element);
		}
		return buf.toString();
	}
}
