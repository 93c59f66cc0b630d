package com.dorrizo.usercontext.protocol;

import java.util.List;

/**
 * Content delivered to the app for one trigger.
 */
public class ContentEvent {

    private String type;
    private Long time;
    private List<ContentDescriptor> content;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public List<ContentDescriptor> getContent() {
        return content;
    }

    public void setContent(List<ContentDescriptor> content) {
        this.content = content;
    }
}
