/*
 * Confirm callback with two behaviors chosen by kind, where the meaning of target and payload
 * depends on kind. Kind 0 treats target as a Context and payload as text, copies the text to the
 * clipboard and shows a toast. Any other kind treats target as an EditText and payload as a
 * TelegramReflector, parses the trimmed field as an integer and passes it to scrollToMessageId.
 */
package app.settings.listeners;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.EditText;
import android.widget.Toast;

import app.ui.toggle.TelegramReflector;

import confirm.ConfirmCallback;

import locale.LocaleStrings;

public final class DiagnosticsOrInputListener implements ConfirmCallback {
    public final int kind;
    /**
     * Cast in onSave according to kind; a caller that pairs the wrong objects with a kind gets a
     * ClassCastException.
     */
    public final Object target;
    public final Object payload;

    public DiagnosticsOrInputListener(Object t, int kind, Object payload) {
        this.kind = kind;
        this.target = t;
        this.payload = payload;
    }

    @Override
    public final void onSave() {
        switch (kind) {
            case 0: {
                Context context = (Context) this.target;
                String string = (String) this.payload;
                ClipboardManager clipboard = (ClipboardManager)
                        context.getSystemService(Context.CLIPBOARD_SERVICE);
                // The toast appears only when a clipboard service was returned and the copy was
                // made.
                if (clipboard != null) {
                    ClipData clip = ClipData.newPlainText("TeleVip Diagnostics", string);
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(context,
                            LocaleStrings.get("DiagnosticsCopied"),
                            Toast.LENGTH_SHORT).show();
                }
                break;
            }
            default: {
                EditText input = (EditText) this.target;
                TelegramReflector telegramReflector = (TelegramReflector) this.payload;
                // Example: "  42 " trims to "42" and scrollToMessageId receives 42.
                String value = input.getText().toString().trim();
                // An empty field, non-numeric text or a number outside int range is rejected and
                // the chat stays where it is.
                if (!value.isEmpty()) {
                    try {
                        telegramReflector.scrollToMessageId(Integer.parseInt(value));
                    } catch (NumberFormatException ignored) {
                    }
                }
                break;
            }
        }
    }
}
