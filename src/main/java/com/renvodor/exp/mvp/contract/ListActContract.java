/*
 * Declares the contract of a list screen. The presenter is given a view, a title bar and list
 * widgets, plus a ListData source that reports its first page and loads a given page on request.
 * The view receives the items together with a total count and is told when loading is over.
 */
package com.renvodor.exp.mvp.contract;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ListActContract {
    public interface Model {

    }

    public interface View {
        void finish();

        void setData(@NotNull List<Object> list, int total);

        void loadOver();
    }

    public interface Presenter {
        void setView(View v);

        void loadMore();

        void initView(@Nullable CommonTitleBar titleBar);

        void setList(@Nullable SwipeRefreshLayout refreshLayout, @Nullable RecyclerView recyclerView);

        void setListData(@NotNull ListData initData);

        void initTitle(@Nullable CommonTitleBar titleBar, @Nullable Intent intent);
    }

    interface ListData {
        int initPage();

        void loadData(int mPage);

        void setView(@NotNull View v);
    }

}
