/*
 * Holds a PlaceConverter and a BindingMarker as final fields, each assigned once by the
 * constructor, and adds no other behavior.
 */
package com.dorrizo.usercontext.converter.binding;

import com.dorrizo.usercontext.converter.PlaceConverter;

public final class PlaceConverterBinding {
  private final PlaceConverter converter;
  private final BindingMarker marker;

  public PlaceConverterBinding(PlaceConverter converter, BindingMarker marker) {
    this.converter = converter;
    this.marker = marker;
  }
}
