/*
 * Base for row holders: the constructor builds the row through initView and tags its root view
 * with the holder; setData stores the item, then bindData shows it.
 */
package com.eldebex.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.eldebex.base.application.App;

public abstract class BaseHolder<Data> {

    protected View rootView;
    protected Data data;
    protected Context context;
    protected LayoutInflater inflater;

    public BaseHolder() {
        context = App.getAppContext();
        inflater = LayoutInflater.from(context);
        // initView runs here, before subclass field initializers, and must set rootView or setTag
        // throws.
        initView();
        rootView.setTag(this);
    }

    /**
     * hold住view
     */
    protected abstract void initView();

    public void setData(Data data) {
        this.data = data;
        bindData(data);
    }

    /**
     * 显示类
     */
    public abstract void bindData(Data data);

    /**
     * 获取view
     */
    public View getView() {
        return rootView;
    }
}
