// Stand-in for a small helper library's pair of sample series (obfuscated name): times and values.
package org.a.a.b.c;

import java.util.List;

public class a_2 {
    public List<Long> a;
    public List<Double> b;
}
