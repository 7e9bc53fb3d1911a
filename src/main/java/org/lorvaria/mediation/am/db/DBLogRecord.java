/*
 * Records analytics events for strategy database lookups: one for a request, one for its response
 * and one for a rule mismatch. Every event shares a name, the type "database", and the trigger,
 * action and category taken from the AdStrategyEvent. Each method first checks a logger setting
 * read through the application context and returns without logging when that setting is off, so
 * callers need no guard of their own.
 */
package org.lorvaria.mediation.am.db;

import android.os.Bundle;

import ad.strategy.AdStrategyEvent;
import app.analytics.AnalyticsLogger;
import app.core.AppContext;
import ad.config.LoggerConfig;

public class DBLogRecord{
	
    public DBLogRecord(){
        
    }
	
	/**
	 * 请求开始记录
	 * @param event
	 */
	public void requestDBRecord(AdStrategyEvent event){
	    if(!isRecord()) return;	
		Bundle bundle = new Bundle();
		bundle.putString("name_s", "strategy_request");
		bundle.putString("type_s", "database");
		bundle.putString("trigger_s", event.getTrigger());
		bundle.putString("action_s", event.getAction());
		// The event and its category must be non-null, because toString is called on the category
		// directly.
		bundle.putString("category_s", event.getCategory().toString());
		AnalyticsLogger.log(bundle);
	}
	
	/**
	 * 请求返回结果记录
	 * @param event
	 */
	public void responseDBRecord(AdStrategyEvent event,long requestDBSize,boolean isSuccess,String pkgName,int matchSize){
	    if(!isRecord()) return;
		Bundle bundle = new Bundle();
		bundle.putString("name_s", "strategy_response");
		bundle.putString("type_s", "database");
		bundle.putString("trigger_s", event.getTrigger());
		bundle.putString("action_s", event.getAction());
		bundle.putString("category_s", event.getCategory().toString());
		// The numeric results reuse generic position keys: the requested database size goes under
		// to_position_y_l, success as 1 or 0 under from_position_x_l, and the match count under
		// to_position_x_l.
		bundle.putLong("to_position_y_l", requestDBSize);
		bundle.putInt("from_position_x_l", isSuccess ? 1 : 0);
		bundle.putInt("to_position_x_l", matchSize);
		bundle.putString("package_s", pkgName);
		AnalyticsLogger.log(bundle);
	}
	
	/**
	 * 执行结果的里面的判定是否满足策略 不满足记录异常原因
	 * @param event
	 */
	public void exceptionDBRecord(AdStrategyEvent event, String exception){
	    if(!isRecord()) return;
		Bundle bundle = new Bundle();
		bundle.putString("name_s", "strategy_exception");
		bundle.putString("type_s", "database");
		bundle.putString("trigger_s", event.getTrigger());
		bundle.putString("action_s", event.getAction());
		bundle.putString("category_s", event.getCategory().toString());
		// The exception text is stored under package_s, the same key the response event uses for a
		// package name.
		bundle.putString("package_s", exception);
		AnalyticsLogger.log(bundle);
	}
	
	public boolean isRecord(){
	    boolean result = LoggerConfig.getInstance(AppContext.getContext()).isAmDisplayEnabled();
	    return result;
	}
}
