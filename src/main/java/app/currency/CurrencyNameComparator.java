/*
 * Orders Currency objects by display name in the default locale, through one shared stateless
 * INSTANCE.
 */
package app.currency;

import java.util.Comparator;
import java.util.Currency;

public final class CurrencyNameComparator implements Comparator {

    @Override
    public final int compare(final Object first, final Object second) {
        final Currency currency1 = (Currency) first;
        final Currency currency2 = (Currency) second;
        final String name1 = currency1.getDisplayName();
        final String name2 = currency2.getDisplayName();
        // String.compareTo compares char codes case-sensitively rather than using locale
        // collation.
        return name1.compareTo(name2);
    }

    public static final CurrencyNameComparator INSTANCE;
    static {
        INSTANCE = new CurrencyNameComparator();
    }
}
