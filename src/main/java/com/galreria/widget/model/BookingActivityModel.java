/*
 * Mutable Lombok @Data bean: each field has a getter and a setter, and equals and hashCode compare
 * all fields. Primitive fields start at 0 or false and object fields at null until they are set.
 */
package com.galreria.widget.model;

import com.galreria.api.entity.Local;
import com.galreria.api.entity.MeetingTime;
import com.galreria.api.entity.NumberOfPeople;

import java.util.Date;

import lombok.Data;

/**
 * State of the booking request form: the local asked, the chosen date, duration, meeting time and
 * group size, and whether a load or a save is running.
 */
@Data
public class BookingActivityModel {
    long localId;
    Local local;
    MeetingTime meetingTime;
    NumberOfPeople numberOfPeople;
    Date date;
    int tourDurationHours;
    boolean saving;
    boolean loading;
    /**
     * True once the user has edited the message, so the prefilled greeting is no longer rebuilt.
     */
    boolean messageChanged;
}
