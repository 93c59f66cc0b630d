package jp.pp.android.obfuscated.task;

/** A GCM registration retried by GCMReceiver after its back-off. */
public class GcmRegistrationTask extends Job {

    private static final long serialVersionUID = 1L;

    public void setAction(String action) {
        setType(action);
    }

    @Override
    public String getName() {
        return "gcm.retry." + super.getName();
    }
}
