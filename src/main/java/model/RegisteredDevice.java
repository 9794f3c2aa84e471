/*
 * Immutable holder of one registered device's id, name and type, all set once by the constructor
 * and read back unchanged through the getters.
 */
package model;

/** A device registered to the member's account (/data/methods/getAllRegisteredDevices.xml). */
public class RegisteredDevice {

    private final String id;
    private final String name;
    private final String type;

    public RegisteredDevice(String id, String name, String type) {
        this.id = id;
        this.name = name;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }
}
