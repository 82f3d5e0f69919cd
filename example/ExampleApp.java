import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import cn.telralix.SQLite.SQLite;
import cn.telralix.Table.TableView;

import com.google.appinventor.components.runtime.AndroidNonvisibleComponent;
import com.google.appinventor.components.runtime.Form;
import com.google.appinventor.components.runtime.HVArrangement;
import com.google.appinventor.components.runtime.util.YailList;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The example app, doing the builder's part under Robolectric: a screen with an arrangement, an
 * SQLite and a TableView. It opens a database, runs the script file named by -Dscript and the
 * query named by -Dquery, shows the query's rows in the table, and prints what it receives.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleApp {
    /** The app's screen: prints each event that a component hands it. */
    public static class Screen1 extends Form {
        @Override
        public boolean dispatchEvent(AndroidNonvisibleComponent component, String eventName, Object[] args) {
            System.out.println("event: " + component.getClass().getSimpleName() + "." + eventName
                    + " " + Arrays.toString(args));
            return true;
        }
    }

    @Test
    public void run() {
        Screen1 screen = Robolectric.buildActivity(Screen1.class).setup().get();
        HVArrangement arrangement = new HVArrangement(screen);
        SQLite sqlite = new SQLite(screen);
        TableView table = new TableView(screen);

        sqlite.DatabaseName("example.db");
        System.out.println("OpenDatabase: " + sqlite.OpenDatabase());
        System.out.println("ExecuteFile: " + sqlite.ExecuteFile(System.getProperty("script")));
        YailList rows = sqlite.SelectSQL(System.getProperty("query"), new YailList());
        System.out.println("rows: " + rows.toJSONString());

        table.Init(arrangement);
        // Robolectric runs no page: play the renderer, telling the table when its page has loaded.
        WebView page = (WebView) ((ViewGroup) arrangement.getView()).getChildAt(0);
        shadowOf(page).performSuccessfulPageLoadClientCallbacks();
        table.SetData(rows);
        table.ShowTable();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("table: " + table.SourceCode());
    }
}
