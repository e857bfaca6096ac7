/*
 * Minimal message view holding only sender and content text.
 */
package com.galreria.api.entity;

import lombok.Data;

@Data
public class MessageShort {
    long sender;
    String content;
}
