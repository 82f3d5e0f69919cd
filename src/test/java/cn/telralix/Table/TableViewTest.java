/*
 * Tests TableView under Robolectric, whose WebView shadow records what the component loads and
 * evaluates rather than rendering it. Each test builds a PackagedForm screen, which serves a
 * single table.css asset, and an arrangement to hold the table. The show helper runs the order the
 * component needs: Init, report the page as loaded, SetData, ShowTable, then drain the main
 * looper. The tests then read the last HTML loaded, the last JavaScript evaluated and the events
 * the form recorded, including the calls the page makes back through the TableView JavaScript
 * interface.
 */
package cn.telralix.Table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import cn.telralix.SQLite.SQLiteTest.AppForm;

import com.google.appinventor.components.runtime.HVArrangement;
import com.google.appinventor.components.runtime.errors.YailRuntimeError;
import com.google.appinventor.components.runtime.util.YailList;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/** Each job of the TableView component; Robolectric's WebView shadow plays the page. */
@RunWith(RobolectricTestRunner.class)
public class TableViewTest {
    /** The packaged app's screen, whose assets hold table.css. */
    public static class PackagedForm extends AppForm {
        @Override
        public InputStream openAsset(String asset) throws FileNotFoundException {
            // Any other asset name fails the same way a missing asset would.
            if (!asset.equals("table.css")) throw new FileNotFoundException(asset);
            return new ByteArrayInputStream("td {color:blue}".getBytes());
        }
    }

    private AppForm form;
    private HVArrangement arrangement;
    private TableView table;

    @Before
    public void newTable() {
        form = Robolectric.buildActivity(PackagedForm.class).setup().get();
        arrangement = new HVArrangement(form);
        table = new TableView(form);
    }

    private static YailList list(Object... items) {
        return YailList.makeList(Arrays.asList(items));
    }

    /** Inits the table and shows rows, the renderer reporting the page as loaded. */
    private ShadowWebView show(YailList rows) {
        table.Init(arrangement);
        // webView is package-visible, so this test, in the same package, can reach the view that
        // Init created.
        ShadowWebView page = shadowOf(table.webView);
        // Robolectric never loads the page itself, so the test reports the load that a real
        // WebView would.
        page.performSuccessfulPageLoadClientCallbacks();
        table.SetData(rows);
        table.ShowTable();
        // Drains the main looper so that work posted to the UI thread, such as OnShowTable, has
        // run before the test reads the page.
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    private String html(ShadowWebView page) {
        // Only the latest loadDataWithBaseURL call is kept, so after ClearTable this returns the
        // cleared page.
        return page.getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void initPutsOneWebViewIntoTheArrangement() {
        table.TransparentBackground(true);
        table.Init(arrangement);
        // A second Init must not add another WebView; the arrangement still holds one child.
        table.Init(arrangement);
        ViewGroup view = (ViewGroup) arrangement.getView();
        assertEquals(1, view.getChildCount());
        WebView webView = (WebView) view.getChildAt(0);
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        // TransparentBackground set before Init still takes effect on the view that Init creates.
        assertEquals(Color.TRANSPARENT, shadowOf(webView).getBackgroundColor());
    }

    @Test
    public void showTableLoadsTheRowsWithHeadAndFootAndReportsIt() {
        // ShowTable before Init and SetData throws instead of loading an empty page.
        assertThrows(YailRuntimeError.class, table::ShowTable);
        table.HasHead(true);
        table.HasFoot(true);
        ShadowWebView page = show(list(list("name", "age"), list("Ann", 30), list("Bob", 40), list("all", 70)));
        // With both HasHead and HasFoot, the first row becomes thead and the last row becomes
        // tfoot; trN and rNcM number rows from 1 across all three parts, so Bob is row 3.
        assertTrue(html(page).contains("<table onclick='tabClick();' id=table1><thead><tr id=tr1>"
                + "<th id=r1c1>name</th><th id=r1c2>age</th></tr></thead><tbody>"
                + "<tr id=tr2><td id=r2c1>Ann</td><td id=r2c2>30</td></tr>"
                + "<tr id=tr3><td id=r3c1>Bob</td><td id=r3c2>40</td></tr></tbody>"
                + "<tfoot><tr id=tr4><td id=r4c1>all</td><td id=r4c2>70</td></tr></tfoot></table>"));
        assertEquals(List.of(List.of("OnShowTable")), form.events);
    }

    @Test
    public void stylesSheetsAndClassesLandInThePage() {
        // A bare number gets px added, giving padding:3px, while "14px" is kept as written.
        table.CellPadding("3");
        table.HeadBgColor("#ccc");
        table.FontSize("14px");
        table.SetStyle("td", "color", "red");
        table.SetStyleSheet(".big {font-weight:bold}");
        // A "//" name shows up as a link under the app's files directory, a URL as its own link,
        // and plain CSS text is inlined after the built-in rules.
        table.SetStyleSheet("//table.css");
        table.SetStyleSheet("https://cdn.example/t.css");
        // The selector "TD" is lowercased to td in the script, which then reports the page back
        // through onSetClass.
        table.SetClass("TD", "big");
        ShadowWebView page = show(list(list("Ann")));
        String html = html(page);
        for (String style : List.of("padding:3px;", "font-size:14px;", "thead th {background-color:#ccc;}", "color:red;")) {
            assertTrue(style, html.contains(style));
        }
        assertTrue(html.contains("}  .big {font-weight:bold}</style>"));
        assertTrue(html.contains("<link rel=\"stylesheet\" href=\"file://" + form.getFilesDir() + "/table.css\">"
                + " <link rel=\"stylesheet\" href=\"https://cdn.example/t.css\">"));
        assertTrue(page.getLastEvaluatedJavascript().startsWith(
                "document.querySelectorAll(\"td\").forEach(ele=>ele.className=\"big\"); window.TableView.onSetClass("));
    }

    @Test
    public void scriptsRunOnlyOnAShownTableAndAnswerThroughAfterRunJs() {
        table.Init(arrangement);
        // Scripts need a shown table; after Init alone, both calls throw.
        assertThrows(YailRuntimeError.class, () -> table.RunJs("1+1"));
        assertThrows(YailRuntimeError.class, () -> table.SetStyleWithJs("td", "color", "red"));
        table.SetJavascript("var shown = true;");
        ShadowWebView page = show(list(list("Ann")));
        // SetJavascript text lands in a script element right after the table.
        assertTrue(html(page).contains("</table><script type=\"text/javascript\">var shown = true;</script></body>"));

        table.SetStyleWithJs("td", "color", "red");
        assertTrue(page.getLastEvaluatedJavascript().startsWith(
                "document.querySelectorAll('td').forEach(ele=>{ele.style = 'color:red'});"));
        table.RunJs("1+1");
        assertEquals("1+1", page.getLastEvaluatedJavascript());
        // The value the page returns becomes an AfterRunJs event.
        page.getLastEvaluatedJavascriptCallback().onReceiveValue("2");
        assertEquals(List.of("AfterRunJs", "2"), form.events.get(form.events.size() - 1));
    }

    @Test
    public void pageCallsArriveAsClickAndOnScroll() throws Exception {
        Object tableView = show(list(list("Ann", 30))).getJavascriptInterface("TableView");
        // Invoked by reflection, by name, in the same way the page calls the interface; the
        // arguments are row, column and cell text.
        tableView.getClass().getMethod("onClick", String.class, String.class, String.class).invoke(tableView, "1", "2", "30");
        tableView.getClass().getMethod("onScroll", String.class, String.class).invoke(tableView, "1", "1");
        // The page's calls reach the form only after the looper runs what they posted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(List.of("OnShowTable"), List.of("Click", "1", "2", "30"), List.of("OnScroll", "1", "1")),
                form.events);
    }

    @Test
    public void scrollToAsksThePageToScrollToTheCell() {
        table.Init(arrangement);
        assertThrows(YailRuntimeError.class, () -> table.ScrollTo(3, 2, true));
        ShadowWebView page = show(list(list("Ann")));
        table.ScrollTo(3, 2, true);
        // Once the table is shown, the call is passed to the page as a scrollTo script with the
        // same arguments.
        assertEquals("scrollTo(3,2,true)", page.getLastEvaluatedJavascript());
    }

    @Test
    public void clearTableAndClearStyleDropDataAndAddedStyles() {
        table.SetStyle("td", "color", "red");
        table.SetStyleSheet("https://cdn.example/t.css");
        ShadowWebView page = show(list(list("Ann")));
        table.ClearTable();
        String html = html(page);
        // ClearTable drops the rows and the style and sheet that were added, but keeps the default
        // border rule.
        assertTrue(html.contains("<table onclick='tabClick();' id=table1><tbody></tbody></table>"));
        assertTrue(html.contains("td {border:1px solid black;"));
        assertFalse(html.contains("red") || html.contains("cdn.example"));

        table.SetStyleSheet(".big {font-weight:bold}");
        table.ClearStyle();
        table.ShowTable();
        // ClearStyle removes the default rules too, leaving an empty style element.
        assertTrue(html(page).contains("<style type=\"text/css\"></style>"));
    }

    @Test
    public void sourceCodeIsThePageLoadedThenAsThePageReportsIt() throws Exception {
        ShadowWebView page = show(list(list("Ann")));
        assertEquals(html(page), table.SourceCode());
        Object tableView = page.getJavascriptInterface("TableView");
        tableView.getClass().getMethod("onSetClass", String.class).invoke(tableView, "<html>classed</html>");
        // SourceCode follows the page: first the loaded HTML, then whatever the page last sent
        // through onSetClass.
        assertEquals("<html>classed</html>", table.SourceCode());
    }
}
