/*
 * Coordinates stored trigger groups with the time engine and a monitoring job. Registering groups
 * first removes any groups with the same ids, then flattens each group into records, saves them
 * through TriggerDao, hands the time conditions to TimeEngine, and schedules an AreaMonitorTask
 * when conditions of type TriggerBase.version are present. Events arrive through updateIo, the
 * IoUpdater given to each registered ContextTrigger, and through onTriggersChanged from
 * TimeEngine. Both write the new io to the database, reload the matching records, rebuild groups
 * with toTriggers, recompute each group's status and report the changed groups to the listener.
 * One static lock guards the singleton, the trigger map and every database step, and listener
 * calls happen after the lock is released.
 */
package jp.pp.android.obfuscated.contextengine;

import android.content.Context;
import android.util.SparseArray;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.pp.android.obfuscated.contextengine.TriggerDao.TriggerRecord;
import jp.pp.android.obfuscated.task.AreaMonitorTask;
import jp.pp.android.obfuscated.time.TimeEngine;
import jp.pp.android.obfuscated.time.TimeEngine.TimeTrigger;
import jp.pp.android.obfuscated.time.TimeEngine.TriggerListener;
import jp.pp.android.push2.JobManager;
import jp.pp.android.tccm.logging.Log;

public final class ContextEngineManager implements IoUpdater, TriggerListener {
    public interface Listener {
        void onTriggersChanged(List<ConditionGroup> triggers, boolean inFlag);
    }

    private static ContextEngineManager instance;

    private static final Object lock = new Object();

    /**
     * ContextTrigger sources keyed by their type, at most one per key.
     */
    private final SparseArray<ContextTrigger> triggers = new SparseArray<>();

    private Context context;

    private Listener listener;

    private ContextEngineManager(final Context context) {
        this.context = context;
    }

    /**
     * The first call creates the instance and registers it as TimeEngine's listener. Later calls
     * only swap in the given context, so every later database and job call uses the most recent
     * caller's context.
     */
    public static ContextEngineManager getInstance(final Context context) {
        synchronized (lock) {
            if (ContextEngineManager.instance == null) {
                ContextEngineManager.instance = new ContextEngineManager(context);
                TimeEngine.getInstance(context).setListener(ContextEngineManager.instance);
            } else {
                ContextEngineManager.instance.context = context;
            }

            return ContextEngineManager.instance;
        }
    }

    private void scheduleUpdate() {
        AreaMonitorTask job = new AreaMonitorTask();
        // Each call enqueues a fresh AreaMonitorTask with JobManager.
        JobManager.getInstance(context).addJob(job, 10000L, 0L);
    }

    /**
     * Flattens groups into records: one total-status record per group, then one record per time
     * condition, then one record per other condition carrying that condition's serialized bytes.
     * For example, a group with two time conditions and one condition becomes four records.
     */
    private static List<TriggerRecord> toEntities(List<ConditionGroup> triggers) {
        List<TriggerRecord> entities = new ArrayList<>();
        for (ConditionGroup t : triggers) {
            String ctId = t.getTriggerId();
            TriggerRecord re = new TriggerRecord();
            re.contextId = ctId;
            re.subContextId = ctId + "@subid_total_status";
            re.type = -1;
            // A null status is stored as 0, the same as false.
            re.io = t.status == null ? 0 : t.status ? 1 : 0;
            entities.add(re);

            for (TimeEngine.TimeTrigger te : t.getTimeConditions()) {
                TriggerRecord re1 = new TriggerRecord();
                re1.contextId = ctId;
                re1.subContextId = te.contextTriggerId;
                re1.type = TriggerBase.nextId;
                re1.io = te.io;

                entities.add(re1);
            }

            final List<TriggerBase> conditions64 = t.getConditions();
            Log.d("getREntityListFromCTList:" + conditions64);
            for (TriggerBase condition64 : conditions64) {
                TriggerRecord re2 = new TriggerRecord();
                re2.contextId = ctId;
                re2.subContextId = condition64.getContextId();
                re2.type = TriggerBase.version;
                re2.io = condition64.isActive() ? 1 : 0;
                // If serialization throws, the error is logged and the record is still added.
                try {
                    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                    ObjectOutputStream out = new ObjectOutputStream(outputStream);
                    out.writeObject(condition64);
                    re2.data = outputStream.toByteArray();
                } catch (IOException e) {
                    Log.d("Exception:", e);
                }
                entities.add(re2);
            }
        }

        return entities;
    }

    /**
     * Rebuilds groups from records by grouping them on contextId, and the record type selects each
     * record's role: -1 sets the group status, TriggerBase.nextId adds a time condition,
     * TriggerBase.version adds a deserialized condition, and any other type is ignored. With a
     * non-null updateTriggers, each rebuilt group recomputes its status and the changed groups are
     * appended. The result order follows the HashMap and is unspecified.
     */
    private static List<ConditionGroup> toTriggers(List<TriggerRecord> reList, List<ConditionGroup> updateTriggers) {
        Log.d("getContextTriggerListFromREntity:" + reList);
        HashMap<String, ConditionGroup> hash = new HashMap<>();

        // trigger对应 多个conditions
        for (TriggerRecord re : reList) {
            String ctId2 = re.contextId;
            ConditionGroup triggerR = hash.get(ctId2);
            if (null == triggerR) {
                // A group starts as false, and stays false when no total-status record is among
                // the records.
                triggerR = new ConditionGroup(ctId2, false);
                hash.put(ctId2, triggerR);
            }

            if (re.type == -1) {
                triggerR.status = re.io == 1;
            } else if (re.type == TriggerBase.nextId) {
                TimeTrigger tt = new TimeTrigger();
                tt.contextTriggerId = re.subContextId;
                tt.io = re.io;
                // addTimeCondition overwrites contextTriggerId with an id rebuilt from the group
                // id and the condition's position, replacing the stored sub id set just above.
                triggerR.addTimeCondition(tt);
            } else if (re.type == TriggerBase.version) {
                TriggerBase c2;
                try {
                    ByteArrayInputStream inputStream = new ByteArrayInputStream(re.data);
                    ObjectInputStream in = new ObjectInputStream(inputStream);
                    // The bytes are read back as AreaCondition2, io 1 becomes active, and
                    // addCondition assigns a fresh contextId; unreadable bytes are logged and that
                    // condition is dropped.
                    c2 = (AreaCondition2) in.readObject();
                    c2.active = 1 == re.io;
                    triggerR.addCondition(c2);
                } catch (StreamCorruptedException e) {
                    Log.d("Exception:", e);
                } catch (IOException | ClassNotFoundException e) {
                    Log.d("Exception:", e);
                }
            }

        }
        Log.d("hash:" + hash);

        if (updateTriggers != null) {
            for (Map.Entry<String, ConditionGroup> entry : hash.entrySet()) {
                ConditionGroup t = entry.getValue();
                boolean changed = t.updateStatus();
                if (changed) {
                    updateTriggers.add(t);
                }
            }
        }

        return new ArrayList<ConditionGroup>(hash.values());
    }

    public ContextTrigger getTrigger(final int type) {
        synchronized (lock) {
            return triggers.get(type);
        }
    }

    public void refresh() {
        synchronized (lock) {
            if (context == null) {
                return;
            }

            for (int i = 0; i < triggers.size(); i++) {
                ContextTrigger trigger = triggers.valueAt(i);
            }
        }
    }

    public void registerTrigger(final int type, final ContextTrigger trigger) {
        synchronized (lock) {
            ContextTrigger ct = triggers.get(type);

            // A different trigger already held under this type is detached by clearing its engine
            // before it is replaced, so it stops reporting here.
            if ((ct != null) && !ct.equals(trigger)) {
                ct.setEngine(null);
            }

            trigger.setEngine(this);
            triggers.put(type, trigger);
        }
    }

    @Override
    public void updateIo(final int type, final boolean inFlag,
                         final List<String> subContextTriggerIdList) {
        // A null or empty list returns without touching the database or calling the listener.
        if (subContextTriggerIdList == null || subContextTriggerIdList.isEmpty()) {
            return;
        }

        List<ConditionGroup> ctList = new ArrayList<>();

        synchronized (lock) {
            final Context ctx = context;
            Log.d("onEngineEvent flag:" + type + "-" + inFlag
                    + " subContextTriggerIdList:" + subContextTriggerIdList);

            // The io must be written before the reload so that the rebuilt groups see the new
            // value when they recompute their status.
            TriggerDao.updateIoBySubIds(ctx, inFlag, subContextTriggerIdList);
            List<TriggerRecord> reList = TriggerDao.getTriggersBySubIds(ctx,
                    subContextTriggerIdList);

            List<ConditionGroup> updateTriggerList = new ArrayList<>();
            toTriggers(reList, updateTriggerList);

            List<String> totalIds = new ArrayList<>();
            for (ConditionGroup trigger : updateTriggerList) {
                ctList.add(trigger);

                String id = trigger.getTriggerId()
                        + "@subid_total_status";
                totalIds.add(id);
            }

            // Only groups whose combined status changed get their total-status record updated, and
            // that record takes the event's inFlag as its io.
            TriggerDao.updateIoBySubIds(ctx, inFlag, totalIds);
        }

        Log.d("TriggerCondition.CONDITION_TYPE_AREA " + inFlag);

        // The listener runs outside the lock, and only when at least one group changed.
        if (!ctList.isEmpty()) {
            Listener listener = this.listener;
            if (listener != null) {
                listener.onTriggersChanged(ctList, inFlag);
            }
        }
    }

    public void registerContextTriggers(final List<ConditionGroup> triggers) {
        // Checked before taking the lock, so a missing context or an empty list returns without
        // touching storage.
        if (context == null || triggers == null || triggers.isEmpty()) {
            return;
        }

        synchronized (lock) {
            // 先注销相同id的trigger
            List<String> triggerIds = new ArrayList<>();
            for (ConditionGroup t : triggers) {
                triggerIds.add(t.getTriggerId());
            }
            Log.d("ContextEngineManager#registContextTriggerList:" + triggerIds);
            // Runs while the lock is held; Java monitors are reentrant, so the nested synchronized
            // block in unregisterContextTriggers does not block. Removing first clears the old
            // records and time triggers of any id being registered again.
            unregisterContextTriggers(triggerIds);

            // 然后进行注册
            final List<TriggerRecord> entities = toEntities(triggers);
            TriggerDao.saveTriggers(context, entities);

            final List<TimeTrigger> tts = new ArrayList<>();
            final List<TriggerBase> conditions = new ArrayList<>();
            for (ConditionGroup ct : triggers) {
                if (ct == null) {
                    continue;
                }

                final List<TimeTrigger> tts2 = ct.getTimeConditions();
                if (tts2 != null && !tts2.isEmpty()) {
                    tts.addAll(tts2);
                    // A group with any time condition contributes only those conditions; its other
                    // conditions are not checked here when deciding whether to schedule the job.
                    continue;
                }

                final List<TriggerBase> ccc = ct.getConditions();
                for (TriggerBase c : ccc) {
                    if (TriggerBase.version == c.getType()) {
                        conditions.add(c);
                    }
                }
            }

            // Called even when tts is empty.
            TimeEngine.getInstance(context).registerTriggers(tts);

            if (!conditions.isEmpty()) {
                scheduleUpdate();
            }
        }
    }

    public void setListener(final Listener listener) {
        synchronized (lock) {
            this.listener = listener;
        }
    }

    @Override
    public void onTriggersChanged(final boolean status, final List<String> updatedContextTriggerIdList) {
        if (updatedContextTriggerIdList == null || updatedContextTriggerIdList.isEmpty()) {
            return;
        }

        Log.d("onTimeEvent: inFlag:" + status + " triggerIdList"
                + updatedContextTriggerIdList);

        final List<ConditionGroup> triggerList;
        List<TriggerRecord> reList;

        final List<ConditionGroup> ucList = new ArrayList<>();

        synchronized (lock) {
            final Context ctx = context;
            TriggerDao.updateIoBySubIds(ctx, status, updatedContextTriggerIdList);
            reList = TriggerDao.getTriggersBySubIds(ctx, updatedContextTriggerIdList);
            Log.d("reList:" + reList);

            List<ConditionGroup> updateTriggerList = new ArrayList<>();
            // Unlike updateIo, the full rebuilt list is kept, so the job is scheduled whenever any
            // reloaded group holds conditions, whether or not its status changed.
            triggerList = toTriggers(reList, updateTriggerList);

            List<String> subTimeIdList = new ArrayList<>();
            for (ConditionGroup c : updateTriggerList) {
                ucList.add(c);

                String subId = c.getTriggerId()
                        + "@subid_total_status";
                subTimeIdList.add(subId);
            }
            TriggerDao.updateIoBySubIds(ctx, status, subTimeIdList);

            List<TriggerBase> tbList = new ArrayList<>();
            for (ConditionGroup condition : triggerList) {
                tbList.addAll(condition.getConditions());
            }

            if (!tbList.isEmpty()) {
                scheduleUpdate();
            }
        }

        if (!ucList.isEmpty()) {
            Listener listener = this.listener;
            if (listener != null) {
                listener.onTriggersChanged(ucList, status);
            }
        }
    }

    /**
     * Loads every stored record of the given type and deserializes each one as TriggerBase,
     * restoring active from io and contextId from the stored sub id. Records whose bytes cannot be
     * read are logged and left out, so the list can be shorter than the records.
     */
    public List<TriggerBase> getConditions(int type) {
        synchronized (lock) {
            List<TriggerBase> l = new ArrayList<>();
            Context ctx = context;
            List<TriggerRecord> records = TriggerDao.getTriggersByType(ctx, type);

            for (TriggerRecord re : records) {
                TriggerBase c2 = null;
                try {
                    ByteArrayInputStream inputStream = new ByteArrayInputStream(re.data);
                    ObjectInputStream in = new ObjectInputStream(inputStream);
                    c2 = (TriggerBase) in.readObject();
                    c2.active = 1 == re.io;
                    c2.contextId = re.subContextId;
                    l.add(c2);
                } catch (StreamCorruptedException e) {
                    Log.d("Exception:", e);
                } catch (IOException e) {
                    Log.d("Exception:", e);
                } catch (ClassNotFoundException e) {
                    Log.d("Exception:", e);
                }
            }

            return l;
        }
    }

    // 注销condition记录，删除triggerid
    public void unregisterContextTriggers(final List<String> triggerIds) {
        if (context == null) {
            return;
        }

        synchronized (lock) {
            // The records are read before the delete because the time-trigger ids and conditions
            // to release are taken from them; after deleteByContextIds they would be gone.
            final List<TriggerRecord> entities = TriggerDao.getTriggersByContextIds(
                    context, triggerIds);
            TriggerDao.deleteByContextIds(context, triggerIds);

            List<TriggerBase> tbList = new ArrayList<>();

            // Passing null skips the status recomputation, since these groups are being dropped.
            final List<ConditionGroup> ctList = toTriggers(entities, null);
            final List<String> subCtIdList = new ArrayList<>();
            for (ConditionGroup trigger : ctList) {
                final List<TimeTrigger> tts2 = trigger.getTimeConditions();
                if (tts2 != null && !tts2.isEmpty()) {
                    for (TimeTrigger c : tts2) {
                        subCtIdList.add(c.contextTriggerId);
                    }
                }

                final List<TriggerBase> ccc = trigger.getConditions();
                if (ccc != null && ccc.size() > 0) {
                    tbList.addAll(ccc);
                }
            }

            TimeEngine.getInstance(context).unregisterTriggers(subCtIdList);
            // If the removed groups held conditions, the job is scheduled again.
            if (!tbList.isEmpty()) {
                scheduleUpdate();
            }
        }
    }

}
