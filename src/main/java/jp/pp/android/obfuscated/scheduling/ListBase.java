package jp.pp.android.obfuscated.scheduling;

import java.util.ArrayList;

public class ListBase<T> extends ArrayList<T> {
}
