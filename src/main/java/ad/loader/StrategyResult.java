/*
 * Pairs an AdInfo strategy with a string key; it holds fields only.
 */
package ad.loader;

import ad.model.AdInfo;

/**
 * 广告策略结构
 */
public class StrategyResult {
  public AdInfo strategy;
  public String key;
}
