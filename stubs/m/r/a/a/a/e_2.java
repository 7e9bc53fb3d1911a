package m.r.a.a.a;

/** Stand-in for SmartRefreshLayout 1.x's OnLoadMoreListener (obfuscated name): a() = onLoadMore. */
public interface e_2 {
    void a(k_2 layout);
}
