/*
 * Sorts a list of step records in place by their timestamp strings, oldest first, with null
 * records placed before all others.
 */
package com.velnorix.utils;

import com.belnolix.devicelib.base.protocol.entity.StepData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BlueToothUtil {

    /**
     * A null list is ignored. Otherwise the caller's list is reordered in place and nothing is
     * returned.
     */
    public static void sortStepData(List<StepData> datas) {
        if(datas == null) {
            return;
        }
        Collections.sort(datas, new Comparator<StepData>() {
            @Override
            public int compare(StepData o1, StepData o2) {
                long time1 = 0;
                long time2 = 0;
                // Both times are parsed as "yyyy-MM-dd HH:mm:ss" in the default time zone. If
                // a string fails to parse, that record sorts before every record whose time parses.
                if(o1 != null && o2 != null) {
                    String t1 = o1.getSteptime();
                    String t2 = o2.getSteptime();
                    // A new formatter is made on every comparison, so both timestamp strings are
                    // parsed again each time the sort compares a pair.
                    SimpleDateFormat sdf= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    try {
                        time1 = sdf.parse(t1).getTime();
                    } catch (ParseException e) {
                        e.printStackTrace();
                        // Because both failures map to the same value, two records that fail to
                        // parse compare as equal to each other.
                        time1 = Long.MIN_VALUE;
                    }
                    try {
                        time2 = sdf.parse(t2).getTime();
                    } catch (ParseException e) {
                        e.printStackTrace();
                        time2 = Long.MIN_VALUE;
                    }
                    // Compares the two longs directly rather than subtracting them, so even
                    // Long.MIN_VALUE against a large time gives the correct sign.
                    if(time1 < time2) {
                        return -1;
                    }else if(time1==time2) {
                        return 0;
                    }else
                        return 1;
                }else if(o1 == null && o2 != null){
                    return -1;
                }else if(o1 != null && o2 == null){
                    return 1;
                }else {
                    return 0;
                }
            }
        });
    }
}
