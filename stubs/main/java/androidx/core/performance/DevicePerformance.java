// Stands in for androidx.core.performance.DevicePerformance (androidx core-performance): the device's media performance class.
package androidx.core.performance;

public interface DevicePerformance {
    /** The media performance class as an SDK version code (e.g. Build.VERSION_CODES.R), or 0 when the device declares none. */
    int getMediaPerformanceClass();
}
