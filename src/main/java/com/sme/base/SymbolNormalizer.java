package com.sme.base;

/**
 * The same normalization as TextUtil.
 */
public class SymbolNormalizer extends TextUtil
{
}
