/*
 * Keeps at most maxSize elements, evicting from the head. With maxSize 2 and contents [a, b],
 * addElement(c) leaves [b, c] and returns a.
 */
package com.obtelor.android.project.hjb.citylist;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 最多保存maxSize条记录的LinkedList：addElement加在队尾，超出时移除最早的一条
 */
public class FixedLinkedList<T> extends LinkedList<T> implements FixedList<T> {

	private static final long serialVersionUID = 1L;

	private int maxSize;

	public FixedLinkedList(int maxSize) {
		this.maxSize = maxSize;
	}

	@Override
	public List<T> setMaxSize(int size) {
		maxSize = size;
		// Lowering the limit drops the oldest entries at once. For example, 5 elements with size 3
		// removes the first two.
		while (size() > maxSize) {
			removeFirst();
		}
		return this;
	}

	@Override
	public int getMaxSize() {
		return maxSize;
	}

	/**
	 * 加在队尾，返回因超出容量被移除的最早一条（没有则为null）
	 */
	@Override
	public T addElement(T e) {
		addLast(e);
		return size() > maxSize ? removeFirst() : null;
	}

	@Override
	public List<T> toList() {
		// Returns an ArrayList snapshot, so later adds do not change it.
		return new ArrayList<T>(this);
	}
}
