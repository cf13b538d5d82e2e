/*
 * Abstract data source for tags shown in a myFlowLayout. Subclasses build each tag's view in
 * getView, while the base class holds the item list and tells one registered DataChangedListener
 * when data or the preset selection changes. The deprecated selection API keeps a set of
 * preselected positions, which setSelectedSet replaces as a whole before notifying. The default
 * hooks onSelected and onUnselected only log, and canSelect refuses; subclasses can override them.
 */
package com.aldara.mall.ui.adapter;

import android.util.Log;
import android.view.View;

import com.aldara.mall.view.myFlowLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class TagAdapter<T>
{
    private List<T> dataList;

    /**
     * Only one listener is held; calling setOnDataChangedListener again replaces the previous one.
     */
    private DataChangedListener adapter;

    @Deprecated
    private HashSet<Integer> selectedPositions = new HashSet<Integer>();

    public TagAdapter(List<T> dataList)
    {
        this.dataList = dataList;
    }

    /**
     * 已废弃
     */
    @Deprecated
    public TagAdapter(T[] data)
    {
        // Copies the array's elements into a new ArrayList, so later writes to the array do not
        // show up in the adapter's list.
        dataList = new ArrayList<T>(Arrays.asList(data));
    }

    public void setOnDataChangedListener(DataChangedListener listener)
    {
        adapter = listener;
    }

    /**
     * 已废弃
     */
    @SuppressWarnings("unchecked")
    @Deprecated
    public void setSelectedPositions(int... poses)
    {
        // The raw Set is why the unchecked warning is suppressed; the ints are autoboxed to
        // Integer. Duplicates collapse, so setSelectedPositions(2, 2, 5) gives {2, 5}.
        Set set = new HashSet();
        for (int pos : poses)
        {
            set.add(pos);
        }
        setSelectedSet(set);
    }

    /**
     * 已废弃
     */
    @Deprecated
    public void setSelectedSet(Set<Integer> set)
    {
        // Clearing first makes the new set replace the old selection rather than merge with it. A
        // null set leaves the selection empty, and listeners are notified either way.
        selectedPositions.clear();
        if(set != null)
        selectedPositions.addAll(set);
        notifyDataChanged();
    }

    /**
     * 已废弃
     */
    @Deprecated
    public HashSet<Integer> getSelectedSet()
    {
        // Returns the live internal set, so callers that change it alter the selection without
        // notifyDataChanged being called.
        return selectedPositions;
    }


    public int getCount()
    {
        // A null list counts as zero items.
        return dataList == null ? 0 : dataList.size();
    }

    public void notifyDataChanged()
    {
        if (adapter != null)
            adapter.onDataChanged();
    }

    public T getItem(int position)
    {
        return dataList.get(position);
    }

    public void onSelected(int position, View view)
    {
        Log.d("qxt", "onSelected " + position);
    }

    public void onUnselected(int position, View view)
    {
        Log.d("qxt", "unSelected " + position);
    }

    public boolean canSelect(int position,T item)
    {
        // By default no item can be selected; subclasses override this to allow selection.
        return false;
    }

    public abstract View getView(myFlowLayout parent, int position, T t);

    public interface DataChangedListener
    {
        void onDataChanged();
    }


}
