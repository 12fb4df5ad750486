/*
 * Carries a favourite flag together with a list of videos in one response.
 */
package com.telvomex.kashmiri.model;

import java.util.ArrayList;

public class Favourite {
    public boolean favourite;
    public ArrayList<Video> videos;
}
