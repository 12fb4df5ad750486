/*
 * Contract for switching either to a category's default fragment, with optional slide-up
 * animation, or to the favourites fragment.
 */
package com.telvomex.kashmiri.navigation;

public interface NavigationManager {

    public void defaultFragment(int categoryId, boolean applySlideUpAnim);
    public void favouriteFragment();

}
