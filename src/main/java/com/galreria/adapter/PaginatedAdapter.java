/*
 * Declares a single setter for attaching a PaginationListener to an adapter.
 */
package com.galreria.adapter;

import com.galreria.listener.PaginationListener;

interface PaginatedAdapter {
    void setPaginationListener(PaginationListener listener);
}
