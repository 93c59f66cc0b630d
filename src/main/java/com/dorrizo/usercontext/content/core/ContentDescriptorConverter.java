package com.dorrizo.usercontext.content.core;

import com.dorrizo.usercontext.protocol.ContentAttributes;
import com.dorrizo.usercontext.protocol.ContentDescriptor;

import java.util.Map;

/**
 * Turns the server's content descriptor into the one the connector hands to the app.
 */
public final class ContentDescriptorConverter {

  private ContentDescriptorConverter() {
  }

  public static ContentDescriptor convert(com.zalsavo.faar.protocol.content.ContentDescriptor source) {
    ContentDescriptor descriptor = new ContentDescriptor();
    descriptor.setIdentifier(source.getUuid());
    descriptor.setCampaignId(source.getCampaignId());
    descriptor.setTitle(source.getTitle());
    descriptor.setContentDescription(source.getDescription());
    descriptor.setExpires(source.getExpires());
    if (source.getContentAttributes() != null) {
      ContentAttributes attributes = new ContentAttributes();
      for (Map.Entry<String, String> entry : source.getContentAttributes().getAttributes().entrySet()) {
        attributes.addStringAttribute(entry.getKey(), entry.getValue());
      }
      descriptor.setContentAttributes(attributes);
    }
    return descriptor;
  }
}
