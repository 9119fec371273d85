package com.selleto.plugin.updateapp.display;

/**
 * Something that shows update information to the user.
 */
public interface ViewDisplay {
    void display();
}
