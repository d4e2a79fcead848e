package androidx.media3.datasource;

import java.util.Map;

import unnamed.FilterPredicate;

/**
 * Case 0 treats the argument as a map entry; any other value treats it as a String.
 */
public final class a implements FilterPredicate {
    public final int a;

    public a(int i) {
        this.a = i;
    }

    @Override // unnamed.FilterPredicate
    public final boolean apply(Object obj) {
        switch (this.a) {
            case 0:
                return DefaultHttpDataSource.NullFilteringHeadersMap.b((Map.Entry) obj);
            default:
                return DefaultHttpDataSource.NullFilteringHeadersMap.c((String) obj);
        }
    }
}
