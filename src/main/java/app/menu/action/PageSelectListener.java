/*
 * Callback receiving the index of a newly selected page.
 */
package app.menu.action;

public interface PageSelectListener {

	void onPageSelected(int position);
}
