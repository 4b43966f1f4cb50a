/*
 * Plain holder that Gson fills from the register-device reply; the two Date fields use the shared
 * date pattern from DolphinIdApi, and absent fields stay null or 0.
 */
package com.dorlelio.dolphinidlib.data;

import java.util.Date;

/**
 * Implementation of device information from DolphinID
 */
@SuppressWarnings("unused")
public class Device {
    public String id;
    public String user_id;
    public String service_id;
    public String device_id;
    public String manufacturer;
    public String model;
    public String marketName;
    public String deviceName;
    public String personalName;
    public int countRegister;

    public Date created;
    public Date modified;
}
