/*
 * Abstract View that adds two hooks, selected and unselected, which every subclass must implement.
 */
package jp.syvomex.eq.view.news;

import android.content.Context;
import android.view.View;

public abstract class NewsIcon extends View {
    public NewsIcon(Context context) {
        super(context);
    }
    abstract public void selected();
    abstract public void unselected();
}
