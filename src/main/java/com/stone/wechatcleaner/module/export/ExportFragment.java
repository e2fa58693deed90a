/*
 * Lists the files of one export folder, chosen by the "index" argument, and keeps which of them
 * are selected in a set beside the list. Checkbox clicks, select-all and delete all change that
 * set and then report the new 0/1/2 status to the host activity through ExportListener.
 */
package com.stone.wechatcleaner.module.export;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.eldebex.R;
import com.stone.wechatcleaner.base.util.ActivityUtil;
import com.stone.wechatcleaner.base.util.FormatUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * One tab of the exported-files page (argument "index": video, image, audio, file, others): the
 * files of the tab's export folder, which the user can select and delete.
 */
public class ExportFragment extends Fragment {
    private final List<File> files = new ArrayList<>();
    private final Set<File> selected = new HashSet<>();
    private BaseQuickAdapter<File, BaseViewHolder> adapter;

    public interface ExportListener {
        void updateCheckStatus(int status);

        void updateDeleteButtonColor(int status);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_export, container, false);
        // listFiles gives null when the folder does not exist or cannot be listed, which leaves
        // the list empty.
        File[] found = ActivityUtil.getExportDir(getArguments().getInt("index")).listFiles();
        if (found != null) {
            files.addAll(Arrays.asList(found));
        }
        // The checkbox state comes from the selected set on each bind, so rows recycled by the
        // RecyclerView show the right state.
        adapter = new BaseQuickAdapter<File, BaseViewHolder>(R.layout.item_desc_linear, files) {
            @Override
            protected void convert(BaseViewHolder helper, File file) {
                helper.setText(R.id.tv_item_linear_desc_name, file.getName())
                        .setText(R.id.tv_item_linear_desc_size, FormatUtil.formatSize(file.length()))
                        .setChecked(R.id.checkbox_item_linear_desc, selected.contains(file))
                        .addOnClickListener(R.id.checkbox_item_linear_desc);
            }
        };
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            File file = files.get(position);
            // By the time this runs the checkbox has already toggled itself, so its new state
            // decides whether the file joins or leaves the set.
            if (((CheckBox) view).isChecked()) {
                selected.add(file);
            } else {
                selected.remove(file);
            }
            statusChanged();
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    /**
     * 0 nothing selected, 1 some, 2 all.
     */
    public int getCheckStatus() {
        if (selected.isEmpty()) {
            return 0;
        }
        // With 3 files, 3 selected gives 2 and 1 selected gives 1; with no files the set is empty
        // and the result is 0.
        return selected.size() == files.size() ? 2 : 1;
    }

    public void applyCheckStatus(int status) {
        selected.clear();
        // Only 2 selects everything; 0 or 1 clears the selection.
        if (status == 2) {
            selected.addAll(files);
        }
        adapter.notifyDataSetChanged();
        statusChanged();
    }

    public void deleteSelected() {
        for (File file : selected) {
            // Files that fail to delete stay in the list but are deselected below.
            if (file.delete()) {
                files.remove(file);
            }
        }
        selected.clear();
        adapter.notifyDataSetChanged();
        statusChanged();
    }

    private void statusChanged() {
        // The host activity must implement ExportListener, or this cast throws.
        ExportListener listener = (ExportListener) getActivity();
        listener.updateCheckStatus(getCheckStatus());
        listener.updateDeleteButtonColor(getCheckStatus());
    }
}
