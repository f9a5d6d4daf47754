/*
 * Collapses every fine-grained RecyclerView adapter notification into the single abstract
 * onChanged, so subclasses react the same way to inserts, removals, moves and payload updates
 * without seeing positions or counts.
 */
package fm.tuba.android.ui;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Simple AdapterDataObserver that will invoke {@link #onChanged()} after every
 * item range change
 */
public abstract class SimpleAdapterDataObserver extends RecyclerView.AdapterDataObserver {
    /**
     * Redeclared abstract so every subclass must implement it; the five range callbacks below all
     * route here and discard their arguments.
     */
    @Override
    public abstract void onChanged();

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount) {
        onChanged();
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
        onChanged();
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        onChanged();
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        onChanged();
    }

    @Override
    public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        onChanged();
    }
}
