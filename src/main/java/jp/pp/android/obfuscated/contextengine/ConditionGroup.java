/*
 * Gathers the time conditions and the other conditions that belong to one trigger id, and derives
 * one combined on/off status from them. Each add stamps the condition with an id built from the
 * group id and its position, so the order of adds decides the ids. updateStatus requires at least
 * one active time condition when any exist, then ANDs across condition types and ORs within a
 * type, and reports whether the status changed.
 */
package jp.pp.android.obfuscated.contextengine;

import android.util.SparseBooleanArray;

import java.util.ArrayList;
import java.util.List;

import jp.pp.android.obfuscated.time.TimeEngine;
import jp.pp.android.tccm.logging.Log;

public final class ConditionGroup {
    private final String triggerId;

    /**
     * Null means the combined result is not known yet; it must be set before updateStatus runs,
     * because that method unboxes it.
     */
    Boolean status = null;

    private final List<TimeEngine.TimeTrigger> timeConditions = new ArrayList<>();
    private final List<TriggerBase> conditions = new ArrayList<>();

    public ConditionGroup(final String triggerId, final Boolean status) {
        this.triggerId = triggerId;
        this.status = status;
    }

    public String getTriggerId() {
        return triggerId;
    }

    public void addCondition(final TriggerBase condition) {
        final int i = conditions.size();

        // For example, the third condition added to group "g" gets "g@<getType()>@2", because i is
        // the count before the add.
        condition.contextId = triggerId + "@" + condition.getType() + "@" + i;
        conditions.add(condition);
    }

    public void addTimeCondition(final TimeEngine.TimeTrigger tt) {
        final int i = timeConditions.size();

        tt.contextTriggerId = triggerId + "@" + TriggerBase.nextId + "@" + i;
        timeConditions.add(tt);
    }

    public List<TimeEngine.TimeTrigger> getTimeConditions() {
        return new ArrayList<>(timeConditions);
    }

    public boolean hasActiveTimeCondition() {
        for (TimeEngine.TimeTrigger condition : timeConditions) {
            if (1 == condition.io) {
                return true;
            }
        }

        return false;
    }

    public List<TriggerBase> getConditions() {
        return new ArrayList<>(conditions);
    }

    public boolean updateStatus() {
        Log.d("ctId2:" + triggerId + " oldStatus:" + status + " timeConditions:"
                + timeConditions);
        boolean oldStatus = status;
        SparseBooleanArray array = new SparseBooleanArray();

        // When time conditions exist, one active entry is enough; if none is active, the status is
        // forced to false and the other conditions are never examined.
        if (!timeConditions.isEmpty()) {
            array.put(TriggerBase.nextId, false);
            for (TimeEngine.TimeTrigger tt : timeConditions) {
                Log.d("ttEntity.io" + tt.io);
                if (1 == tt.io) {
                    array.put(TriggerBase.nextId, true);
                    break;
                }
            }

            if (!array.get(TriggerBase.nextId)) {
                status = false;
                if (status == oldStatus) {
                    return false;
                }
                return true;
            }
        }

        Log.d("timeConditionns completed" + array);

        // 如果存在current为true，以true为准
        if (!conditions.isEmpty()) {
            for (TriggerBase condition : conditions) {
                int type = condition.getType();
                int i = array.indexOfKey(type);

                final boolean isActive = condition.active;
                if (i < 0) {
                    array.put(type, isActive);
                } else {
                    if (isActive) {
                        array.put(type, true);
                    }
                }
            }
        }

        Log.d("conditions completed:" + array);

        status = true;
        // ANDs every key, so a group with no entries ends true. For example, type A {false, true}
        // and type B {true} give A=true and B=true, so the status is true.
        for (int i = 0; i < array.size(); i++) {
            if (!array.valueAt(i)) {
                status = false;
            }
        }

        Log.d("status:" + status);
        for (int i = 0; i < array.size(); i++) {
            Log.d("sa#key:" + array.keyAt(i) + " value:" + array.valueAt(i));
        }

        if (status == oldStatus) {
            return false;
        }

        return true;
    }
}
