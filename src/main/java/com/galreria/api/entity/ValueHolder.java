/*
 * Mutable generic box for one value, with empty and one-argument constructors.
 */
package com.galreria.api.entity;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.Getter;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
@Getter
public class ValueHolder<T> {
    T value;
}
