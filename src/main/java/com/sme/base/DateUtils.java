package com.sme.base;

/**
 * DateUtil under the name its callers use.
 */
public class DateUtils extends DateUtil
{
}
