/*
 * Reads the device list by handing every element event to an inner ItemListParser, keeping its
 * items and dropping its total. The status and error elements are still recorded by AbstractParser
 * before it calls onElement.
 */
package parsers;

import java.util.List;
import java.util.Map;

import model.RegisteredDevice;

/** {@code <devices><device>}: id (or deviceId), name, type. */
public class RegisteredDevicesParser extends AbstractParser<List<RegisteredDevice>> {

    private final ItemListParser<RegisteredDevice> devices = new ItemListParser<RegisteredDevice>("device") {
        @Override
        protected RegisteredDevice createItem(Map<String, String> f) {
            // id is taken first, and deviceId stands in only when no id element came.
            return new RegisteredDevice(f.get("id") != null ? f.get("id") : f.get("deviceId"), f.get("name"), f.get("type"));
        }
    };

    @Override
    protected void onStart(String name) {
        devices.onStart(name);
    }

    @Override
    protected void onElement(String name, String value) {
        devices.onElement(name, value);
    }

    @Override
    public List<RegisteredDevice> getResult() {
        return devices.getResult().getData();
    }
}
