/*
 * Expandable list adapter that keeps groups and children as parallel lists, with children.get(i)
 * holding the children of groups.get(i). An incoming group is matched against existing groups with
 * GroupEntity.sameAs. On a match, its children are merged into the existing group's child list.
 * Otherwise the group and its child list are added, at the end or at the front. changeList maps
 * CREATE to clear-then-append, UPDATE to prepend and ADD to append.
 */
package com.jalrator.lib.core.adapter;

import android.view.LayoutInflater;
import android.widget.BaseExpandableListAdapter;

import com.jalrator.lib.core.custom.CustomApplication;
import com.jalrator.lib.core.entity.base.GroupEntity;

import java.util.ArrayList;
import java.util.List;

public abstract class MyBaseExpandableListAdapter<P extends GroupEntity, K> extends BaseExpandableListAdapter {
	
	public static final  int CHANGE_STATE_CREATE = 1;
	public static final  int CHANGE_STATE_UPDATE = 2;
	public static final  int CHANGE_STATE_ADD = 3;
	/**
	 * 父集合
	 */
	protected List<P> groups = new ArrayList<P>();
	/**
	 * 子集合
	 */
	protected List<List<K>> children = new ArrayList<List<K>>();
	
	/**
	 * 布局控件，贯穿整个生命周期
	 */
	protected LayoutInflater inflater = LayoutInflater.from(CustomApplication.context);

	/**
	 * 改变集合
	 */
	public void changeList(List<P> groups, List<List<K>> children, int changeState) {
		// UPDATE prepends here, unlike MyBaseAdapter, where UPDATE replaces the contents.
		switch (changeState) {
		case CHANGE_STATE_CREATE:
			createList(groups, children);
			break;
		case CHANGE_STATE_UPDATE:
			addListFirstIndex(groups, children);
			break;
		case CHANGE_STATE_ADD:
			addList(groups, children);
			break;
		default:
			break;
		}
	}
		
	/**
	 * 创建集合
	 */
	public void createList(List<P> groups, List<List<K>> children){
		// The clear sends no notification. An empty or null groups argument therefore empties the
		// adapter without notifying.
		this.clearList();
		addList( groups,  children);
	}
	/**
	 * 添加集合，父集合数据已存在时不重复添加，只追加其子集合
	 */
	public void addList(List<P> groups, List<List<K>> children) {
		boolean isChanaged = false;
		if (groups != null) {
			// children must have an entry for each index of groups. A repeated group within the
			// same call merges into the copy added earlier in that loop.
			for (int i = 0; i < groups.size(); i++) {
				int groupIndex = indexOfGroup(groups.get(i));
				if (groupIndex > -1) {
					this.children.get(groupIndex).addAll(
							children.get(i));
				} else {
					this.groups.add(groups.get(i));
					// The caller's child list is stored by reference, so later merges for this
					// group add into that same list object.
					this.children.add(children.get(i));
				}
				// Any non-empty groups argument counts as a change. Null or empty input sends no
				// notification.
				isChanaged = true;
			}
		}
		if (isChanaged) {
			notifyDataSetChanged();
		}
	}

	/**
	 * 添加集合到开头
	 */
	public void addListFirstIndex(List<P> groups, List<List<K>> children) {
		boolean isChanaged = false;
		if (groups != null) {
			// Walking backwards while inserting at 0 keeps the incoming order. Example: [A,B]
			// inserted into [C] gives [A,B,C].
			for (int i = groups.size() - 1; i >= 0; i--) {
				int groupIndex = indexOfGroup(groups.get(i));
				if (groupIndex > -1) {
					// Merged children go to the front of the existing group's child list.
					this.children.get(groupIndex).addAll(0,
							children.get(i));
				} else {
					this.groups.add(0, groups.get(i));
					this.children.add(0, children.get(i));
				}
				isChanaged = true;
			}
		}
		if (isChanaged) {
			notifyDataSetChanged();
		}
	}

	/**
	 * 获取ｐ 所在集合的中的索引，不存在返回-1
	 */
	private int indexOfGroup(P p) {
		int index = -1;
		for (int i = 0; i < groups.size(); i++) {
			// Returns the first group that sameAs reports as equal.
			if (groups.get(i).sameAs(p)) {
				index = i;
				break;
			}

		}
		return index;
	}

	/**
	 * 集合中是否包含ｐ
	 */
	public boolean groupContains(List<P> group, P p) {
		// Same test as indexOfGroup, but on any list passed in. It does not read the adapter's own
		// groups.
		boolean isExist = false;
		for (int i = 0; i < group.size(); i++) {
			if (group.get(i).sameAs(p)) {
				isExist = true;
				break;
			}
		}
		return isExist;
	}
	
	/**
	 * 清除集合数据
	 */
	public void clearList(){
		// Clears both lists together so they stay aligned. No notification is sent.
		this.groups.clear();
		this.children.clear();
	}
	
	/**
	 * 获取Ｐ集合
	 */
	public List<P> getGroupList() {
		return groups;
	}

	/**
	 * 获取子集合
	 */
	public List<List<K>> getChildList() {
		return children;
	}
	
	@SuppressWarnings("unchecked")
	public P getGroupEntity(int groupPosition) {
		return (P) getGroup(groupPosition);
	}
	
	@SuppressWarnings("unchecked")
	public K getChildEntity(int groupPosition, int childPosition) {
		return (K) getChild(groupPosition, childPosition);
	}

	/**
	 * 获取最后一个数据
	 */
	public P getLastGroupEntity() {
		return getGroupCount() > 0 ? getGroupEntity(getGroupCount() - 1) : null;
	}
	
	/**
	 * 获取第一个数据
	 */
	public P getFirstGroupEntity() {
		return getGroupCount() > 0 ? getGroupEntity(0) : null;
	}
	
	/**
	 * 获取最后一组的最后一个数据
	 */
	public K getLastChildEntity() {
		// Looks only at the last group. If that group has no children, the result is null even
		// when earlier groups have some.
		return getGroupCount() > 0 ? getLastChildEntity(getGroupCount()-1) : null;
	}
	 
	/**
	 * 获取该组最后一个数据
	 */
	public K getLastChildEntity(int groupPosition) {
		return getChildrenCount(groupPosition) > 0 ? getChildEntity(groupPosition, getChildrenCount(groupPosition)-1) : null;
	}
	
	/**
	 * 获取第一组的第一个数据
	 */
	public K getFirstChildEntity() {
		return getGroupCount() > 0 ? getFirstChildEntity(0) : null;
	}
	
	/**
	 * 获取该组第一个数据
	 */
	public K getFirstChildEntity(int groupPosition) {
		return getChildrenCount(groupPosition) > 0 ? getChildEntity(groupPosition, 0) : null;
	}
	

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// An invalid groupPosition throws IndexOutOfBoundsException.
		return children.get(groupPosition).size();

	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return children.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// A child id is its index within its group, so different groups repeat the same ids.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}
	
	  @Override
	  public boolean isChildSelectable(int groupPosition, int childPosition) {
	    return true;
	  }
}
