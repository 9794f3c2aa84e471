package mapping;

import android.os.Build;

import com.torraria.service.network.types.v2.DeviceRequest;
import com.torraria.service.network.types.v2.DeviceResponse;
import com.zentevio.device.DeviceInfo;

import model.RegisteredDevice;

/** Converts between this device, the service's device registrations and the app's device list. */
public final class DeviceMapper {

    private DeviceMapper() {
    }

    /** The registration request for this device, named as the eRemedy headers name it. */
    public static DeviceRequest toDeviceRequest(DeviceInfo device) {
        return new DeviceRequest(device.getDeviceId(), "Android " + Build.MODEL, null);
    }

    public static RegisteredDevice toDevice(DeviceResponse device) {
        return new RegisteredDevice(device.getDeviceGuid(), device.getName(), device.getDeviceType());
    }
}
