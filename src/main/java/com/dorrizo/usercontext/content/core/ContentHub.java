package com.dorrizo.usercontext.content.core;

/**
 * The content side of the connector, which the content manager belongs to.
 */
public class ContentHub {
}
