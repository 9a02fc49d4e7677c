/*
 * Serializable channel record used for list rows and stored favourites; key stays empty until a
 * heart tap sets it to playlist#channelId, and favourites are matched on that key.
 */
package com.weldabex.sportstv.listing;

import java.io.Serializable;

public class ChannelEntry implements Serializable {
    public String channelId = "";
    public String title = "";
    public String key = "";
    public boolean favourite = false;
    public boolean restricted = false;

    public ChannelEntry(String channelId, String title, boolean favourite, boolean restricted)
    {
        this.channelId = channelId;
        this.title = title;
        this.favourite = favourite;
        this.restricted = restricted;
    }

}
