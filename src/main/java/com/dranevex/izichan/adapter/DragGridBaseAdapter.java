/*
 * Contract for a drag-sortable grid: move an item, hide one position.
 */
package com.dranevex.izichan.adapter;

public interface DragGridBaseAdapter {
	public void reorderItems(int oldPosition, int newPosition);

	public void setHideItem(int hidePosition);
}
