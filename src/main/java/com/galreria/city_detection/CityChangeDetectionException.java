/*
 * Unchecked exception that ends the city detection chain when the location or the server response
 * is unusable.
 */
package com.galreria.city_detection;

public class CityChangeDetectionException extends RuntimeException {

  public CityChangeDetectionException() {
  }

  public CityChangeDetectionException(String message) {
    super(message);
  }
}
