/*
 * Holds one cached content descriptor together with the event time, organization id and place id
 * it was cached under. It also holds a count that ContentManager raises by one each time the same
 * campaign is cached again. Only count and time can be read back; DescriptorComparator orders
 * entries by time. Equality and hashing cover all five fields, with null-safe checks.
 */
package com.zalsavo.faar.service.content;

import com.zalsavo.faar.protocol.content.ContentDescriptor;

public class ContentCacheEntry {
    private ContentDescriptor descriptor;
    private Long time;
    /**
     * Starts at 0 rather than null, but setCount can still store null; ContentManager treats a
     * null count as 0.
     */
    private Integer count = 0;
    private Long organizationId;
    private Long placeId;

    /**
     * Get the count.
     * @return count.
     */
    public final Integer getCount() {
        return count;
    }

    /**
     * Set the descriptor.
     * @param d descriptor.
     */
    public final void setDescriptor(final ContentDescriptor d) {
        descriptor = d;
    }

    /**
     * Set the count.
     * @param c count.
     */
    public final void setCount(final Integer c) {
        count = c;
    }

    /**
     * Set the organization id.
     * @param i organization id.
     */
    public final void setOrganizationId(final Long i) {
        organizationId = i;
    }

    /**
     * Get the time.
     * @return time.
     */
    public final Long getTime() {
        return time;
    }

    /**
     * Set the place id.
     * @param i place id.
     */
    public final void setPlaceId(final Long i) {
        placeId = i;
    }

    /**
     * Set the time.
     * @param t time.
     */
    public final void setTime(final Long t) {
        time = t;
    }

    /**
     * Two entries are equal only when all five fields match, with null equal only to null.
     * Comparing getClass rather than using instanceof means an instance of a subclass never equals
     * a plain ContentCacheEntry.
     */
    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final ContentCacheEntry other = (ContentCacheEntry) obj;
        if (descriptor == null) {
            if (other.descriptor != null) {
                return false;
            }
        } else if (!descriptor.equals(other.descriptor)) {
            return false;
        }
        if (count == null) {
            if (other.count != null) {
                return false;
            }
        } else if (!count.equals(other.count)) {
            return false;
        }
        if (time == null) {
            if (other.time != null) {
                return false;
            }
        } else if (!time.equals(other.time)) {
            return false;
        }
        if (organizationId == null) {
            if (other.organizationId != null) {
                return false;
            }
        } else if (!organizationId.equals(other.organizationId)) {
            return false;
        }
        if (placeId == null) {
            if (other.placeId != null) {
                return false;
            }
        } else if (!placeId.equals(other.placeId)) {
            return false;
        }
        return true;
    }

    /**
     * Folds the same five fields as equals, using multiplier 31 and 0 for null, so entries that
     * are equal always hash alike.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((descriptor == null) ? 0 : descriptor.hashCode());
        result = prime * result + ((count == null) ? 0 : count.hashCode());
        result = prime * result + ((time == null) ? 0 : time.hashCode());
        result = prime * result;
        result = prime * result + ((organizationId == null) ? 0 : organizationId.hashCode());
        result = prime * result + ((placeId == null) ? 0 : placeId.hashCode());
        return result;
    }

}
