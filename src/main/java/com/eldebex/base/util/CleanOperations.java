/*
 * Deletes the checked files of a clean session or clean group and then drops the checked date
 * entries, all inside a Flowable that runs on the io scheduler and signals completion on the
 * Android main thread. Both methods change the passed object's lists, map and size totals in place
 * from the background thread, and only emit onComplete. With no subscriber the work still starts
 * through a bare subscribe().
 */
package com.eldebex.base.util;

import com.eldebex.model.bean.CleanGroup;
import com.eldebex.model.bean.CleanSession;
import com.eldebex.model.bean.DateEntry;
import com.eldebex.model.bean.FileItem;
import com.eldebex.model.constants.ChildrenType;

import org.reactivestreams.Subscriber;

import java.io.File;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.TreeMap;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Helper functions that run delete operations for Clean Groups and Sessions
 */
public class CleanOperations {

    /**
     * Walks every date group of the session in map order, subtracts each successfully deleted
     * item's size from both totalSize and selectedSize, and removes that item from its group list.
     */
    @SuppressWarnings("Convert2Lambda")
    public static void cleanSession(final CleanSession cleanSession, Subscriber<Object> subscriber) {
        final TreeMap<Long, List<FileItem>> itemsByDate = cleanSession.groupedFiles;
        final List<DateEntry> dateEntries = cleanSession.dateEntries;

        Flowable<Object> deleteSelectedObservable = Flowable.create(emitter -> {
            for (Map.Entry<Long, List<FileItem>> entry : itemsByDate.entrySet()) {
                List<FileItem> items = entry.getValue();
                ListIterator<FileItem> iterator = items.listIterator();
                while (iterator.hasNext()) {
                    FileItem item = iterator.next();
                    if (item.checked) {
                        // An image counts as deleted only if its file existed and delete()
                        // returned true; otherwise it stays in the list and its size stays
                        // counted.
                        if (item.childrenType == ChildrenType.CHILDREN_TYPE_IMAGE) {
                            File file = new File(item.path);
                            if ((file.exists() && file.delete())) {
                                cleanSession.totalSize -= item.size;
                                cleanSession.selectedSize -= item.size;
                                iterator.remove();
                            }
                        } else {
                            // The thumbnail is removed whatever the main result was, and the
                            // outcome of that delete is ignored.
                            boolean result = FileUtil.deleteFile(item.path);
                            if (item.thumbPath != null) {
                                File thumb = new File(item.thumbPath);
                                if (thumb.exists() && thumb.isFile()) {
                                    thumb.delete();
                                }
                            }
                            if (result) {
                                cleanSession.totalSize -= item.size;
                                cleanSession.selectedSize -= item.size;
                                iterator.remove();
                            }
                        }
                    }
                }
            }

            // Dates are handled only after every file pass, so a checked date's whole group leaves
            // the map even if some of its files could not be deleted.
            ListIterator<DateEntry> dateIterator = dateEntries.listIterator();

            while (dateIterator.hasNext()) {
                DateEntry dateEntry = dateIterator.next();
                if (dateEntry.checked) {
                    dateIterator.remove();
                    // The map key is found again because the same yyyy-MM-dd string always parses
                    // to the same timestamp that ListUtil.groupByDate used as the key.
                    long parsedDate = FormatUtil.parseDate(dateEntry.date);
                    itemsByDate.remove(parsedDate);
                }
            }
            // Nothing is sent to onNext, so a subscriber learns only that all deletions and
            // removals are finished.
            emitter.onComplete();
        }, BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());


        if (subscriber != null) {
            deleteSelectedObservable.subscribe(subscriber);
        } else {
            deleteSelectedObservable.subscribe();
        }
    }

    /**
     * Group items sit in one flat list, and pages holds offsets into it. Every successful removal
     * lowers each offset above the removed position by one. For example, pages [3, 7] becomes [2,
     * 6] after removing the item at index 1.
     */
    @SuppressWarnings("Convert2Lambda")
    public static void cleanGroup(final CleanGroup cleanGroup, Subscriber<Object> subscriber) {
        final List<FileItem> items = cleanGroup.fileItems;
        final List<DateEntry> dateEntries = cleanGroup.dateEntries;
        final List<Integer> indexes = cleanGroup.pages;

        Flowable<Object> deleteSelectedObservable = Flowable.create(emitter -> {
            ListIterator<FileItem> iterator = items.listIterator();
            while (iterator.hasNext()) {
                FileItem item = iterator.next();
                // After next(), previousIndex() is the current item's own position.
                int index = iterator.previousIndex();
                if (item.checked) {
                    // A failed delete leaves the item in the list and its size in both totals, so
                    // later offsets stay unchanged.
                    boolean result = FileUtil.deleteFile(item.path);

                    if (result) {
                        cleanGroup.totalSize -= item.size;
                        cleanGroup.selectedSize -= item.size;
                        iterator.remove();
                        // Every day starting after the removed item now starts one earlier.
                        for (int i = 0; i < indexes.size(); i++) {
                            if (indexes.get(i) > index) {
                                indexes.set(i, indexes.get(i) - 1);
                            }
                        }
                    }

                }
            }

            ListIterator<DateEntry> dateIterator = dateEntries.listIterator();

            while (dateIterator.hasNext()) {
                DateEntry dateEntry = dateIterator.next();
                // This is read after next(), so it is the entry's own position plus one; for the
                // first date entry it is 1. Because pages loses one element for every removed
                // entry, later positions in both lists shift together.
                int index = dateIterator.nextIndex();
                if (dateEntry.checked) {
                    dateIterator.remove();

                    // The emptied day starts where the next one does: its end offset,
                    // indexes[index], goes with it.
                    try {
                        indexes.remove(index);
                    } catch (Exception exp) {
                        exp.printStackTrace();
                    }
                }
            }
            emitter.onComplete();
        }, BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        if (subscriber != null) {
            deleteSelectedObservable.subscribe(subscriber);
        } else {
            deleteSelectedObservable.subscribe();
        }
    }

}
