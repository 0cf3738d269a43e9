/*
 * What a dialog button runs when it is pressed, such as saving the dialog's input.
 */
package confirm;

public interface ConfirmCallback {
    void onSave();
}
