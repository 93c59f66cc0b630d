/*
 * Holds one geographic condition in one of two forms chosen by type: a list of latitude/longitude
 * points, or a circle given by a center and a radius. The string constructor parses either form
 * from colon-separated text and drops malformed parts without error, while setPairs and setCircle
 * replace the data directly. Points are kept flattened as alternating latitude and longitude
 * values, and getPairs turns them back into pairs. Custom writeObject and readObject write and
 * read the fields in one fixed order so the object can be stored as bytes.
 */
package jp.pp.android.obfuscated.contextengine;

import android.util.Pair;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import jp.pp.android.tccm.logging.Log;

public final class AreaCondition2 extends TriggerBase implements Serializable {
    public static int TYPE_CIRCLE = 1;
    public static int TYPE_LIST = 0;

    private static final long serialVersionUID = 7387524785346268974L;
    private Double[] center;
    private int radius;
    private int type;
    /**
     * Flattened points: each even index holds a latitude and the next index its longitude, so the
     * size stays even.
     */
    private List<Double> pairs;
    private int status;

    public AreaCondition2(int type) {
        this.type = type;
    }

    public AreaCondition2(int type, String json) {
        this.type = type;
        if (json == null) {
            return;
        }
        // For example, "35.1,139.2:bad:35.3,139.4" yields [35.1, 139.2, 35.3, 139.4]; the middle
        // segment has no comma-separated pair and is skipped.
        if (type == TYPE_LIST) {
            pairs = new ArrayList<>();

            String[] tmp = json.split(":");

            for (String s : tmp) {
                String[] ss = s.split(",");
                if (ss.length != 2) {
                    continue;
                }

                Double dLat = null;
                Double dLng = null;

                try {
                    dLat = Double.parseDouble(ss[0]);
                    dLng = Double.parseDouble(ss[1]);
                } catch (NumberFormatException ignore) {
                }

                // A point is added only when both of its values parse, so a lone latitude never
                // enters pairs.
                if (dLat == null || dLng == null) {
                    continue;
                }

                pairs.add(dLat);
                pairs.add(dLng);
            }
        } else if (type == TYPE_CIRCLE) {
            // For example, "35.0,139.0:500" gives center {35.0, 139.0} and radius 500; any
            // malformed piece returns early, which leaves center null and radius 0, and getCircle
            // then returns null.
            String[] tmp = json.split(":");
            if (tmp.length != 2) {
                return;
            }

            Integer i = null;
            try {
                i = Integer.parseInt(tmp[1]);
            } catch (NumberFormatException ignore) {

            }

            if (i == null) {
                return;
            }
            String[] ll = tmp[0].split(",");
            if (ll.length != 2) {
                return;
            }

            Double dLat = null;
            Double dLng = null;

            try {
                dLat = Double.parseDouble(ll[0]);
                dLng = Double.parseDouble(ll[1]);
            } catch (NumberFormatException e) {
            }

            if (dLat == null || dLng == null) {
                return;
            }

            center = new Double[]{dLat, dLng};
            radius = i;
        }
    }

    /**
     * The values must be read in exactly the order writeObject writes them; changing only one of
     * the two methods misreads the stream.
     */
    private void readObject(ObjectInputStream aInputStream) throws IOException, ClassNotFoundException {
        // always perform the default de-serialization first
        aInputStream.defaultReadObject();
        type = aInputStream.readInt();
        pairs = (List<Double>) aInputStream.readObject();
        center = (Double[]) aInputStream.readObject();
        radius = aInputStream.readInt();
        status = aInputStream.readInt();
    }

    private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
        // perform the default serialization for all non-transient, non-static fields
        aOutputStream.defaultWriteObject();
        Log.d("stream:" + aOutputStream + " type:" + type);
        aOutputStream.writeInt(type);
        aOutputStream.writeObject(pairs);
        aOutputStream.writeObject(center);
        Log.d("stream:" + aOutputStream + " r:" + radius);
        aOutputStream.writeInt(radius);
        aOutputStream.writeInt(status);
    }

    @Override
    public int getType() {
        // Returns the inherited version value, not the stored form; getType2 returns the form.
        return version;
    }

    /**
     * A non-circle condition or a null latlng leaves the center and radius unchanged.
     */
    public void setCircle(final Pair<Double, Double> latlng, final int radius) {
        if (type != TYPE_CIRCLE || latlng == null) {
            return;
        }

        center = new Double[]{latlng.first, latlng.second};
        this.radius = radius;
    }

    public void setPairs(final ArrayList<Pair<Double, Double>> ll) {
        // For a non-list condition or null or empty input, the old points stay; otherwise all of
        // them are replaced.
        if (type != TYPE_LIST || ll == null || ll.isEmpty()) {
            return;
        }

        pairs = new ArrayList<>();
        for (Pair<Double, Double> pair : ll) {
            pairs.add(pair.first);
            pairs.add(pair.second);
        }
    }

    public int getType2() {
        return type;
    }


    /**
     * @return latLng pairs, or null if fewer than three pairs are stored
     */
    public List<Pair<Double, Double>> getPairs() {
        if (type != TYPE_LIST) {
            return null;
        }

        // Six values make three points, the fewest this returns; for example, four stored values
        // give null.
        if (pairs == null || pairs.size() < 3 * 2) {
            return null;
        }

        List<Pair<Double, Double>> ll = new ArrayList<>();
        for (int i = 0; i < pairs.size(); i = i + 2) {
            Double lat = pairs.get(i);
            Double lng = pairs.get(i + 1);

            ll.add(new Pair<>(lat, lng));
        }

        return ll;
    }

    /**
     * @return 0: latlng, 1: radius
     */
    public Pair<Pair<Double, Double>, Integer> getCircle() {
        if (type != TYPE_CIRCLE) {
            return null;
        }

        if (center == null) {
            return null;
        }

        Pair<Double, Double> latlng = new Pair<Double, Double>(center[0], center[1]);
        return new Pair<>(latlng, radius);
    }
}
