/*
 * Holds a list of Children that is null until set; the getter returns that same list.
 */
package com.example.bean;

import java.util.ArrayList;

/**
 * 右侧栏目：子栏目列表
 */
public class ColumnData {
	private ArrayList<Children> childrens;

	public ArrayList<Children> getChildrens() {
		return childrens;
	}

	public void setChildrens(ArrayList<Children> childrens) {
		this.childrens = childrens;
	}
}
