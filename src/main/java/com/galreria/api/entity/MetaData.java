/*
 * Lombok's @Data generates accessors, equals and hashCode for two nullable Boolean flags.
 */
package com.galreria.api.entity;

import lombok.Data;

@Data
public class MetaData {
    Boolean nonEuBankAccount;
    Boolean noBankDetails;
}
