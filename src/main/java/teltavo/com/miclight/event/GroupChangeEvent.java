/*
 * Carries an int type code in a package-private field, readable only within this package.
 */
package teltavo.com.miclight.event;

public class GroupChangeEvent {
    int type;
    public GroupChangeEvent(int type) {
        this.type = type;
    }
}
