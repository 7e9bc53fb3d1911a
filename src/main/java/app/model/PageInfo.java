/*
 * Accepts a paging JSON object and returns early when it is null. Each paging value it reads goes
 * into a constructor local rather than a field, so an instance holds no state, and toString always
 * returns an empty string.
 */
package app.model;

import java.io.Serializable;

import org.json.JSONObject;

public class PageInfo implements Serializable {
  public PageInfo(JSONObject jsonObject) {
    if (jsonObject == null) {
      return;
    }
    int startIndex = jsonObject.optInt("startIndex");
    boolean firstPage = jsonObject.optBoolean("firstPage");
    boolean lastPage = jsonObject.optBoolean("lastPage");
    int endIndex = jsonObject.optInt("endIndex");
    int nextPage = jsonObject.optInt("nextPage");
    int pageSize = jsonObject.optInt("pageSize");
    int totalPageCount = jsonObject.optInt("totalPageCount");
    int previousPageNo = jsonObject.optInt("previousPageNo");
    int totalCount = jsonObject.optInt("totalCount");
    int currentPageNo = jsonObject.optInt("currentPageNo");

  }
  @Override
  public String toString() {
    return "";
  }
}
