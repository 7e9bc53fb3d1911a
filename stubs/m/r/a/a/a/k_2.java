package m.r.a.a.a;

/** Stand-in for SmartRefreshLayout 1.x's RefreshLayout interface (obfuscated name; 1.x is not served). */
public interface k_2 {
}
