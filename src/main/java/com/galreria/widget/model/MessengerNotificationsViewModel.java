package com.galreria.widget.model;

import lombok.Data;

/**
 * Model of the messenger notification settings screen. The screen keeps its switch states in the
 * views, so the model carries no fields yet.
 */
@Data
public class MessengerNotificationsViewModel {
}
