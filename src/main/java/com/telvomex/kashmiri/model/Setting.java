/*
 * Holds user settings: a YouTube API value and whether ads are visible.
 */
package com.telvomex.kashmiri.model;

public class Setting {
    public String youtubeApi;
    public boolean adsVisibility;
}
