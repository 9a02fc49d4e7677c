/*
 * Plain holder filled by AppConfig.parseList, one for each entry of the main list's playlists
 * array; url arrives already resolved against the list's URL.
 */
package com.weldabex.sportstv;

/**
 * One playlist file named by the main list. path is relative to the cache dir, e.g.
 * "/own/tv.m3u"; type is "m3u" or "arena4viewerphp"; an empty group makes name a top group.
 */
public class PlaylistItem {
    public String url;
    public String path;
    public String type;
    public String name;
    public String group;
}
