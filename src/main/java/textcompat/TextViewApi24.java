/*
 * Number symbols of a locale (ICU, API 24), used to find the script of its digits.
 */
package textcompat;

import android.icu.text.DecimalFormatSymbols;

import java.util.Locale;

public final class TextViewApi24 {
    public static DecimalFormatSymbols getDecimalFormatSymbols(Locale locale) {
        return DecimalFormatSymbols.getInstance(locale);
    }
}
