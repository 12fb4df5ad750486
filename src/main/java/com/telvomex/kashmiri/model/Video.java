/*
 * Plain data holder for a video: its id string and its title.
 */
package com.telvomex.kashmiri.model;

public class Video {
    public String id;
    public String title;
}
