/*
 * Lifecycle observer that, when the activity reaches ON_CREATE, makes the activity the binding's
 * lifecycle owner and sets the holder's view as its content. The holder, activity and binding
 * fields must all be assigned before that event.
 */
package com.wellatro.bcommon.mvvm.delegate;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.Lifecycle;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import i.h0.a.h.e.DataBindingHolder;

public final class ActivityBindingObserver implements LifecycleObserver {
    public DataBindingHolder holder;

    public AppCompatActivity activity;
    public ViewDataBinding binding;

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public final void onCreate() {
        // With a lifecycle owner set, LiveData used in the binding updates the views while the
        // activity is active.
        binding.setLifecycleOwner(activity);
        activity.setContentView(DataBindingHolder.getContentView(holder));
    }
}
