package com.galreria.api.entity;

import java.util.Collection;

/**
 * Request body with local ids
 */
public class LoadedLocalsBody {
    /**
     * The given collection is stored as is, not copied.
     */
    Collection<Long> ids;

    public LoadedLocalsBody(Collection<Long> ids) {
        this.ids = ids;
    }
}
