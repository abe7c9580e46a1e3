package com.bratezo.yilingdoctor.framework.ui.pullable;

/**
 * 请求的类型：REFRESH 下拉刷新，LOAD_MORE 上拉加载更多；MYALLNULL、SEARCH、TEXT 是刷新结束时的空数据提示类型
 */
public enum Type {
    REFRESH, LOAD_MORE, MYALLNULL, SEARCH, TEXT
}
