/*
 * Renders a two-dimensional list as an HTML table inside a WebView placed in a layout, and turns
 * cell taps and scrolling on that page into component events. Init must run first; SetData, the
 * style and class setters and the property setters only record state in fields, and ShowTable
 * assembles that state into one HTML page and loads it. When loading finishes, the WebViewClient
 * applies the recorded class names by script, copies the live document into sourcecode through the
 * TableView script bridge, and then raises OnShowTable. The same bridge carries onClick and
 * onScroll calls from page script to the UI thread as Click and OnScroll events. ScrollTo,
 * SetStyleWithJs and RunJs act on the loaded page and throw unless ShowTable has been called.
 */
package cn.telralix.Table;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.appinventor.components.annotations.DesignerComponent;
import com.google.appinventor.components.annotations.DesignerProperty;
import com.google.appinventor.components.annotations.PropertyCategory;
import com.google.appinventor.components.annotations.SimpleEvent;
import com.google.appinventor.components.annotations.SimpleFunction;
import com.google.appinventor.components.annotations.SimpleObject;
import com.google.appinventor.components.annotations.SimpleProperty;
import com.google.appinventor.components.common.ComponentCategory;
import com.google.appinventor.components.runtime.AndroidNonvisibleComponent;
import com.google.appinventor.components.runtime.ComponentContainer;
import com.google.appinventor.components.runtime.EventDispatcher;
import com.google.appinventor.components.runtime.HVArrangement;
import com.google.appinventor.components.runtime.ReplForm;
import com.google.appinventor.components.runtime.errors.YailRuntimeError;
import com.google.appinventor.components.runtime.util.FileUtil;
import com.google.appinventor.components.runtime.util.YailList;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;

@DesignerComponent(version = 1,
        versionName = "1.0",
        description = "将二维列表显示为表格视图。可以使用 css 自定义表格样式。",
        category = ComponentCategory.EXTENSION,
        nonVisible = true,
        helpUrl = "https://docs.example/reference/extensions/Table.html",
        iconName = "aiwebres/icon.png")
@SimpleObject(external = true)
public class TableView extends AndroidNonvisibleComponent {
    private String TAG = "TableView";
    private Context context;
    /**
     * Both fields come from the same container context; activity is kept for runOnUiThread when
     * bridge callbacks hand events back to the UI thread.
     */
    private Activity activity;

    /**
     * Stays null until Init, which is why ShowTable checks it before loading.
     */
    WebView webView;
    /**
     * Set when ShowTable starts a load, not when the page finishes, and nothing in this class
     * resets it, even when Init replaces the WebView.
     */
    boolean isShowTable = false;
    /**
     * Read only inside realInit, so it must be set before Init to affect the WebView.
     */
    boolean transparentbg = false;
    HVArrangement container;

    /**
     * A LinkedHashMap, so selectors are written out in the order they were first added, and
     * re-adding an existing selector keeps its old position; attribute order inside each inner
     * HashMap is unspecified.
     */
    private HashMap<String, HashMap<String, String>> STYLES = new LinkedHashMap<>();
    /**
     * Each row is a list of cell strings and rows may differ in length; the first row becomes the
     * header when hasHead is set and the last becomes the footer when hasFoot is set.
     */
    private ArrayList<ArrayList<String>> DATAS = new ArrayList<>();
    /**
     * Keys are lower-cased selectors; these classes are applied by script after each page load,
     * not written into the markup.
     */
    private HashMap<String, String> CLASSES = new HashMap<>();
    private boolean hasHead = false;
    private boolean hasFoot = false;
    /**
     * Raw CSS from SetStyleSheet, appended after the generated rules so it comes later in the
     * cascade.
     */
    private String styleSheet = "";
    private String htmlHead = "<!DOCTYPE html><html><head><meta charset=\"UTF-8\">" +
            "<meta content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=0\"name=\"viewport\"/>";
    /**
     * tabClick climbs from the tapped element to the nearest td or th and reports a 1-based row
     * (rowIndex counts the thead row too) and column plus the cell's innerHTML. scrollTo looks up
     * the r{row}c{col} id that buildDataString assigns. The scroll handler finds the first td
     * whose bounding box starts at or past -1 on both axes and reports it only when it changes; an
     * id such as "r3c2" loses its "r" and splits on "c" into "3" and "2". Header th cells are
     * never reported by scrolling.
     */
    private String pageScript = "<script type=\"text/javascript\">" +
            "function tabClick(){" +
            "var td=event.srcElement;" +
            "while(td.localName!=\"td\"&&td.localName!=\"th\"){td=td.parentElement}" +
            "var row=td.parentElement.rowIndex+1;" +
            "var col=td.cellIndex+1;" +
            "var value=td.innerHTML;" +
            "var str='{\"row\":\"'+row+'\",\"col\":\"'+col+'\",\"value\":\"'+value+'\"}';" +
            "if(window.TableView){window.TableView.onClick(row,col,value)}" +
            "console.log(str)}" +
            "function scrollTo(row,col,isSmooth){" +
            "var element=document.getElementById(\"r\"+row+\"c\"+col);" +
            "if(element){" +
            "if(isSmooth){element.scrollIntoView({behavior:'smooth'})}" +
            "else{element.scrollIntoView({})}}}" +
            "function setStyle(style){document.querySelector(\"style\").innerText=style}" +
            "function setData(data){document.body.innerHTML=data}" +
            "var lastVisiblePage=\"r1c1\";" +
            "window.onscroll=function printVisible(){" +
            "var visibleId=\"r1c1\";" +
            "var cells=document.querySelectorAll(\"td\");" +
            "for(var i=0;i<cells.length;i++){" +
            "var rect=cells[i].getBoundingClientRect();" +
            "if(rect.x>=-1&&rect.y>=-1){visibleId=cells[i].id;break}" +
            "}" +
            "if(lastVisiblePage!=visibleId){" +
            "lastVisiblePage=visibleId;var temp=visibleId.replace(\"r\",\"\").split(\"c\");" +
            "if(window.TableView){window.TableView.onScroll(temp[0],temp[1])}" +
            "console.log(temp[0],temp[1])" +
            "}" +
            "};</script>";
    /**
     * Link tags collected by SetStyleSheet; they precede the style element, so inline rules win
     * against them at equal specificity.
     */
    private String linkSheet = "";
    private String styleStart = "<style type=\"text/css\">";
    private String styleString = "";
    private String bodyStart = "</style></head><body>";
    private String dataString = "";
    private String jsString = "";
    private String htmlEnd = "</body></html>";

    /**
     * Built from the empty pieces during field initialisation, so SourceCode returns a page with
     * no table until ShowTable runs.
     */
    private String sourcecode = htmlHead + pageScript + linkSheet + styleStart + styleString + bodyStart + dataString + jsString + htmlEnd;

    /**
     * Runs after every load, so each ShowTable re-applies whatever CLASSES holds at that moment;
     * the appended bridge call stores the post-class DOM in sourcecode. OnShowTable is posted to
     * the UI thread queue instead of being dispatched inline.
     */
    WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            Log.i(TAG, "onPageFinished");
            String js = buildClassString();
            js += "window.TableView.onSetClass(document.documentElement.outerHTML); ";
            Log.i(TAG, js);
            webView.evaluateJavascript(js, null);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    OnShowTable();
                }
            });
        }
    };

    public TableView(ComponentContainer container) {
        // basicStyle is called last so the default rules are the first entries in STYLES and later
        // user rules for the same selectors are written after them.
        super(container.$form());
        context = container.$context();
        activity = container.$context();
        basicStyle();
    }

    @SimpleFunction(description = "初始化表格视图到一个布局对象中。")
    @SuppressLint("SetJavaScriptEnabled")
    public void Init(HVArrangement layout) {
        // Calling Init again builds a fresh WebView; realInit clears every child of the layout, so
        // any earlier WebView and other views placed there are removed.
        container = layout;
        realInit();
    }

    private void realInit() {
        ViewGroup viewGroup = (ViewGroup) container.getView();
        viewGroup.removeAllViews();
        webView = new WebView(context);
        viewGroup.addView(webView);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setAllowFileAccess(true);

        // Methods marked JavascriptInterface are invoked from a WebView background thread, so
        // onClick and onScroll hop to the UI thread before dispatching events, while onSetClass
        // writes sourcecode straight from that thread.
        class JsObject {
            @JavascriptInterface
            public void onClick(String row, String col, String value) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Click(row, col, value);
                    }
                });
            }

            @JavascriptInterface
            public void onScroll(String row, String col) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        OnScroll(row, col);
                    }
                });
            }

            @JavascriptInterface
            public void onSetClass(String html) {
                sourcecode = html;
            }
        }

        // The name must match the window.TableView checks in pageScript; it is registered before
        // any page is loaded, so every page shown later sees it.
        webView.addJavascriptInterface(new JsObject(), "TableView");
        webView.setWebViewClient(webViewClient);

        Log.i(TAG, "Init");

        // Transparency is applied only here, once per Init.
        if(transparentbg){
            webView.setBackgroundColor(Color.TRANSPARENT);
            Drawable background = webView.getBackground();
            if (background != null) background.setAlpha(0);
        }
    }

    @SimpleFunction(description = "设置数据：一个二维列表（列表的列表）")
    public void SetData(YailList data) {
        try {
            // Round-trips the list through JSON; any top-level element that is not itself a list
            // makes getJSONArray throw, which surfaces as a YailRuntimeError.
            JSONArray arr = new JSONArray(data.toJSONString());
            ArrayList<ArrayList<String>> rows = new ArrayList<>();
            for (int i = 0; i < arr.length(); i++) {
                ArrayList<String> rowList = new ArrayList<>();
                JSONArray row = arr.getJSONArray(i);
                for (int j = 0; j < row.length(); j++) {
                    rowList.add(row.getString(j));
                }
                rows.add(rowList);
            }
            // Assigned only after every row parsed, so a failing input leaves the previous data
            // intact; nothing is redrawn until ShowTable.
            DATAS = rows;
        } catch (JSONException e) {
            throw new YailRuntimeError(e.getMessage(), "SetData");
        }
    }

    @SimpleFunction(description = "设置样式：选择器、属性和值，如：td、color、red。")
    public void SetStyle(String selector, String attribute, String value) {
        addStyle(selector, attribute, value);
    }

    @SimpleFunction(description = "添加样式表：css 代码、.css 文件路径或 http(s) 网址。")
    public void SetStyleSheet(String sheet) {
        // Checks run in order and case-insensitively: an http(s) prefix becomes a link to that
        // URL, otherwise a ".css" ending, as in "Table.CSS", is resolved to a file URL, and
        // anything else is treated as CSS text. Each call appends; only ClearStyle or ClearTable
        // empties these.
        if (sheet.toLowerCase().startsWith("http://") ||
                sheet.toLowerCase().startsWith("https://")) {
            this.linkSheet += " <link rel=\"stylesheet\" href=\"" + sheet + "\">";
        } else if (sheet.toLowerCase().endsWith(".css")) {
            sheet = getFullPath(sheet);
            this.linkSheet += " <link rel=\"stylesheet\" href=\"" + sheet + "\">";
        } else {
            this.styleSheet += " " + sheet;
        }
    }

    /**
     * Attributes merge into the selector's existing map and a repeated attribute overwrites its
     * old value; selectors are compared as exact strings, so "th,td" and "td" remain separate
     * rules.
     */
    private void addStyle(String selector, String attribute, String value) {
        HashMap<String, String> style;
        if (STYLES.containsKey(selector)) {
            style = STYLES.get(selector);
        } else {
            style = new HashMap<>();
        }
        style.put(attribute, value);
        STYLES.put(selector, style);
    }

    @SimpleFunction(description = "为选择器选中的元素设置类名（表格显示完成后生效）。类名为空则取消。")
    public void SetClass(String selector, String className) {
        // Keys are lower-cased, so "TD" and "td" share one entry; the change shows only after the
        // next page load.
        if (className.equals("")) {
            CLASSES.remove(selector.toLowerCase());
        } else {
            CLASSES.put(selector.toLowerCase(), className);
        }
    }

    @SimpleFunction(description = "设置加入表格网页中的 javascript 代码。")
    public void SetJavascript(String js) {
        // Replaces any earlier script; it sits after the table markup, so it can reach the cells
        // when it runs.
        jsString = "<script type=\"text/javascript\">" + js + "</script>";
    }

    @SimpleFunction(description = "清除表格数据。")
    public void ClearTable() {
        // After the wipe, basicStyle re-seeds the default rules, and ShowTable throws if Init has
        // not run; jsString and the head and foot flags are kept.
        DATAS = new ArrayList<>();
        ClearStyle();
        basicStyle();
        ShowTable();
    }

    @SimpleFunction(description = "清除所有样式、样式表和类名。")
    public void ClearStyle() {
        STYLES = new LinkedHashMap<>();
        styleSheet = "";
        linkSheet = "";
        CLASSES = new HashMap<>();
    }

    @SimpleFunction(description = "显示数据表格。")
    public void ShowTable() {
        if (webView == null) throw new YailRuntimeError("TableView not initialized", "ShowTable");
        // Both strings are regenerated from the fields on every call, so the page always reflects
        // the current data and styles.
        buildDataString();
        buildStyleString();
        sourcecode = htmlHead + pageScript + linkSheet + styleStart + styleString + bodyStart + dataString + jsString + htmlEnd;
        webView.loadDataWithBaseURL("", sourcecode, "text/html", "utf-8", null);
        isShowTable = true;
    }

    @SimpleFunction(description = "表格视图滚动到指定的行和列。smooth：是否平滑滚动（如果容器/布局高度设置为自动，则不起作用）。")
    public void ScrollTo(int row, int col, boolean smooth) {
        if (isShowTable) {
            // Row and column use the ids from buildDataString, which count every row of DATAS, so
            // with HasHead set ScrollTo(1,1,false) targets the first header cell.
            webView.evaluateJavascript("scrollTo(" + row + "," + col + "," + smooth + ")", null);
        } else {
            throw new YailRuntimeError("ShowTable needed", "ScrollTo");
        }
    }

    @SimpleFunction(description = "用 javascript 修改已显示表格的样式（需先调用 ShowTable）。")
    public void SetStyleWithJs(String selector, String attribute, String value) {
        if (isShowTable) {
            // Assigning ele.style replaces each element's whole inline style with this one
            // declaration; the change lives only in the loaded page, so the next ShowTable, which
            // rebuilds from STYLES, drops it.
            String js = "document.querySelectorAll('" + selector +
                    "').forEach(ele=>{ele.style = '" + attribute + ":" + value + "'});";
            js += "window.TableView.onSetClass(document.documentElement.outerHTML); ";
            webView.evaluateJavascript(js, null);
        } else {
            throw new YailRuntimeError("ShowTable needed", "SetStyleWithJs");
        }
    }

    @SimpleFunction(description = "在表格网页中执行 javascript，完成后触发 AfterRunJs 事件（需先调用 ShowTable）。")
    public void RunJs(String js) {
        if (isShowTable) {
            // evaluateJavascript passes the JSON-encoded value of the script's last expression to
            // the callback on the UI thread.
            webView.evaluateJavascript(js, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String result) {
                    AfterRunJs(result);
                }
            });
        } else {
            throw new YailRuntimeError("ShowTable needed", "RunJs");
        }
    }

    @SimpleEvent(description = "RunJs 执行完成时，result 为 javascript 的返回值。")
    public void AfterRunJs(String result) {
        EventDispatcher.dispatchEvent(this, "AfterRunJs", new Object[]{result});
    }

    @SimpleProperty(description = "表格网页的 HTML 源代码。")
    public String SourceCode() {
        // Holds the page assembled by the last ShowTable until the bridge replaces it with the
        // live outerHTML after loading or after SetStyleWithJs.
        return sourcecode;
    }

    @SimpleProperty(description = "单元格padding属性，如：3 or 3px。")
    public void CellPadding(String value) {
        // "3" becomes "3px" and "3px" is kept; because basicStyle inserts "th" and "td" first,
        // this later "th,td" rule of equal specificity overrides their padding.
        if (!value.endsWith("px")) value += "px";
        addStyle("th,td", "padding", value);
    }

    @SimpleProperty(description = "表头背景颜色，如：red or #ccc。")
    public void HeadBgColor(String value) {
        // Matches only when HasHead was set at ShowTable time, since only then is a thead emitted.
        addStyle("thead th", "background-color", value);
    }

    @SimpleProperty(description = "页脚背景颜色，如：red or #ccc。")
    public void FootBgColor(String value) {
        addStyle("tfoot tr", "background-color", value);
    }

    @SimpleProperty(description = "表格边框颜色，如：red or #ccc。")
    public void BorderColor(String value) {
        addStyle("th,td", "border-color", value);
    }

    @SimpleProperty(description = "表格是否有表头。")
    public void HasHead(boolean head) {
        // Both flags take effect at the next ShowTable, when buildDataString splits DATAS into
        // header, body and footer.
        hasHead = head;
    }

    @SimpleProperty(description = "表格是否有页脚。")
    public void HasFoot(boolean foot) {
        hasFoot = foot;
    }

    @SimpleProperty(description = "表格边框宽度，如：1 or 1px。")
    public void BorderWidth(String value) {
        if (!value.endsWith("px")) value += "px";
        addStyle("th,td", "border-width", value);
    }

    @SimpleProperty(description = "字体大小，如：14 or 14px。")
    public void FontSize(String value) {
        if (!value.endsWith("px")) value += "px";
        addStyle("th,td", "font-size", value);
    }

    @DesignerProperty(editorType = "boolean", defaultValue = "False")
    @SimpleProperty(userVisible = false, category = PropertyCategory.APPEARANCE)
    public void TransparentBackground(boolean transp) {
        transparentbg = transp;
    }

    /**
     * Seeds collapsed borders, full width, and centred 5px cells; ClearTable restores these after
     * ClearStyle.
     */
    private void basicStyle() {
        addStyle("table", "border-collapse", "collapse");
        addStyle("table", "width", "100%");
        addStyle("th", "border", "1px solid black");
        addStyle("th", "text-align", "center");
        addStyle("th", "padding", "5px");
        addStyle("td", "border", "1px solid black");
        addStyle("td", "text-align", "center");
        addStyle("td", "padding", "5px");
    }

    /**
     * Emits one querySelectorAll statement per entry, replacing the whole class attribute; HashMap
     * order is unspecified, so overlapping selectors with different classes resolve in no fixed
     * order.
     */
    private String buildClassString() {
        StringBuilder result = new StringBuilder();
        Iterator<String> keyIterator = CLASSES.keySet().iterator();
        while (keyIterator.hasNext()) {
            String key = keyIterator.next();
            result.append("document.querySelectorAll(\"").append(key).append("\").forEach(ele=>ele.className=\"").append(CLASSES.get(key)).append("\"); ");
        }
        return result.toString();
    }

    /**
     * Example: {table:{width:100%}} yields "table {width:100%;} ". Empty values are skipped, but a
     * selector whose values are all empty still produces an empty rule.
     */
    private void buildStyleString() {
        StringBuilder result = new StringBuilder();
        Iterator<String> keyIterator = STYLES.keySet().iterator();
        while (keyIterator.hasNext()) {
            String key = keyIterator.next();
            result.append(key).append(" {");
            HashMap<String, String> style = STYLES.get(key);
            Iterator<String> styleIterator = style.keySet().iterator();
            while (styleIterator.hasNext()) {
                String attribute = styleIterator.next();
                if (!style.get(attribute).equals("")) {
                    result.append(attribute).append(":").append(style.get(attribute)).append(";");
                }
            }
            result.append("} ");
        }
        styleString = result.toString();
        styleString += styleSheet;
    }

    /**
     * Cell ids are r{row}c{col}, with row being the DATAS index plus one; with three rows plus
     * head and foot, row 0 gives th ids r1c1.., row 1 becomes tr2 in tbody, and row 2 becomes tr3
     * in tfoot. Cell text is inserted as HTML.
     */
    private void buildDataString() {
        StringBuilder result = new StringBuilder();
        result.append("<table onclick='tabClick();' id=table1>");
        if (hasHead && DATAS.size() > 0) {
            result.append("<thead>");
            result.append("<tr id=tr1>");
            for (int j = 0; j < DATAS.get(0).size(); j++) {
                result.append("<th id=r").append(1).append("c").append(j + 1);
                result.append(">").append(DATAS.get(0).get(j)).append("</th>");
            }
            result.append("</tr>");
            result.append("</thead>");
        }
        result.append("<tbody>");
        // The body skips the header row and stops before the footer row; with one row and both
        // flags, j runs from 1 while j < 0, so no body rows are written.
        for (int j = hasHead ? 1 : 0; j < (hasFoot ? DATAS.size() - 1 : DATAS.size()); j++) {
            result.append("<tr id=tr").append(j + 1).append(">");
            ArrayList<String> row = DATAS.get(j);
            for (int k = 0; k < row.size(); k++) {
                result.append("<td id=r").append(j + 1).append("c").append(k + 1);
                result.append(">").append(row.get(k)).append("</td>");
            }
            result.append("</tr>");
        }
        result.append("</tbody>");
        // A footer needs a row beyond the header: with one row and no head, 1 > 0 holds, the body
        // stays empty and the row is rendered as the footer, using td cells.
        if (hasFoot && DATAS.size() > (hasHead ? 1 : 0)) {
            result.append("<tfoot>");
            result.append("<tr id=tr").append(DATAS.size()).append(">");
            for (int j = 0; j < DATAS.get(DATAS.size() - 1).size(); j++) {
                result.append("<td id=r").append(DATAS.size()).append("c").append(j + 1);
                result.append(">").append(DATAS.get(DATAS.size() - 1).get(j)).append("</td>");
            }
            result.append("</tr>");
            result.append("</tfoot>");
        }
        result.append("</table>");
        dataString = result.toString();
    }

    @SimpleEvent(description = "当表格被点击时。")
    public void Click(String row, String col, String value) {
        // Row and column arrive as strings from the page script, already 1-based and counting the
        // header row.
        EventDispatcher.dispatchEvent(this, "Click", new Object[]{row, col, value});
    }

    @SimpleEvent(description = "当表格滚动时（如果容器/布局高度设置为自动则不起作用）。")
    public void OnScroll(String row, String col) {
        EventDispatcher.dispatchEvent(this, "OnScroll", new Object[]{row, col});
    }

    @SimpleEvent(description = "表格显示完成时（ShowTable 函数调用后触发）。")
    public void OnShowTable() {
        EventDispatcher.dispatchEvent(this, "OnShowTable", new Object[]{});
    }

    private String getFullPath(String filename) {
        filename = filename.replaceAll("file://", "");
        String result = "";
        if (filename.startsWith("//")) {
            filename = filename.substring(2);
            if (form instanceof ReplForm) {
                String externalDir = context.getExternalFilesDir(null).getPath();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    //Android 10 and later:
                    result = externalDir + "/assets/" + filename;
                } else {
                    //Android 9 and earlier:
                    result = externalDir + "/AppInventor/assets/" + filename;
                }
            } else {
                // Packaged app: copy the asset into internal storage so it can be linked by file path
                result = context.getFilesDir().getPath() + "/" + filename;
                // The copy runs on every call, overwriting any earlier file; a failed open or
                // write is reported under SetStyleSheet, its only caller.
                try {
                    InputStream in = form.openAsset(filename);
                    FileUtil.writeStreamToFile(in, result);
                } catch (IOException e) {
                    throw new YailRuntimeError(e.getMessage(), "SetStyleSheet");
                }
            }
        } else if (filename.startsWith("/storage/emulated/")) {
            result = filename;
        } else if (filename.startsWith("/")) {
            result = context.getExternalFilesDir(null).getPath() + filename;
        } else {
            result = context.getExternalFilesDir(null).getPath() + "/" + filename;
        }
        // The prefix is restored so the href is a file URL that the WebView, with file access
        // enabled, can load.
        return "file://" + result;
    }
}
