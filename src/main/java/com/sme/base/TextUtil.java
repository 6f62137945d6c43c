package com.sme.base;

/**
 * Normalizes symbols and other keys: trimmed and upper case, null read as "".
 */
public class TextUtil
{
    public static String normalize(String text) {
        return text == null ? "" : text.trim().toUpperCase();
    }
}
