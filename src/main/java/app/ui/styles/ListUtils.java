package app.ui.styles;

import java.util.HashSet;
import java.util.List;

public final class ListUtils {
    /**
     * Keeps each value once, at its last place, changing the list in place.
     */
    public static <T> void normalize(List<T> list) {
        // Relies on equals and hashCode. One null counts as a value like any other.
        HashSet<T> seen = new HashSet<>();
        // Walks backwards so removing index i never shifts an index still to visit. For example,
        // [a, b, a, c] becomes [b, a, c].
        for (int i = list.size() - 1; i >= 0; i--) {
            if (!seen.add(list.get(i))) {
                list.remove(i);
            }
        }
    }
}
