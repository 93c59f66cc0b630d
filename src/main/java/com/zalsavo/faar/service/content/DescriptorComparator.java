/*
 * Orders ContentCacheEntry objects by time, earliest first. Null times sort before all others and
 * two nulls compare equal; an argument of any other type fails the cast.
 */
package com.zalsavo.faar.service.content;

import java.util.Comparator;

public final class DescriptorComparator implements Comparator {

    @Override
    public final int compare(Object one, Object two) {
        ContentCacheEntry o1 = (ContentCacheEntry) one;
        ContentCacheEntry o2 = (ContentCacheEntry) two;

        if (o1.getTime() == null && o2.getTime() == null) {
            return 0;
        } else if (o1.getTime() == null) {
            return -1;
        } else if (o2.getTime() == null) {
            return 1;
        } else {
            return o1.getTime().compareTo(o2.getTime());
        }
    }
}
