/*
 * Callback of the main-looper Handler a TelegramReflector makes for itself. No message is sent to
 * that handler, so none is handled here and the reflector is not kept.
 */
package callback;

import android.os.Handler;
import android.os.Message;

import app.ui.toggle.TelegramReflector;

public final class HandlerCallback implements Handler.Callback {
    public HandlerCallback(TelegramReflector reflector) {
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }
}
