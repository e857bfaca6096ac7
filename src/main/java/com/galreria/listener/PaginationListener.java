/*
 * Callback interface with one method, loadMore, which returns a boolean.
 */
package com.galreria.listener;

public interface PaginationListener {
    boolean loadMore();
}
