/*
 * Plain data holder for a category: a numeric id and a name.
 */
package com.telvomex.kashmiri.model;

public class Category {
    public int id;
    public String name;
}
