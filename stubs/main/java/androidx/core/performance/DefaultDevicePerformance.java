// Stands in for androidx.core.performance.DefaultDevicePerformance (androidx core-performance): reads the media performance class the device declares in Build.
package androidx.core.performance;

import android.os.Build;

public class DefaultDevicePerformance implements DevicePerformance {
    private final int mediaPerformanceClass =
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? Build.VERSION.MEDIA_PERFORMANCE_CLASS : 0;

    @Override
    public int getMediaPerformanceClass() {
        return mediaPerformanceClass;
    }
}
