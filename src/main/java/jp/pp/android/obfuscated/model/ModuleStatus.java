package jp.pp.android.obfuscated.model;

import java.io.Serializable;

/** A registered app (module_status row): package, category (pc id), kind, date, state, version. */
public class ModuleStatus implements Serializable {

    private static final long serialVersionUID = 1L;

    public String moduleId;
    public String pcId;
    public int kind;
    public String activeDate;
    public int activeState;
    public String version;
}
