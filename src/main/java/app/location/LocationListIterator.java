/*
 * Two-way iterator over a zzds list, with a cursor index running from 0 to the size taken at
 * construction. Each next reads at the cursor and then advances it, while each previous steps back
 * and then reads, so next followed by previous returns the same element.
 */
package app.location;

import com.google.android.gms.internal.location.zzdm;
import com.google.android.gms.internal.location.zzds;
import com.google.android.gms.internal.location.zzdv;

import java.util.NoSuchElementException;

public final class LocationListIterator extends zzdv {

    public int index;
    /**
     * The size is fixed at construction, so hasNext does not see the list grow or shrink later.
     */
    public final int size;

    public final zzds list;

    public LocationListIterator(zzds list, int index) {
        super();

        size = list.size();
        // zzdm.b receives the start index and size before either is stored.
        zzdm.b(index, size);
        this.index = index;
        this.list = list;
    }

    @Override
    public final boolean hasNext() {
        return index < size;
    }

    public final boolean hasNextItem() {
        return index < size;
    }

    @Override
    public final boolean hasPrevious() {
        return index > 0;
    }

    public final boolean hasPreviousItem() {
        return index > 0;
    }

    @Override
    public final Object next() {
        return nextItem();
    }

    public final Object nextItem() {
        if (!hasNextItem()) {
            throw new NoSuchElementException();
        }
        return list.get(index++);
    }

    @Override
    public final int nextIndex() {
        return index;
    }

    @Override
    public final Object previous() {
        return previousItem();
    }

    public final Object previousItem() {
        if (!hasPreviousItem()) {
            throw new NoSuchElementException();
        }
        // Example with a two-item list starting at 0: next returns item 0 and moves the cursor to
        // 1, then previous moves back to 0 and returns item 0 again.
        return list.get(--index);
    }

    @Override
    public final int previousIndex() {
        return index - 1;
    }
}
