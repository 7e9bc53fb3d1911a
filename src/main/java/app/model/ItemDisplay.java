package app.model;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

/**
 * Display contract for an item that has a label, a weight, a level and an icon.
 */
public interface ItemDisplay {

	/**
	 * 类型 名称
	 */
	@NonNull
	String getLabel();

	/**
	 * 标识权重
	 */
	float getWeight();

	/**
	 * 类型
	 */
	int getLevel();

	/**
	 * 类型 图标
	 */
	@DrawableRes
	int getIconRes();
}
