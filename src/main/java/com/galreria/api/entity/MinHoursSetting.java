/*
 * Holds a single int value with no accessors; being package-private, only same-package code or
 * reflection can reach it.
 */
package com.galreria.api.entity;

public class MinHoursSetting {

    int value;
}
