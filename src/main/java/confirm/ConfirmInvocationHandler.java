/*
 * Answers the calls made on a dynamic proxy that stands for a host listener interface. Kind 0 is
 * the host dialog's button listener (AlertDialog$OnButtonClickListener): its click runs the
 * callback. The Object methods are answered for the proxy itself and never run the callback.
 */
package confirm;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public final class ConfirmInvocationHandler implements InvocationHandler {
    public final ConfirmCallback callback;

    /**
     * Only kind 0 is made, so the kind is not kept.
     */
    public ConfirmInvocationHandler(int kind, ConfirmCallback callback) {
        this.callback = callback;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        if (method.getDeclaringClass() == Object.class) {
            switch (method.getName()) {
                case "equals":
                    return proxy == args[0];
                case "hashCode":
                    return System.identityHashCode(proxy);
                default:
                    return "ConfirmListener(" + callback + ")";
            }
        }
        // The listener interface has one method, onClick(dialog, which).
        callback.onSave();
        return null;
    }
}
