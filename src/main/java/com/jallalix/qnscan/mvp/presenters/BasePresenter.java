package com.jallalix.qnscan.mvp.presenters;

/**
 * Holds the attached view. Callbacks that arrive after detachView see isLinkView() true and must
 * not touch the view.
 */
public abstract class BasePresenter<V> implements Presenter<V> {
    private V view;

    @Override
    public void attachView(V view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
    }

    public V getView() {
        return view;
    }

    /**
     * True when no view is attached (never attached, or detached).
     */
    public boolean isLinkView() {
        return view == null;
    }
}
