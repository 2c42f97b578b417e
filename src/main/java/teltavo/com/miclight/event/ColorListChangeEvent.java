/*
 * Carries the ColorEntity passed to the constructor, and getChangeColorEntity returns that same
 * reference.
 */
package teltavo.com.miclight.event;

import teltavo.com.miclight.entity.ColorEntity;

public class ColorListChangeEvent {

    /**
     * Package-private, so code in this package can also read or replace it directly.
     */
    ColorEntity entity;

    public ColorListChangeEvent(ColorEntity entity) {
        this.entity = entity;
    }

    public ColorEntity getChangeColorEntity() {return entity;}
}
