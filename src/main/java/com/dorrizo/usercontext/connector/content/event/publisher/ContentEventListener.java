package com.dorrizo.usercontext.connector.content.event.publisher;

import com.dorrizo.usercontext.protocol.ContentEvent;

public interface ContentEventListener {

  void onContentEvent(ContentEvent event);
}
