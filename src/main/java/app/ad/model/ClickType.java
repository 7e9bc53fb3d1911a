/*
 * Names what a click does (download, dial, browser or other), each with a matching string label.
 */
package app.ad.model;

public enum  ClickType {

    TYPE_DOWNLOAD("TYPE_DOWNLOAD"),
    TYPE_DIAL("TYPE_DIAL"),
    TYPE_BROWSER("TYPE_BROWSER"),  // 浏览器
    TYPE_OTHER("TYPE_OTHER");  // 其他

    public String label;

    ClickType(String name) {
        this.label = name;
    }
}
