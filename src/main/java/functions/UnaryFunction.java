/*
 * A function of one argument, used as the element transform of AppCompatHelper.appendElement.
 */
package functions;

public interface UnaryFunction {
    Object invoke(Object value);
}
