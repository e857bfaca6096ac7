/*
 * Holds a filter request body with integer price bounds; the generated constructor takes the
 * fields in declared order, gender first.
 */
package com.galreria.api.entity;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;

@AllArgsConstructor
@Data
public class FiltersBody {

    List<PreferredSex> gender;
    Integer priceFrom;
    Integer priceTo;
    List<String> languages;
    String currency;
    List<String> activities;

}
