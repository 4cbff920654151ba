package com.fenvabex.statistics;

import com.fenvabex.utils.LogUtils;

import java.util.Arrays;

/**
 * No analytics service is joined yet: events go to the log.
 */
public class FenvabexTracking {

    public static void trackThirdPlatformPayEvent(String event, String[] values) {
        LogUtils.D("track " + event + " " + Arrays.toString(values));
    }
}
