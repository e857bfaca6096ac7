/*
 * Holds a count of locals, starting at zero, and the filter from LocalsFilter.getInstance().
 */
package com.galreria.mvp.model;

import com.galreria.util.LocalsFilter;

import lombok.Data;
import lombok.NoArgsConstructor;

@NoArgsConstructor
@Data
public class TabLocalViewModel {
    int localsCount = 0;
    LocalsFilter filter = LocalsFilter.getInstance();
}
