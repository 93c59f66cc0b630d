/*
 * Declares an empty final class, with no fields, methods or explicit constructor.
 */
package com.dorrizo.usercontext.converter;

public final class ConverterMarker {}
