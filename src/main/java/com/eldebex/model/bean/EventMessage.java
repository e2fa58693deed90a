package com.eldebex.model.bean;

import com.eldebex.model.constants.EventType;

/**
 * The one event posted on the bus; data depends on type.
 */
public class EventMessage {
    public Object data;
    public EventType type;

    public EventMessage(Object data, EventType type) {
        this.data = data;
        this.type = type;
    }
}
