/*
 * Holds one ColorEntity given at construction; getColorEntity returns that same reference, with no
 * setter to replace it.
 */
package teltavo.com.miclight.event;

import teltavo.com.miclight.entity.ColorEntity;

public class ColorEditEvent {

    private ColorEntity colorEntity;

    public ColorEditEvent(ColorEntity colorEntity) {
        this.colorEntity = colorEntity;
    }

    public ColorEntity getColorEntity() {
        return colorEntity;
    }
}
