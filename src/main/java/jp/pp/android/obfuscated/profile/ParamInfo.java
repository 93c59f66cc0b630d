/*
 * Holds the parameter data gathered for one profile or axis element: inner and outer parameter
 * strings in insertion order, plus a method id and a default for each side. All of these start as
 * empty strings or empty lists. The list getters return the live lists, so anything added through
 * them lands in this record. hasContent decides whether a record is worth keeping, and the parser
 * checks it before storing a record.
 */
package jp.pp.android.obfuscated.profile;

import java.util.ArrayList;

/**
 * 
 * profile / axis ごとの inner, outer パラメータ情報
 *
 */
public final class ParamInfo {
    private String label = "";

    private ArrayList<String> innerParams = new ArrayList<String>();
    private ArrayList<String> outerParams = new ArrayList<String>();

    private String innerMethodId = "";
    private String innerDefault  = "";

    private String outerMethodId = "";
    private String outerDefault  = "";

    public ArrayList<String> getInnerParams() {
        return innerParams;
    }

    public void addInnerParam(String param) {
        innerParams.add(param);
    }

    public ArrayList<String> getOuterParams() {
        return outerParams;
    }

    public void addOuterParam(String param) {
        outerParams.add(param);
    }

    public String getInnerMethodId() {
        return innerMethodId;
    }

    public void setInnerMethodId(String methodId) {
        innerMethodId = methodId;
    }

    public String getInnerDefault() {
        return innerDefault;
    }

    public void setInnerDefault(String dfault) {
        innerDefault = dfault;
    }

    public String getOuterMethodId() {
        return outerMethodId;
    }

    public void setOuterMethodId(String methodId) {
        outerMethodId = methodId;
    }

    public String getOuterDefault() {
        return outerDefault;
    }

    public void setOuterDefault(String dfault) {
        outerDefault = dfault;
    }

    /**
     * Any non-empty label or any parameter counts as content, but a method id counts only together
     * with a non-empty default on the same side. For example, innerMethodId "m" with every other
     * field empty returns false, and adding innerDefault "d" makes it true.
     */
    public boolean hasContent() {
        if (! label.equals("")) {
            return true;
        }

        if (innerParams.size() > 0) {
            return true;
        }

        if (outerParams.size() > 0) {
            return true;
        }

        if (! innerMethodId.equals("")) {
            if (! innerDefault.equals("")) {
                return true;
            }
        }

        if (! outerMethodId.equals("")) {
            if (! outerDefault.equals("")) {
                return true;
            }
        }

        return false;
    }
}
