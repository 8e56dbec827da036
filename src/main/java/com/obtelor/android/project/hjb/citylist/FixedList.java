package com.obtelor.android.project.hjb.citylist;

import java.io.Serializable;
import java.util.Deque;
import java.util.List;

/**
 * 可固定大小的列表
 */
public interface FixedList<T> extends List<T> ,Deque<T> ,Cloneable ,Serializable{
	/**
	 * 设置最大容量大小
	 */
    public List<T> setMaxSize(int size);
    /**
     * 获取最大容量大小
     */
    public int getMaxSize();
    /**
     * 添加一条记录
     */
    public T addElement(T e);
    /**
     * 转换为列表
     */
    public List<T> toList();  
}
