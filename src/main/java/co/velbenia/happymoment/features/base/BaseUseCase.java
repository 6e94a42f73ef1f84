package co.velbenia.happymoment.features.base;

import android.content.Context;

import org.greenrobot.eventbus.EventBus;

/**
 * A use case answers the screens' request events, so it registers itself on EventBus when made.
 */
public class BaseUseCase {

    protected Context mContext;

    public BaseUseCase(Context context) {
        mContext = context;
        EventBus.getDefault().register(this);
    }
}
