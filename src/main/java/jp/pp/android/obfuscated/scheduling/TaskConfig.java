package jp.pp.android.obfuscated.scheduling;

/**
 * The settings handed to every scheduled task (the jobs call it their clock or time provider).
 * The tasks read the time themselves, so it carries no member yet.
 */
public class TaskConfig {
}
