package com.norbenia.projectframe.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

import com.norbenia.projectframe.adapter.ViewHolder;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.broadcast.MsgHandler;
import com.norbenia.projectframe.broadcast.Receiver;

/**
 * Base of the app's fragments: the view is the binding's root, else the layout setLayoutById
 * names; initView and initData run once it is created. Hears the in-app broadcast in
 * onDateReceiver while the view exists.
 */
public abstract class ProjectFragment extends Fragment implements Receiver.OnBroadcastReceiverListener {
    /**
     * Helpers over the fragment's view.
     */
    public ViewHolder viewUtils;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewBinding binding = setContentByViewBinding();
        View view = binding != null ? binding.getRoot() : inflater.inflate(setLayoutById(), container, false);
        viewUtils = new ViewHolder(getContext(), view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MsgHandler.getInstance().addReceiver(this);
        initView();
        initData();
    }

    protected int setLayoutById() {
        return 0;
    }

    protected ViewBinding setContentByViewBinding() {
        return null;
    }

    protected abstract void initView();

    protected abstract void initData();

    @Override
    public void onDateReceiver(NetEntity entity) {
    }

    @Override
    public void onDestroyView() {
        MsgHandler.getInstance().removeReceiver(this);
        super.onDestroyView();
    }
}
