/*
 * Keeps a three-slot sliding view in step with the activity's logical page as the user pages
 * through previews. navigationState records which slot (0, 1 or 2) is shown, and each settled move
 * compares the new slot with it to tell direction. Moving updates currentPage and either changes
 * slot or recycles the far child into the new neighbouring page, so the shown page sits in the
 * middle slot except at the first and last pages. When paging forward through data other than
 * local themes, the next block is requested from the data source as the end nears.
 */
package unnamed;

import android.view.View;

import com.qihoo360.launcher.screenlock.center.view.BasePreviewActivity;
import com.qihoo360.launcher.screenlock.policy.MySlideView2;

public class PreviewSlideListener implements SlideListener {

    final BasePreviewActivity activity;

    public PreviewSlideListener(BasePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(MySlideView2 view, int page) {
    }

    @Override
    public void onStateChanged(MySlideView2 view, int age, int page) {
        // Only age 0 is handled; any other value leaves the state untouched.
        if (age == 0) {
            if (page > activity.navigationState) {
                // 向后翻页 -> 加载下一组数据
                if (activity.currentPage < activity.pageCount - 1) {
                    activity.currentPage = activity.currentPage + 1;
                    if (activity.navigationState == 0) {
                        // From slot 0 the view moves to the middle slot; if it has fewer than
                        // three children and there are at least three pages, a view for the page
                        // after the new current one is appended at slot 2.
                        if (view.getChildCount() >= 3) {
                            view.setCurrentItem(1);
                            activity.navigationState = 1;
                        } else if (activity.pageCount >= 3) {
                            view.setCurrentItem(1);
                            view.addView(BasePreviewActivity.obtainItemView(activity, null, activity.currentPage + 1, activity.dataIterator), 2);
                            activity.navigationState = 1;
                        } else {
                            view.setCurrentItem(1);
                            activity.navigationState = 1;
                        }
                    } else if (activity.navigationState == 1) {
                        // In the middle slot with pages still ahead, the slot-0 child is reused
                        // for currentPage + 1 and re-added at the end, so the shown page stays in
                        // slot 1.
                        if (activity.currentPage < activity.pageCount - 1) {
                            View nextChild = BasePreviewActivity.obtainItemView(activity, view.getChildAt(0), activity.currentPage + 1, activity.dataIterator);
                            view.removeViewAt(0);
                            view.setCurrentItem(1);
                            view.addView(nextChild, 2);
                            activity.navigationState = 1;
                        } else if (activity.currentPage == activity.pageCount - 1) {
                            view.setCurrentItem(2);
                            activity.navigationState = 2;
                        }
                    }

                    // 快到底时触发拉取下一页（本地主题无需拉取）
                    if (!(activity.dataResource.equals("local_theme_data")) && activity.dataIterator.getCount() > 0) {
                        // Example: 42 items of 50 total, pageCount 11 and currentPage 8 meets
                        // every condition; ceil(42 / 21.0) = 2, so page 3 is requested.
                        if (activity.dataIterator.getCount() >= 21 && activity.currentPage >= activity.pageCount - 3
                                && activity.dataIterator.getCount() < BasePreviewActivity.getDataSource(activity).getTotalCount()) {
                            int nextPage = (int) Math.ceil(activity.dataIterator.getCount() / 21.0f);
                            BasePreviewActivity.getDataSource(activity).loadPage(nextPage + 1);
                        }
                    }
                }
            } else if (page < activity.navigationState) {
                // 向前翻页 -> 加载上一组数据
                if (activity.currentPage > 0) {
                    activity.currentPage = activity.currentPage - 1;
                    if (activity.navigationState == 2) {
                        view.setCurrentItem(1);
                        activity.navigationState = 1;
                    } else if (activity.navigationState == 1) {
                        if (activity.currentPage > 0) {
                            if (view.getChildCount() >= 3) {
                                View prevChild = BasePreviewActivity.obtainItemView(activity, view.getChildAt(2), activity.currentPage - 1, activity.dataIterator);
                                view.removeViewAt(2);
                                view.setCurrentItem(1);
                                view.addView(prevChild, 0);
                                activity.navigationState = 1;
                            } else {
                                view.setCurrentItem(1);
                                view.addView(BasePreviewActivity.obtainItemView(activity, null, activity.currentPage - 1, activity.dataIterator), 0);
                                activity.navigationState = 1;
                            }
                        } else if (activity.currentPage == 0) {
                            view.setCurrentItem(0);
                            activity.navigationState = 0;
                        }
                    }
                } else {
                    // Already on the first page: snap back to slot 0.
                    view.setCurrentItem(0);
                    activity.navigationState = 0;
                }
            }
        }
    }
}
