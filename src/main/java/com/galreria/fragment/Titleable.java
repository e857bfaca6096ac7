/*
 * Declares one method for objects that can supply a title string.
 */
package com.galreria.fragment;

public interface Titleable {
    String getTitle();
}
