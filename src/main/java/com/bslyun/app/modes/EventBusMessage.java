package com.bslyun.app.modes;

/**
 * A message posted on EventBus; flag1 names what it asks for.
 */
public class EventBusMessage {
    public String flag1;

    public static class Factory {
        /**
         * Each call gives a new message whose flag1 is null.
         */
        public static EventBusMessage factory() {
            return new EventBusMessage();
        }
    }
}
