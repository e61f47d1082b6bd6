/*
 * Pagination state: the current page is kept at 1 or more. setItemCount derives the page count by
 * rounding up and pulls the current page back within range; getItemOffset gives the index of the
 * first item on the current page.
 */
package lib.common.entity;

/**
 * 
 * 分页辅助
 */
public class Page {
	
	/**
	 * 当前页
	 */
	private int currentPage;
	
	/**
	 * 每页数量
	 */
	private int pageSize;
	
	private int pageCount;
	
	private int itemCount;
	
	public Page(int currentPage, int pageSize) {
		this.currentPage = currentPage <= 0 ? 1 : currentPage;
		this.pageSize = pageSize;
	}
	
	public void setItemCount(int itemCount) {
		this.itemCount = itemCount;
		// Rounds up: 25 items at size 10 give 2 + 1 = 3 pages. pageSize must not be zero.
		this.pageCount = itemCount / this.pageSize + (itemCount % this.pageSize > 0 ? 1 : 0);
		
		// With no items pageCount is 0, and currentPage is left as it was.
		if (this.pageCount > 0 && this.currentPage > this.pageCount) {
			this.currentPage = this.pageCount;
		}
	}
	
	public int getPageSize() {
		return pageSize;
	}
	
	public int getCurrentPage() {
		return currentPage;
	}
	
	public int getPageCount() {
		return pageCount;
	}
	
	public int getItemCount() {
		return itemCount;
	}

	public int getItemOffset() {
		// Page 3 at size 10 starts at item 20.
		return (currentPage - 1) * pageSize;
	}
}
