/*
 * Immutable holder of three values of independent types, with Lombok generating the constructor,
 * getters, toString, equals and hashCode from the three fields.
 */
package com.galreria.adapter.toolbox;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.RequiredArgsConstructor;
import lombok.ToString;

@RequiredArgsConstructor
@Getter
@ToString
@EqualsAndHashCode
public final class Triple<A, B, C> {
    public final A first;
    public final B second;
    public final C third;
}
