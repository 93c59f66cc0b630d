package com.dorrizo.usercontext.connector.content.event.publisher;

import com.dorrizo.usercontext.protocol.ContentEvent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands delivered content to the app's content listeners.
 */
public class ContentEventPublisher {

  private final List<ContentEventListener> listeners = new CopyOnWriteArrayList<ContentEventListener>();

  public void addListener(ContentEventListener listener) {
    if (!listeners.contains(listener)) {
      listeners.add(listener);
    }
  }

  public void publish(ContentEvent event) {
    for (ContentEventListener listener : listeners) {
      listener.onContentEvent(event);
    }
  }
}
