/*
 * Bus event carrying a single tab index; Lombok generates its constructor, getter, setter, equals
 * and hashCode.
 */
package com.galreria.event;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class ChangeMainTabEvent {
    int tab;
}
