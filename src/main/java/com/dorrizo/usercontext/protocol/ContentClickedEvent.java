/*
 * Analytics event for a content click, carrying the content id and the trigger. The setters mirror
 * values into the base attribute map under CONTENT_ID, TRIGGER_ID and TRIGGER_TYPE, and
 * checkValidity requires a non-empty id.
 */
package com.dorrizo.usercontext.protocol;

import com.zalsavo.faar.protocol.analytics.EventType;

public class ContentClickedEvent extends AnalyticEvent {
  private String contentId;
  private Trigger trigger;

  public boolean checkValidity()
      throws GimbalException {
    if ((this.contentId == null) || (this.contentId.length() <= 0))
      throw new InvalidParameterException(ContextConnectorError.INVALID_CONTENT_ID);
    return true;
  }

  public String getContentId() {
    return this.contentId;
  }

  public Trigger getTrigger() {
    return this.trigger;
  }

  public String getType() {
    return EventType.CONTENT.CONTENT_CLICKED.name();
  }

  public void setContentId(String contentId) {
    this.contentId = contentId;
    setAttribute("CONTENT_ID", this.contentId);
  }

  public void setTrigger(Trigger trigger) {
    this.trigger = trigger;
    // The argument is dereferenced, so a null trigger throws NullPointerException after the field
    // is already assigned.
    setAttribute("TRIGGER_ID", this.trigger.getId());
    setAttribute("TRIGGER_TYPE", this.trigger.getType());
  }
}
