/*
 * Message payload whose numeric fields are primitive longs, so never null.
 */
package com.galreria.api.entity;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class MessageBody {

    String content;
    long sender;
    long sentAt;
    long clientTime;

}
