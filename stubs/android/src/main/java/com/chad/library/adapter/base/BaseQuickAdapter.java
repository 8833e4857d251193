// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base.BaseQuickAdapter),
// which no registry serves: a support RecyclerView adapter that binds one row layout per item
// through convert(), reports item and item-child clicks with the data position, shows an empty
// view, a header row and a footer row, and asks for the next page when the last row is bound.
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    static final int HEADER_VIEW = 0x111;
    static final int FOOTER_VIEW = 0x333;
    static final int EMPTY_VIEW = 0x555;

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    protected List<T> mData;
    private final int layoutResId;
    private OnItemClickListener onItemClickListener;
    OnItemChildClickListener onItemChildClickListener;

    private FrameLayout emptyLayout;
    private boolean useEmpty = true;
    private LinearLayout headerLayout;
    private LinearLayout footerLayout;

    private RecyclerView recyclerView;
    private RequestLoadMoreListener loadMoreListener;
    private boolean loadMoreEnable;
    private boolean loading;
    private boolean loadMoreEnd;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.mData = data == null ? new ArrayList<T>() : data;
    }

    public BaseQuickAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    public BaseQuickAdapter(List<T> data) {
        this(0, data);
    }

    protected abstract void convert(K helper, T item);

    public List<T> getData() {
        return mData;
    }

    /** The item at this data position, or null when there is none. */
    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    /** Replaces the list (null means empty) and starts paging over. */
    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        loading = false;
        loadMoreEnd = false;
        notifyDataSetChanged();
    }

    public void addData(T data) {
        mData.add(data);
        notifyDataSetChanged();
    }

    public void addData(Collection<? extends T> newData) {
        mData.addAll(newData);
        notifyDataSetChanged();
    }

    public void remove(int position) {
        // Every row is redrawn here, where BRVAH 2.x calls notifyItemRemoved at the position
        // shifted past the header, so no removal animation plays.
        mData.remove(position);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        onItemChildClickListener = listener;
    }

    // ---- empty view, header, footer ----

    public void setEmptyView(int layoutResId, ViewGroup parent) {
        setEmptyView(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
    }

    public void setEmptyView(View emptyView) {
        if (emptyLayout == null) {
            emptyLayout = new FrameLayout(emptyView.getContext());
            emptyLayout.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        emptyLayout.removeAllViews();
        detach(emptyView);
        emptyLayout.addView(emptyView);
        notifyDataSetChanged();
    }

    public View getEmptyView() {
        return emptyLayout == null || emptyLayout.getChildCount() == 0 ? null : emptyLayout.getChildAt(0);
    }

    /** Whether the empty view may show while the list is empty. */
    public void isUseEmpty(boolean isUseEmpty) {
        boolean shown = showEmpty();
        useEmpty = isUseEmpty;
        if (shown != showEmpty()) {
            notifyDataSetChanged();
        }
    }

    public void addHeaderView(View header) {
        headerLayout = addTo(headerLayout, header, false);
    }

    public void setHeaderView(View header) {
        headerLayout = addTo(headerLayout, header, true);
    }

    public void setFooterView(View footer) {
        footerLayout = addTo(footerLayout, footer, true);
    }

    /** Puts the view into the header or footer row; replace swaps out the row's first view. */
    private LinearLayout addTo(LinearLayout layout, View view, boolean replace) {
        if (layout == null) {
            layout = new LinearLayout(view.getContext());
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (replace && layout.getChildCount() > 0) {
            layout.removeViewAt(0);
        }
        detach(view);
        layout.addView(view, replace ? 0 : layout.getChildCount());
        notifyDataSetChanged();
        return layout;
    }

    private static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    int headerCount() {
        return headerLayout != null && headerLayout.getChildCount() > 0 ? 1 : 0;
    }

    private int footerCount() {
        return footerLayout != null && footerLayout.getChildCount() > 0 ? 1 : 0;
    }

    private boolean showEmpty() {
        return useEmpty && emptyLayout != null && emptyLayout.getChildCount() > 0 && mData.isEmpty();
    }

    // ---- load more ----

    /** Asks the listener for the next page each time the last row is bound, until loadMoreEnd. */
    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        loadMoreListener = listener;
        this.recyclerView = recyclerView;
        loadMoreEnable = true;
    }

    public void setEnableLoadMore(boolean enable) {
        loadMoreEnable = enable;
    }

    /** The requested page arrived; the next bind of the last row may ask again. */
    public void loadMoreComplete() {
        loading = false;
    }

    /** The requested page failed; the next bind of the last row asks again. */
    public void loadMoreFail() {
        loading = false;
    }

    /** No more pages: nothing is asked for until setNewData. */
    public void loadMoreEnd() {
        loadMoreEnd(false);
    }

    /** As loadMoreEnd(); no "no more" row is shown either way. */
    public void loadMoreEnd(boolean gone) {
        loading = false;
        loadMoreEnd = true;
    }

    /** Turns load-more off when every row already fits on the screen. */
    public void disableLoadMoreIfNotFullPage() {
        if (recyclerView != null && !recyclerView.canScrollVertically(1) && !recyclerView.canScrollVertically(-1)) {
            setEnableLoadMore(false);
        }
    }

    // ---- RecyclerView.Adapter ----

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public int getItemCount() {
        // No load-more row is counted here, unlike BRVAH 2.x, which adds one after the footer
        // while load-more is on.
        return showEmpty() ? 1 : headerCount() + mData.size() + footerCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (showEmpty()) {
            return EMPTY_VIEW;
        }
        int index = position - headerCount();
        if (index < 0) {
            return HEADER_VIEW;
        }
        return index < mData.size() ? getDefItemViewType(index) : FOOTER_VIEW;
    }

    /** The view type of the item at this data position. */
    protected int getDefItemViewType(int position) {
        return 0;
    }

    /** The row layout for a data view type. */
    protected int getLayoutId(int viewType) {
        return layoutResId;
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        View fixed = viewType == HEADER_VIEW ? headerLayout
                : viewType == FOOTER_VIEW ? footerLayout : viewType == EMPTY_VIEW ? emptyLayout : null;
        if (fixed != null) {
            detach(fixed);
            return createBaseViewHolder(fixed);
        }
        final K holder = createBaseViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(getLayoutId(viewType), parent, false));
        holder.adapter = this;
        holder.itemView.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClick(this, v, position - headerCount());
            }
        });
        return holder;
    }

    /** Makes the holder for a row view; a subclass whose K is not BaseViewHolder overrides this. */
    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        // BRVAH 2.x finds K's class by reflection and builds that subclass; here it is always a
        // plain BaseViewHolder, so the unchecked cast fails at the caller when K is a subclass and
        // this is not overridden.
        return (K) new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        int type = holder.getItemViewType();
        if (type == HEADER_VIEW || type == FOOTER_VIEW || type == EMPTY_VIEW) {
            return;
        }
        int index = position - headerCount();
        convertRow(holder, type, mData.get(index));
        if (index == mData.size() - 1 && loadMoreEnable && loadMoreListener != null && !loading && !loadMoreEnd) {
            loading = true;
            // Posted: the listener may change the data, which is not allowed during a layout pass.
            final RequestLoadMoreListener listener = loadMoreListener;
            (recyclerView != null ? recyclerView : holder.itemView).post(listener::onLoadMoreRequested);
        }
    }

    /** Binds one data row; the section adapter routes its header rows to convertHead. */
    void convertRow(K holder, int viewType, T item) {
        convert(holder, item);
    }
}
