/*
 * Plain data holder pairing a commenter's user id with the comment text.
 */
package com.telvomex.kashmiri.model;

public class Comment {
    public String userid;
    public String comment;
}
