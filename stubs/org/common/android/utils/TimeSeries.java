// Stand-in for a small helper library's pair of sample series: times and values.
package org.common.android.utils;

import java.util.List;

public class TimeSeries {
    public List<Long> times;
    public List<Double> values;
}
