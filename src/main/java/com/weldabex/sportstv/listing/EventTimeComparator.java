/*
 * Orders events by timestamp ascending, earliest first; the raw compare casts both arguments, so
 * anything other than an EventItem throws ClassCastException.
 */
package com.weldabex.sportstv.listing;

import java.util.Comparator;

class EventTimeComparator implements Comparator {
    public int compare(Object object1, Object object2) {
        return compareTimes((EventItem) object1, (EventItem) object2);
    }


    public int compareTimes(EventItem object1, EventItem object2) {
        return Long.compare(object1.timestamp, object2.timestamp);
    }
}
