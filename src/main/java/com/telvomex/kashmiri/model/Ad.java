/*
 * Plain data holder for an ad: its id string and its link.
 */
package com.telvomex.kashmiri.model;

public class Ad {
    public String id;
    public String link;
}
