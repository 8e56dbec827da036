/*
 * Immutable brand menu node set entirely through the constructor. A parent carries its sub-brand
 * list, and the picker reads names and children from it.
 */
package com.obtelor.android.project.hjb.car.list;

import java.util.ArrayList;

/**
 * 品牌菜单的一项：父品牌带子品牌列表，子品牌的 children 为 null。
 */
public class BrandMenuItem {
	private boolean isParent;
	private String id;
	private String name;
	/**
	 * Parents shown in the left column need a non-null list here, because BrandMenuFragment reads
	 * their children's names.
	 */
	private ArrayList<BrandMenuItem> children;

	public BrandMenuItem(boolean isParent, String id, String name, ArrayList<BrandMenuItem> children) {
		this.isParent = isParent;
		this.id = id;
		this.name = name;
		this.children = children;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public ArrayList<BrandMenuItem> getChildren() {
		return children;
	}
}
