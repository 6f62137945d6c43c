package com.sme.base;

import java.util.TimeZone;

import app.portfolio.TimeZoneHolder;

/**
 * The time zones the program names.
 */
public class TimeZones
{
    public static final TimeZoneHolder UTC = new TimeZoneHolder(TimeZone.getTimeZone("UTC"));
}
