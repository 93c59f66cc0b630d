package jp.pp.android.obfuscated.model;

/** A feedback beacon (feedback row). */
public class Feedback {

    public String id;
    public String contentId;
    public String url;
    public String value;
    public int kind;
    public int status;
}
