// Stand-in for the Groupie list library: only the members this app calls.
// Written in Java so that Kotlin subclasses may override the payload bind with List or MutableList.
package com.xwray.groupie.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.xwray.groupie.Item;

import java.util.List;

/**
 * A row bound through a view binding: the view inflated from the layout is bound once, by
 * {@link #initializeViewBinding}, and the binding is kept in the view holder for every bind.
 */
public abstract class BindableItem<T extends ViewBinding> extends Item<GroupieViewHolder<T>> {

    @NonNull
    @Override
    public GroupieViewHolder<T> createViewHolder(@NonNull View itemView) {
        return new GroupieViewHolder<>(initializeViewBinding(itemView));
    }

    @Override
    public void bind(@NonNull GroupieViewHolder<T> viewHolder, int position) {
        bind(viewHolder.getBinding(), position);
    }

    @Override
    public void bind(@NonNull GroupieViewHolder<T> viewHolder, int position, @NonNull List<Object> payloads) {
        bind(viewHolder.getBinding(), position, payloads);
    }

    public abstract void bind(@NonNull T viewBinding, int position);

    /**
     * An empty payload list asks for a full bind; subclasses may rebind less for a payload.
     */
    public void bind(@NonNull T viewBinding, int position, @NonNull List<Object> payloads) {
        bind(viewBinding, position);
    }

    @NonNull
    protected abstract T initializeViewBinding(@NonNull View view);
}
